/*
 * Lists the replies to one review comment in a pull-to-refresh list, with the comment itself
 * passed to the adapter. onCreate registers a ReFreshNewAllReviewReceiver and calls initWidgets,
 * which reads the comment from the intent, sets up the title, scroll-up loading and reply box,
 * then fetches page 0. Each GetReviewCommentReplyTask request sends comment_id, count and page.
 * The success callback appends to dataList, which the adapter shares, and marks the list as
 * finished once a page comes back short. The receiver's refresh clears the list and restarts at
 * page 0; it is unregistered in onDestroy.
 */
package com.sylavo.novel.activity.Found;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.NewAllReviewAdapter;
import com.sylavo.novel.receiver.ReFreshNewAllReviewReceiver;
import com.sylavo.novel.task.data.Found.GetReviewCommentReplyListData;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;
import com.sylavo.novel.task.task.Found.GetReviewCommentReplyTask;
import com.sylavo.novel.view.BUPullToRefreshVerticalListView;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.List;

public class NewAllReviewReplyActivity extends BaseActivity implements
		AsyncTaskFailCallback<GetReviewCommentReplyListData>,
		AsyncTaskSuccessCallback<GetReviewCommentReplyListData> {
	private ReFreshNewAllReviewReceiver reFreshNewAllReviewReceiver;

	@InjectView(R.id.listView)
	private BUPullToRefreshVerticalListView listView;

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	@InjectView(R.id.reommentEt)
	private TextView recommentEt;

	@InjectView(R.id.recommentLayout)
	private RecommentLayout recommentLayout;

	/**
	 * Backing list shared with newAllReviewAdapter; it grows one page at a time and is only
	 * emptied by the receiver's refresh.
	 */
	List<ReviewCommentReplyInfo> dataList = new ArrayList<ReviewCommentReplyInfo>();

	private NewAllReviewAdapter newAllReviewAdapter;
	private ReviewCommentInfo reviewCommentInfo;

	private String comment_id;
	private String old_reader_id;
	/**
	 * Page size sent with each request, and also the threshold for deciding that no more pages
	 * exist.
	 */
	private int count = 10;

	private int page = 0;

	public RecommentLayout getRecommentLayout() {
		return recommentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_new_all_reply);

		reFreshNewAllReviewReceiver = new ReFreshNewAllReviewReceiver() {

			@Override
			public void refreshAllReview() {
				listView.setCanScrollUp(false);
				listView.setCanScrollUp(true);
				// Clearing the list and resetting page before doRefresh makes the reload start
				// again from page 0, not append after old pages.
				dataList.clear();
				newAllReviewAdapter.notifyDataSetChanged();
				page = 0;
				doRefresh();
			}

		};

		reFreshNewAllReviewReceiver.register(this);

		initWidgets();
	}

	@Override
	protected void onDestroy() {
		reFreshNewAllReviewReceiver.unRegister(this);
		super.onDestroy();
	}

	private void initWidgets() {
		reviewCommentInfo = (ReviewCommentInfo) getIntent().getSerializableExtra("REVIEWCOMMENTINFO");
		comment_id = reviewCommentInfo.getComment_id();
		old_reader_id = reviewCommentInfo.getReader_info().getReader_id();

		titleLayout.configTitle("全部回复");
		titleLayout.configRightText("", null);
		titleLayout.configReturn(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Only scroll-up loading is on; the pull-down handler below does nothing.
		listView.setCanPullDown(false);
		listView.setCanScrollUp(true);

		listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
			@Override
			public void onScrollUpRefresh() {
				doScrollUpRefresh();
			}

			@Override
			public void onPullDownRefresh() {

			}
		});

		// Fetches page 0 before the adapter is built; the adapter gets the same dataList the
		// callbacks fill.
		doRefresh();

		newAllReviewAdapter = new NewAllReviewAdapter(this, reviewCommentInfo, dataList);
		listView.setAdapter(newAllReviewAdapter);

		recommentEt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				recommentLayout.setVisibility(View.VISIBLE);
				recommentLayout.configTitle("写回复");
				recommentLayout.configHintText(reviewCommentInfo.getReader_info().getReader_name());
				recommentLayout.showInput();
				recommentLayout.sendReviewCommentInReply(comment_id,old_reader_id);
			}
		});
	}

	private void doRefresh() {
		GetReviewCommentReplyTask task = new GetReviewCommentReplyTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskFailCallback(this);
		task.setAsyncTaskSuccessCallback(this);
		task.execute(comment_id, count, page);
	}

	/**
	 * page moves on only when isCanGoOn() returns true; otherwise no request is made.
	 */
	private void doScrollUpRefresh() {
		if (isCanGoOn()) {
			page++;
			doRefresh();
		}
	}

	@Override
	public void successCallback(Result<GetReviewCommentReplyListData> result) {
		ReviewCommentReplyInfo[] infos = result.getValue().getReview_comment_reply_list();
		if (infos != null) {
			for (ReviewCommentReplyInfo info : infos) {
				dataList.add(info);
			}
		}
		newAllReviewAdapter.notifyDataSetChanged();
		// With count 10, a page of 7 replies, or a null array, marks the end with "没有更多数据了"; a
		// full page of 10 keeps the "上滑更多" footer for another scroll-up.
		if (infos == null || infos.length < count) {
			listView.onScrollUpRefreshComplete("");
			listView.onScrollUpNoMoreData("没有更多数据了");
		} else {
			listView.onScrollUpRefreshComplete("上滑更多");
		}
	}

	@Override
	public void failCallback(Result<GetReviewCommentReplyListData> result) {
		// The scroll-up footer is reset and `page` steps back so the failed page is asked for again.
		// `dataList` is left as it was.
		LogUtils.e(result.getMessage());
		page--;
		listView.onScrollUpRefreshComplete("上滑更多");
	}

}
