/*
 * Builds the ranking tab from six modules, each with a title row, a "更多" button and a horizontal
 * list of book covers. initWidgets, which relies on the injected views already being set, starts
 * six separate async requests. Each success callback fills in its own module's title and cover
 * adapter, so modules fill in whatever order responses arrive. Tapping a cover opens
 * BookDetailActivity with that book's id. Tapping "更多" opens ClickRankActivity with the module
 * title and an order key.
 */
package com.sylavo.novel.activity.frame;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.ClickRankActivity;
import com.sylavo.novel.adapter.BookCoverAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetRankBookListTask;
import com.sylavo.novel.widgets.scrollview.HorizontalListView;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;

public class FragmentRank extends DGFrameFragment {
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.clickBookSetLayout)
	private View clickBookSetLayout;
	@InjectView(R.id.saveBookSetLayout)
	private View saveBookSetLayout;
	@InjectView(R.id.recommendBookSetLayout)
	private View recommendBookSetLayout;
	@InjectView(R.id.buyBookSetLayout)
	private View buyBookSetLayout;
	@InjectView(R.id.ypBookSetLayout)
	private View ypBookSetLayout;
	@InjectView(R.id.tsukkomiBookSetLayout)
	private View tsukkomiBookSetLayout;

	@Override
	protected View initFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_rank, null);
	}

	@Override
	protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initWidgets();
	}

	@Override
	protected String initTitle() {
		return "排行";
	}
	
	private void initWidgets() {
		titleLayout.seperatorDismiss();
		// Each load call is independent; nothing waits on another request.
		loadClick();
		loadSave();
		loadRecommend();
		loadBuy();
		loadYP();
		loadTsukkomi();
	}

	/**
	 * The click module is the first one, so it passes isFirst true, which hides its top view.
	 */
	public void loadClick(){
		GetRankBookListTask.getClickLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				// Only success is handled here, and result.getValue() is used without a null
				// check.
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				// The order key "click" is what the "更多" list receives.
				dealwithTitle("点击榜",clickBookSetLayout,"click", true);
				 getModuleView(clickBookSetLayout,book_list);
			}
		});
	}
	/**
	 * This and the following load methods differ only in the request, the title and the order key,
	 * and all of them pass isFirst false.
	 */
	public void loadSave(){
		GetRankBookListTask.getSaveLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				dealwithTitle("收藏榜",saveBookSetLayout,"favor", false);
				 getModuleView(saveBookSetLayout,book_list);
			}
		});
	}
	public void loadRecommend(){
		GetRankBookListTask.getRecommendLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				dealwithTitle("推荐榜",recommendBookSetLayout,"recommend", false);
				 getModuleView(recommendBookSetLayout,book_list);
			}
		});
	}
	public void loadBuy(){
		GetRankBookListTask.getBuyLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				dealwithTitle("订阅榜",buyBookSetLayout,"buy", false);
				 getModuleView(buyBookSetLayout,book_list);
			}
		});
	}
	public void loadYP(){
		GetRankBookListTask.getYPLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				dealwithTitle("月票榜",ypBookSetLayout,"yp", false);
				getModuleView(ypBookSetLayout,book_list);
			}
		});
	}
	public void loadTsukkomi(){
		GetRankBookListTask.getTsukkomiLimit3(getActivity(), new AsyncTaskSuccessCallback<GetFilterBookListData>() {
			@Override
			public void successCallback(Result<GetFilterBookListData> result) {
				GetFilterBookListData data = result.getValue();
				final BookInfo[] book_list = data.getBook_list();
				dealwithTitle("吐槽榜",tsukkomiBookSetLayout,"tsukkomi", false);
				 getModuleView(tsukkomiBookSetLayout,book_list);
			}
		});
	}
	/**
	 * The click listener captures book_list and indexes it by position, so adapter positions must
	 * match the array order.
	 */
	private void getModuleView(View module,final BookInfo[] book_list){
		HorizontalListView mutipicscrollview = (HorizontalListView) module.findViewById(R.id.mutipicscrollview);
		BookCoverAdapter adapter = new BookCoverAdapter(getActivity(), book_list);
		mutipicscrollview.setAdapter(adapter);
		mutipicscrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				gotoBookdetail(book_list[i].getBook_id());
			}
		});
	}
	/**
	 * Only the first module hides its R.id.top view. Every module shows its right button labelled
	 * "更多", and the button's listener captures the title and order key.
	 */
	private void dealwithTitle(final String titleText, View module,final String order, final boolean isFirst){
		if(isFirst){
			View item = module.findViewById(R.id.top);
			item.setVisibility(View.GONE);
		}
		TextView title = (TextView) module.findViewById(R.id.module_title);
		title.setText(titleText);

        View item = module.findViewById(R.id.item_right_button);
        item.setVisibility(View.VISIBLE);

        ((TextView) module.findViewById(R.id.item_right_button_title)).setText("更多");

        // Same view as item above, looked up again before the listener is set.
        module.findViewById(R.id.item_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMoreListActivity(titleText,order);
            }
        });
	}
	private void gotoBookdetail(String bookId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The id is stored as a Serializable in a bundle under "book_id".
		bundle.putSerializable("book_id", bookId);
		intent.setClass(getActivity(), BookDetailActivity.class);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
    /**
     * Passes the extras "title" and "order" to the full ranking list.
     */
    private void gotoMoreListActivity(String title,String order){
        Intent intent = new Intent(getActivity(), ClickRankActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("order",order);
        getActivity().startActivity(intent);
    }

}
