/*
 * Shows one ranked list of books, picked by an order key and a time-range type, in a
 * pull-to-refresh list that loads more pages on scroll-up. The root view is inflated once and
 * reused across onCreateView calls. The first inflation marks the fragment prepared and calls
 * lazyLoad, which runs init only while the fragment is visible and no load has yet succeeded. init
 * wires the refresh gestures, starts the first GetRankBookListTask request and builds the adapter
 * over dataList. The task callbacks append rows to that shared list and close whichever gesture
 * isPullDownRefresh says started the request.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.adapter.MoreBookListAdapter.RightDataType;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetRankBookListTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClickRankFragment  extends delayFragment implements
		AsyncTaskFailCallback<GetFilterBookListData>,
		AsyncTaskSuccessCallback<GetFilterBookListData>{
	private String type;
	private String order;
	private View mContextView;
	private MoreBookListAdapter moreBookListAdapter;
	private List<BookInfo> dataList = new ArrayList<BookInfo>();
	private BUPullToRefreshListView listView;
	private GetRankBookListTask getRankBookListTask;
	/**
	 * Page size sent with every request; a scroll-up result shorter than this is treated as the
	 * last page.
	 */
	private int bookNum = 10;
	/**
	 * Zero-based page index: reset to 0 on pull-down, raised before each scroll-up request and
	 * lowered again when that request fails.
	 */
	private int page = 0; 
	/**
	 * Tells the callbacks which gesture to complete: true for a pull-down reload, false for a
	 * scroll-up page.
	 */
	private boolean isPullDownRefresh;
	private RightDataType mRightDataType;
	
	/**
	 * The system rebuilds fragments through a public no-argument constructor, and onCreate then
	 * restores order and type from the arguments bundle.
	 */
	public ClickRankFragment(){
		
	}
	/**
	 * Stores order and type in the arguments bundle as well as the fields, so they survive the
	 * fragment being recreated.
	 */
	public ClickRankFragment(String order,String type){
		this.type=type;
		this.order=order;
		Bundle args = new Bundle();
		args.putString("order", order);
		args.putString("type", type);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reloaded from the arguments because, after recreation, the bundle is the only place
		// these values are kept.
		order = getArguments().getString("order");
		type = getArguments().getString("type");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d("ClickRankFragment onCreateView");
		// A view can have only one parent, so the cached view is detached from its old container
		// before it is returned again.
		if (mContextView != null) {
			ViewGroup parent = (ViewGroup) mContextView.getParent();
			if (parent != null) {
				parent.removeView(mContextView);
			}
		} else {
			mContextView = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_fragment_list, null);
			// lazyLoad returns early unless isPrepared is set, so the flag must be set before the
			// call.
			isPrepared = true;
			lazyLoad();

		}
		return mContextView;
	}

	private void init() {
		
		listView = (BUPullToRefreshListView) mContextView
				.findViewById(R.id.list);
		listView.setCanPullDown(true);
		listView.setCanScrollUp(true);
		listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {

			@Override
			public void onPullDownRefresh() {
				doPullDownRefresh();
			}

			@Override
			public void onScrollUpRefresh() {
				doScrollUpRefresh();
			}
		});
		// loadType 1 always fetches page 0, whatever the page field holds.
		loadClickList(type,1);
		// order picks the kind of figure the adapter shows and type picks week, month or total;
		// for example "recommend" with "month" gives MONTH_RECOMMRND. "yp" has no weekly variant,
		// so "week" falls through to COUNT_YP, and any unknown order uses the click variants.
		if(order.equalsIgnoreCase("favor")){
			if(type.equalsIgnoreCase("week")){
				mRightDataType=RightDataType.WEEK_COLLECT;	
			}else if (type.equalsIgnoreCase("month")) {
				mRightDataType=RightDataType.MONTH_COLLECT;	
			}else {
				mRightDataType=RightDataType.COUNT_COLLECT;	
			}
		}else if (order.equalsIgnoreCase("recommend")) {
			if(type.equalsIgnoreCase("week")){
				mRightDataType=RightDataType.WEEK_RECOMMRND;	
			}else if (type.equalsIgnoreCase("month")) {
				mRightDataType=RightDataType.MONTH_RECOMMRND;	
			}else {
				mRightDataType=RightDataType.COUNT_RECOMMRND;	
			}
		}else if (order.equalsIgnoreCase("tsukkomi")) {
			if(type.equalsIgnoreCase("week")){
				mRightDataType=RightDataType.WEEK_TUCAO;	
			}else if (type.equalsIgnoreCase("month")) {
				mRightDataType=RightDataType.MONTH_TUCAO;	
			}else {
				mRightDataType=RightDataType.COUNT_TUCAO;	
			}
		}else if (order.equalsIgnoreCase("yp")) {
			if (type.equalsIgnoreCase("month")) {
				mRightDataType=RightDataType.MONTH_YP;	
			}else {
				mRightDataType=RightDataType.COUNT_YP;	
			}
		} else {
			if(type.equalsIgnoreCase("week")){
				mRightDataType=RightDataType.WEEK_CLICK;
			}else if (type.equalsIgnoreCase("month")) {
				mRightDataType=RightDataType.MONTH_CLICK;
			}else {
				mRightDataType=RightDataType.COUNT_CLICK;	
			}
			
		}

		// The adapter shares dataList, so the callbacks only need to append to it and call
		// notifyDataSetChanged.
		moreBookListAdapter = new MoreBookListAdapter(getActivity(),
				dataList,mRightDataType);
		listView.setAdapter(moreBookListAdapter);
	}

	/**
	 * 拉取榜单数据
	 * @param rankType
	 *            榜单时间范围 week 周，month 月，其它为总量
	 * @param loadType
	 *            1、加载第一页 其它、加载当前页
	 */
	private void loadClickList(final String rankType,int loadType) {
		// A new task object is built for each request, with this fragment as both its success and
		// its fail callback.
		getRankBookListTask = new GetRankBookListTask(getActivity());
		getRankBookListTask.setShowProgressDialog(true);
		getRankBookListTask
				.setAsyncTaskSuccessCallback(ClickRankFragment.this);
		getRankBookListTask.setAsyncTaskFailCallback(ClickRankFragment.this);
		// loadType 1 forces page 0; any other value sends the current page field.
		if (loadType==1) {
			getRankBookListTask.execute(order, rankType, bookNum, 0);
		} else {
			getRankBookListTask.execute(order, rankType, bookNum, page);
		}

	}

	/**
	 * 下拉刷新
	 */
	private void doPullDownRefresh() {
		// Reloads only when the list is at its very top, meaning the first row is visible and its
		// top edge is not scrolled off. If the list is empty or scrolled down, the gesture is just
		// dismissed.
		if (listView.getChildCount() > 0
				&& listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= 0) {
			isPullDownRefresh = true;
			page = 0;
			// Old rows are cleared before the request, so the reloaded first page is not appended
			// after them.
			dataList.clear();
			moreBookListAdapter.notifyDataSetChanged();
			loadClickList(type,1);
		} else {
			isPullDownRefresh = false;
			listView.onPullDownRefreshComplete("\u4e0b\u62c9\u5237\u65b0");
		}
	}

	/**
	 * 上滚刷新
	 */
	private void doScrollUpRefresh() {
		// Loads the next page only when the inherited isCanGoOn() allows it; page is raised first
		// so the request asks for it.
		if (isCanGoOn()) {
			isPullDownRefresh = false;
			page++;
			Log.e("\u4e0a\u6eda", String.format("%d", page));
			loadClickList(type,2);
		}
	}

	@Override
	protected void lazyLoad() {
		// init runs at most until the first successful load: it needs a prepared view, a visible
		// fragment and mHasLoadedOnce still false.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		init();
	}

	@Override
	public void failCallback(Result<GetFilterBookListData> result) {
		LogUtils.e(result.getMessage());
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("\u4e0b\u62c9\u5237\u65b0");
		} else {
			// Steps the page back so the next scroll-up retries the failed page; for example, a
			// failed page 3 returns to 2, and the next scroll-up asks for 3 again. It never goes
			// below 0.
			if (page > 0) {
				page--;
			}
			listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
		}
	}

	@Override
	public void successCallback(Result<GetFilterBookListData> result) {
		BookInfo[] bookList = result.getValue().getBook_list();
		if (bookList.length!=0) {
			System.out.println("+++++++++++++++++"+bookList[0].getBook_name());
		}
		// New rows are appended, so scroll-up pages build on the rows already shown.
		if (bookList.length!=0) {
			for (int i = 0; i < bookList.length; i++) {
				dataList.add(bookList[i]);
			}
			if (isPullDownRefresh) {
				listView.onPullDownRefreshComplete("\u6700\u65b0\u66f4\u65b0\uff1a"
						+ DateUtils.date2StringBySecond(new Date()));
			} else {
				listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
				// A short page ends paging; with bookNum 10, a page of 7 books closes the gesture
				// and shows the no-more-data label.
				if (result.getValue().getBook_list().length < bookNum) {
					listView.onScrollUpRefreshComplete("");
					listView.onScrollUpNoMoreData("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
				}
			}
		} else {
			if (isPullDownRefresh) {
				listView.onPullDownRefreshComplete("\u6700\u65b0\u66f4\u65b0\uff1a"
						+ DateUtils.date2StringBySecond(new Date()));
			} else {
				listView.onScrollUpRefreshComplete("");
				listView.onScrollUpNoMoreData("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86");
			}
		}

		moreBookListAdapter.notifyDataSetChanged();
		// Setting this stops later lazyLoad calls from running init again, so coming back to the
		// fragment keeps the list already loaded.
		mHasLoadedOnce = true;
	}

}
