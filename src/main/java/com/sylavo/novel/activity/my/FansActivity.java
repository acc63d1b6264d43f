/*
 * Shows a paged, pull-to-refresh list of readers, fetched from the following-list endpoint when
 * the "Type" intent extra is 1 and from the followed-list endpoint otherwise. The activity and
 * FansAdapter share one list instance. onResume and pull-down reset the page to 0 and clear the
 * list, and scroll-up moves to the next page; each path then calls loadData, which runs
 * AtteListDataTask with the current page. The success and fail callbacks append results or roll
 * back the page, close the matching refresh indicator, and refresh the adapter.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.data.my.AtteData;
import com.sylavo.novel.task.data.my.AtteInfo;
import com.sylavo.novel.task.task.my.AtteListDataTask;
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

public class FansActivity extends BaseActivity implements
		AsyncTaskFailCallback<AtteData>, AsyncTaskSuccessCallback<AtteData>,
		BUPullToRefreshListViewListener {
	@InjectView(R.id.titleLayout)
	private TitleLayout mTitleLayout;
	@InjectView(R.id.refreshListView)
	private BUPullToRefreshListView refreshView;
	private FansAdapter mAdapter;
	/**
	 * The same list instance is handed to FansAdapter, so rows added or cleared here appear once
	 * notifyDataSetChanged runs.
	 */
	private List<AtteInfo> dataList = new ArrayList<AtteInfo>();
	/**
	 * Page index sent to the task: 0 after a reset, raised by scroll-up, and lowered again when a
	 * scroll-up load fails.
	 */
	private int page = 0;
	/**
	 * Records which gesture started the pending load, so the callbacks close the matching
	 * indicator (pull-down header or scroll-up footer).
	 */
	private boolean isPullDownRefresh;
	/**
	 * 1:关注 2:粉丝
	 */
	private int Type = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		initWidgets();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is rebuilt from page 0 instead of
		// appended to.
		page = 0;
		dataList.clear();
		loadData(1);
		isPullDownRefresh = true;
	}

	private void initWidgets() {
		// Read once with a default of 1 and passed to the adapter, so it stays fixed for this
		// screen.
		Type = getIntent().getIntExtra("Type", 1);
		mTitleLayout.configTitle(getIntent().getStringExtra("title"));
		mTitleLayout.configReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleLayout.configRightText("", null);
		refreshView.setCanPullDown(true);
		refreshView.setCanScrollUp(true);
		refreshView.setPullToRefreshListViewListener(this);
		mAdapter = new FansAdapter(this, dataList, Type);
		refreshView.setAdapter(mAdapter);
	}

	@Override
	public void onPullDownRefresh() {
		page = 0;
		dataList.clear();
		mAdapter.notifyDataSetChanged();
		loadData(1);
		isPullDownRefresh = true;
	}

	@Override
	public void onScrollUpRefresh() {
		if (isCanGoOn()) {
			page++;
			loadData(2);
			isPullDownRefresh = false;
		}
	}

	private void loadData(int loadMode) {
		String url = "";
		// Type 1 selects the following list and any other value the followed list; only page is
		// passed to the task.
		if(Type == 1){
			url = "reader/get_following_list";
		}else{
			url = "reader/get_followed_list";
		}
		AtteListDataTask task = new AtteListDataTask(this,url);
		task.setShowProgressDialog(true);
		task.setAsyncTaskSuccessCallback(this);
		task.setAsyncTaskFailCallback(this);
		task.execute(page);
	}

	@Override
	public void failCallback(Result<AtteData> result) {
		LogUtils.e(result.getMessage());
		if (isPullDownRefresh) {
			refreshView.onPullDownRefreshComplete("下拉刷新");
		} else {
			// Undoes the scroll-up increment so the next scroll-up asks for the same page again;
			// e.g. a failed page 2 drops back to 1, and the retry requests 2.
			page--;
			refreshView.onScrollUpRefreshComplete("上滑更多");
		}
	}

	@Override
	public void successCallback(Result<AtteData> result) {
		List<AtteInfo> readerList = result.getValue().reader_list;
		if (readerList.size() != 0) {
			for (int i = 0; i < readerList.size(); i++) {
				dataList.add(readerList.get(i));
			}
			if (isPullDownRefresh) {
				refreshView.onPullDownRefreshComplete("最新更新："
						+ DateUtils.date2StringBySecond(new Date()));
			} else {
				refreshView.onScrollUpRefreshComplete("上滑更多");
				// A non-empty page with fewer than 10 entries is treated as the last one; e.g. 7
				// entries are appended, then the footer switches to no more data. Pull-down loads
				// skip this check.
				if (result.getValue().reader_list.size() < 10) {
					refreshView.onScrollUpRefreshComplete("");
					refreshView.onScrollUpNoMoreData("没有更多数据了");
				}
			}
		} else {
			// An empty pull-down still shows a fresh timestamp, while an empty scroll-up ends
			// paging; page is not rolled back here.
			if (isPullDownRefresh) {
				refreshView.onPullDownRefreshComplete("最新更新："
						+ DateUtils.date2StringBySecond(new Date()));
			} else {
				refreshView.onScrollUpRefreshComplete("");
				refreshView.onScrollUpNoMoreData("没有更多数据了");
			}
		}

		// Runs after every branch, including empty results, so the view matches dataList after a
		// cleared list or new rows.
		mAdapter.notifyDataSetChanged();
	}
}
