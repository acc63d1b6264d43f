/*
 * Shows a paged list of consumption entries for one book, whose id comes from the "bookid" intent
 * extra. init sets up the title bar and the list, requests page 0 with 15 rows per page, and
 * attaches a ConsumeItemAdapter over dataList. Each scroll-up raises page and requests it, and
 * successCallback appends the rows, refreshes the adapter and closes the gesture. Pull-down is
 * switched off in init, although its handler is still wired to the listener.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.ConsumeItemAdapter;
import com.sylavo.novel.task.data.bookcity.ConsumeInfo;
import com.sylavo.novel.task.data.bookcity.GetConsumeListData;
import com.sylavo.novel.task.task.bookcity.GetConsumeListTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsumeListActivity extends BaseActivity  implements AsyncTaskFailCallback<GetConsumeListData>,AsyncTaskSuccessCallback<GetConsumeListData>{
@InjectView(R.id.titleLayout)
 private TitleLayout titleLayout;
private List<ConsumeInfo> dataList = new ArrayList<ConsumeInfo>();
@InjectView(R.id.refreshListView)
private BUPullToRefreshListView listView;
private String mBookid;
private GetConsumeListTask getConsumeListTask;
/**
 * Zero-based page index, raised before each scroll-up request.
 */
private int page=0;
/**
 * Chooses which gesture the callbacks complete; it only becomes true through doPullDownRefresh.
 */
private boolean isPullDownRefresh;
  private ConsumeItemAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_money_fans);
		mBookid = getIntent().getStringExtra("bookid");
		init();
	}

	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConsumeListActivity.this.finish();
			}
		});
		titleLayout.configTitle("\u7c89\u4e1d\u652f\u6301");
		titleLayout.configRightText("", null);
		titleLayout.seperatorDismiss();
		// Pull-down is turned off, so only scroll-up paging is reachable from the list.
		listView.setCanPullDown(false);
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
		// The first request asks for page 0 with 15 rows; the same 15 is the short-page threshold
		// in successCallback.
		getdata(mBookid,0,15);
		adapter=new ConsumeItemAdapter(this, dataList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Each call builds a new task with no progress dialog and this activity as both callbacks.
	 */
	private void getdata(String bookid,int page,int page_count) {
		getConsumeListTask=new GetConsumeListTask(this);
		getConsumeListTask.setShowProgressDialog(false);
		getConsumeListTask.setAsyncTaskSuccessCallback(this);
		getConsumeListTask.setAsyncTaskFailCallback(this);
		getConsumeListTask.execute(bookid,page,page_count);
	}
	
	/**
	 * 下拉刷新
	 */
	private void doPullDownRefresh() {
		// Reloads only when the first row is visible and not scrolled off the top; otherwise the
		// gesture is just dismissed.
		if (listView.getChildCount() > 0
				&& listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= 0) {
			isPullDownRefresh = true;
			// Clears existing rows so the reloaded first page replaces them instead of following
			// them.
			dataList.clear();
			getdata(mBookid,0,15);
		} else {
			isPullDownRefresh = false;
			listView.onPullDownRefreshComplete("\u4e0b\u62c9\u5237\u65b0");
		}
	}

	/**
	 * 上滚刷新
	 */
	private void doScrollUpRefresh() {
		// Loads the next page only when the inherited isCanGoOn() allows it; page is raised before
		// the request.
		if (isCanGoOn()) {
			isPullDownRefresh = false;
			page++;
			getdata(mBookid,page,15);
		}
	}

	@Override
	public void failCallback(Result<GetConsumeListData> result) {
		LogUtils.e(result.getMessage());
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("\u4e0b\u62c9\u5237\u65b0");
		} else {
			// On a failed scroll-up the page counter goes back by one, so the next scroll-up asks
			// for the same page again.
			page--;
			listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
		}
	}

	@Override
	public void successCallback(Result<GetConsumeListData> result) {
		ConsumeInfo[] ConsumeList = result.getValue().getConsume_list();
		// An empty result shows a toast, but the adapter is still notified and the gesture still
		// closed below.
		if (ConsumeList.length==0) {
			Toast.makeText(ConsumeListActivity.this, "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9", Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < ConsumeList.length; i++) {
				dataList.add(ConsumeList[i]);
			}
		}
		adapter.notifyDataSetChanged();
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("\u6700\u65b0\u66f4\u65b0\uff1a"
					+ DateUtils.date2StringBySecond(new Date()));
		} else {
			listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
			// With 15 rows per page, a full page of 15 leaves paging open, while 9 rows or none
			// close it with the no-more-data label.
			if (ConsumeList.length < 15) {
				listView.onScrollUpRefreshComplete("");
				listView.onScrollUpNoMoreData("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
			}
		}
	}

	
}
