/*
 * Lists the user's recharge history in a pull-to-refresh list. loadData runs GetPayRecordTask for
 * mPage with no progress dialog and, on success, replaces the adapter's rows with the returned
 * records. Both the success path and the failure path close the pull indicator and stamp it with
 * the current time, so the list never stays in its refreshing state. Pull-down resets the page to
 * 0 before it loads.
 */
package com.sylavo.novel.activity.my.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.data.common.Recharge;
import com.sylavo.novel.task.data.my.PayRecordListData;
import com.sylavo.novel.task.task.my.GetPayRecordTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.Date;
import java.util.List;

public class PayRecordActivity extends BaseActivity implements BUPullToRefreshListViewListener {

	@InjectView(R.id.titleLayout)
	private TitleLayout mTitleLayout;
	@InjectView(R.id.refreshListView)
	private BUPullToRefreshListView mListView;
	private PayRecordAdapter mAdapter;
	private int mPage = 0;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.activity_payrecord);
		initViews();
		initData();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		mTitleLayout.configTitle("充值记录");
		mTitleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleLayout.configRightText("", null);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only pull-down refresh is switched on, and scroll-up loading is switched off.
		mListView.setCanPullDown(true);
		mListView.setCanScrollUp(false);
		mListView.setPullToRefreshListViewListener(this);
		mAdapter = new PayRecordAdapter(mActivity);
		mListView.setAdapter(mAdapter);

		loadData(true);
	}

	@Override
	public void onPullDownRefresh() {
		// Resetting the page first makes a refresh start again from the first page.
		mPage = 0;
		loadData(true);
	}

	@Override
	public void onScrollUpRefresh() {
		// Loads with mPage as it stands, since nothing here changes it.
		loadData(false);
	}

	private void loadData(final boolean isRefresh) {
		GetPayRecordTask task = new GetPayRecordTask(this);
		task.setShowProgressDialog(false);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PayRecordListData>() {
			@Override
			public void successCallback(Result<PayRecordListData> result) {
				PayRecordListData value = result.getValue();
				List<Recharge> recharge_record_list = value.recharge_record_list;
				// resetListData clears the rows before adding, so a reload doesn't duplicate them.
				// A null list leaves the adapter empty.
				mAdapter.resetListData(recharge_record_list);
				mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<PayRecordListData>() {
			@Override
			public void failCallback(Result<PayRecordListData> result) {
				// The failure path closes the indicator the same way as success, then logs the
				// task's message.
				mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));
				LogUtils.e(result.getMessage());
			}
		});
		// The current page is passed to the task as its argument.
		task.execute(mPage);
	}

	/**
	 * True only for a non-null list of at least 10 records: 9 records or null give false, and 10
	 * give true.
	 */
	public boolean canLoad(List<Recharge> list) {
		if (list == null || list.size() < 10) {
			return false;
		}
		return true;
	}
}
