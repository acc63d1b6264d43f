/*
 * Shows the paged reviews for one book. Pull-down reloads from page 0, and scroll-up appends
 * further pages of five. A bottom bar opens four prop pop-up windows. The book id comes from the
 * "BOOKID" extra or, failing that, from a serialized BookInfo. The review-list, book-detail and
 * consume-list tasks all report to the single successCallback, which branches on the runtime class
 * of the result value. Receivers registered in onCreate and unregistered in onDestroy either
 * reload the list or clear follow flags; onResume reloads unless the activity is returning from
 * request 1001.
 */
package com.sylavo.novel.activity.Found.review;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.ReviewListAdapter;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.ChangeAddtentionReceiver;
import com.sylavo.novel.receiver.RefreshReviewReceiver;
import com.sylavo.novel.task.data.Found.GetReviewListData;
import com.sylavo.novel.task.data.bookcity.ConsumeInfo;
import com.sylavo.novel.task.data.bookcity.GetBookDetailData;
import com.sylavo.novel.task.data.bookcity.GetConsumeListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.task.BaseCallback;
import com.sylavo.novel.task.task.Found.GetReviewListTask;
import com.sylavo.novel.task.task.bookcity.GetBookDetailTask;
import com.sylavo.novel.task.task.bookcity.GetConsumeListTask;
import com.sylavo.novel.widgets.popupwindow.MonthTickPopWindow;
import com.sylavo.novel.widgets.popupwindow.OrderPopWindow;
import com.sylavo.novel.widgets.popupwindow.RecommendPopWindow;
import com.sylavo.novel.widgets.popupwindow.RewardPopWindow;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewDetailActivity extends BaseActivity implements
		AsyncTaskFailCallback<GetReviewListData>, AsyncTaskSuccessCallback {
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.listView)
	private BUPullToRefreshListView listView;
	@InjectView(R.id.ll_bottom)
	private LinearLayout ll_bottom;
	@InjectView(R.id.writeCommentIv)
	private ImageView writeCommentIv;
	@InjectView(R.id.circleIv1)
	private LinearLayout circleIv1;
	@InjectView(R.id.circleIv2)
	private LinearLayout circleIv2;
	@InjectView(R.id.circleIv3)
	private LinearLayout circleIv3;
	@InjectView(R.id.circleIv4)
	private LinearLayout circleIv4;
	@InjectView(R.id.recommentLayout)
	private RecommentLayout recommentLayout;

	/**
	 * Only passed to the adapter when it is built; the shelf state shown later comes from the
	 * book-detail response through setInShelf.
	 */
	private int isShelf = 0;
	/**
	 * Null when the activity was opened with "BOOKID", until the first pull-down response replaces
	 * it; pop-ups get whatever value it holds at click time.
	 */
	private BookInfo bookInfo;
	private List<ReviewInfo> dataList = new ArrayList<ReviewInfo>();
	private List<ConsumeInfo> consumeList = new ArrayList<ConsumeInfo>();
	private ReviewListAdapter reviewListAdapter;
	private RefreshReviewReceiver refreshReviewReceiver;
	private ChangeAddtentionReceiver changeAddtentionReceiver;
	private String book_id;
	/**
	 * Page size sent with each review request; a response shorter than this is treated as the last
	 * page.
	 */
	private int count = 5;
	/**
	 * Zero-based page index: reset to 0 on pull-down, incremented on scroll-up, and stepped back
	 * when a scroll-up request fails.
	 */
	private int page = 0;
	/**
	 * Mode flag read by successCallback and failCallback; doRefresh captures it per request and
	 * restores it before dispatch, so overlapping pull-down and scroll-up responses are each
	 * handled in their own mode.
	 */
	private boolean isPullDoenRefresh;
	/**
	 * Starts true, so the first onResume does the initial load; initWidgets never requests reviews
	 * itself.
	 */
	private boolean needRefresh = true;
	/**
	 * Root view, kept as the anchor for the bottom pop-up windows.
	 */
	private View view;

	public RecommentLayout getRecommentLayout() {
		return recommentLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.layout_comment_list, null);
		setContentView(view);
		refreshReviewReceiver = new RefreshReviewReceiver() {
			@Override
			public void refreshReview() {
				doPullDownRefresh();
			}
		};
		changeAddtentionReceiver = new ChangeAddtentionReceiver() {
			@Override
			public void reviewComment(ReaderInfo readerInfo) {

				// Every review by the matching reader is updated, not just the first, because one
				// reader can appear in several rows.
				for (int i = 0; i < dataList.size(); i++) {
					if (readerInfo.getReader_id().equals(
							dataList.get(i).getReader_info().getReader_id())) {
						dataList.get(i).getReader_info().setIs_following(0);
					}
				}
				reviewListAdapter.notifyDataSetChanged();
			}
		};
		changeAddtentionReceiver.register(this);
		refreshReviewReceiver.register(this);
		initWidgets();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		changeAddtentionReceiver.unRegister(this);
		refreshReviewReceiver.unRegister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A false value skips exactly one refresh and is then reset, so the resume after that
		// reloads again.
		if (needRefresh) {
			doPullDownRefresh();
			// Book detail is fetched only to update the adapter's shelf state.
			GetBookDetailTask task = new GetBookDetailTask(this);
			task.setShowProgressDialog(false);
			task.setAsyncTaskSuccessCallback(this);
			task.execute(book_id);
		} else {
			needRefresh = true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from request 1001 skips the next refresh in onResume
		if (requestCode == 1001) {
			needRefresh = false;
		}
	}
	private void initWidgets() {
		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.configTitle("书评区");
		titleLayout.configRightText("", null);
		writeCommentIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("BOOKID", book_id);
				intent.setClass(ReviewDetailActivity.this,
						WriteReviewActivity.class);
				startActivity(intent);
			}
		});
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

		// Without "BOOKID", the serialized BookInfo extra must be present; its id is used for all
		// requests.
		book_id = getIntent().getStringExtra("BOOKID");
		if (book_id == null) {
			bookInfo = (BookInfo) getIntent().getSerializableExtra("book_info");
			book_id = bookInfo.getBook_id();
		}
		// Requests the consume list with arguments 0 and 10; the result replaces consumeList in
		// successCallback.
		getConsumeList();
		reviewListAdapter = new ReviewListAdapter(ReviewDetailActivity.this,
				bookInfo, isShelf, dataList, consumeList);
		listView.setAdapter(reviewListAdapter);

		circleIv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The recommend, month-ticket and reward pop-ups receive UpdateBookinfo so the
				// list reloads after they succeed; the order pop-up gets null, so it triggers no
				// reload.
				RecommendPopWindow reCommendPopWindow = new RecommendPopWindow(
						ReviewDetailActivity.this, bookInfo, LoginedUser
								.getLoginedUser().getPropInfo(), UpdateBookinfo);
				reCommendPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		circleIv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MonthTickPopWindow monthTiclPopWindow = new MonthTickPopWindow(
						ReviewDetailActivity.this, bookInfo, LoginedUser
								.getLoginedUser().getPropInfo(), UpdateBookinfo);
				monthTiclPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		circleIv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderPopWindow orderPopWindow = new OrderPopWindow(
						ReviewDetailActivity.this, bookInfo, LoginedUser
								.getLoginedUser().getPropInfo(), false, null);
				orderPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		circleIv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RewardPopWindow rewardPopWindow = new RewardPopWindow(
						ReviewDetailActivity.this, bookInfo, LoginedUser
								.getLoginedUser().getPropInfo(), UpdateBookinfo);
				rewardPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	/**
	 * Creates the Handler on the calling thread's looper, so the reload runs as a later message
	 * rather than inside the pop-up's callback.
	 */
	private BaseCallback UpdateBookinfo = new BaseCallback() {
		@Override
		public void callbackOK() {
			Handler h = new Handler();
			h.post(new Runnable() {
				@Override
				public void run() {
					doPullDownRefresh();
				}
			});
		}
	};

	private void getConsumeList() {
		GetConsumeListTask task = new GetConsumeListTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(this);
		task.execute(book_id, 0, 10);

	}

	/**
	 * Snapshots the mode and page at send time because later requests may change both fields
	 * before this response arrives.
	 */
	private void doRefresh() {
		final boolean pullDown = isPullDoenRefresh;
		final int requestPage = page;
		GetReviewListTask task = new GetReviewListTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetReviewListData>() {
			@Override
			public void failCallback(Result<GetReviewListData> result) {
				isPullDoenRefresh = pullDown;
				// Steps back only for a failed scroll-up when no other request has moved the page
				// meanwhile: page 2 fails with page still 2, so it becomes 1 and the next
				// scroll-up retries 2; after a pull-down has reset page to 0, it is left alone.
				if (!pullDown && page == requestPage) {
					page--;
				}
				ReviewDetailActivity.this.failCallback(result);
			}
		});
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback() {
			@Override
			public void successCallback(Result result) {
				isPullDoenRefresh = pullDown;
				ReviewDetailActivity.this.successCallback(result);
			}
		});
		task.execute(book_id, count, page);
	}

	private void doPullDownRefresh() {
		isPullDoenRefresh = true;
		page = 0;
		doRefresh();
	}

	private void doScrollUpRefresh() {
		if (isCanGoOn()) {
			isPullDoenRefresh = false;
			page++;
			doRefresh();
		}
	}

	@Override
	public void successCallback(Result result) {
		// All three task types share this callback, so the result's exact class chooses the
		// branch; any other class is ignored.
		Object obj = result.getValue();
		Class cls = obj.getClass();
		if (cls.equals(GetBookDetailData.class)) {
			GetBookDetailData data = (GetBookDetailData) obj;
			reviewListAdapter.setInShelf(data.getIs_inshelf());
			reviewListAdapter.notifyDataSetChanged();
		} else if (cls.equals(GetReviewListData.class)) {
			GetReviewListData data = (GetReviewListData) obj;
			ReviewInfo[] review_list = data.getReview_list();
			BookInfo bookInfo = data.getBook_info();

			// Each request restores its own value of this flag first; it decides whether the
			// response replaces the list from page 0 or is appended as the next page.
			if (isPullDoenRefresh) {
				// A pull-down reloads the consume list too and adopts the response's BookInfo,
				// which also fills bookInfo when the activity was opened with only an id.
				getConsumeList();
				this.bookInfo = bookInfo;
				dataList.clear();
				for (ReviewInfo cInfo : review_list) {
					dataList.add(cInfo);
				}
				listView.setCanScrollUp(false);
				listView.setCanScrollUp(true);
				listView.onPullDownRefreshComplete("最新更新:"
						+ DateUtils.date2StringBySecond(new Date()));
				// Passes the new BookInfo to the adapter, since the adapter's copy was set at
				// construction and may have been null.
				reviewListAdapter.notifyDataSetChanged(this.bookInfo);
			} else {
				for (ReviewInfo cInfo : review_list) {
					dataList.add(cInfo);
				}
				// With count 5, a page of 5 keeps scroll-up available; a page of 3 or 0 shows the
				// no-more-data state.
				if (review_list.length >= count && !Validators.isEmpty(review_list)) {
					listView.onScrollUpRefreshComplete("上滑更多");
				} else {
					listView.onScrollUpRefreshComplete("");
					listView.onScrollUpNoMoreData("没有更多内容了");
				}
				reviewListAdapter.notifyDataSetChanged();
			}
		} else if (cls.equals(GetConsumeListData.class)) {
			GetConsumeListData data = (GetConsumeListData) obj;
			// Cleared first so each response replaces the list rather than adding to it.
			consumeList.clear();
			ConsumeInfo[] consume_list = data.getConsume_list();
			for (int i = 0; i < consume_list.length; i++) {
				consumeList.add(consume_list[i]);
			}
			reviewListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void failCallback(Result<GetReviewListData> result) {
		LogUtils.e(result.getMessage());
		// In the shown code this is reached only through the wrapper in doRefresh, which has
		// already restored the flag, so it stops whichever indicator that request started.
		if (isPullDoenRefresh) {
			listView.onPullDownRefreshComplete("下拉刷新");
		} else {
			listView.onScrollUpRefreshComplete("上拉更多");
		}
	}
}
