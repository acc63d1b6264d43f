/*
 * Shows a paged list of fans for one book, whose id comes from the "bookid" intent extra, through
 * a UPRankListAdapter built with the fixed key "book_total". init sets up the title bar, requests
 * page 0 with 15 rows per page and attaches the adapter over dataLists. Scroll-up raises page and
 * requests it, and successCallback appends the rows and closes the gesture. Pull-down is disabled
 * and its listener method is empty, so isPullDownRefresh stays false and both callbacks always
 * take the scroll-up branch.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.UPRankListAdapter;
import com.sylavo.novel.task.data.bookcity.GetMoneyFansListData;
import com.sylavo.novel.task.data.common.Fansinfo;
import com.sylavo.novel.task.task.bookcity.GetMoneyFansListTask;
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

public class MoneyFansActivity extends BaseActivity implements AsyncTaskFailCallback<GetMoneyFansListData>,AsyncTaskSuccessCallback<GetMoneyFansListData>{
	@InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
	@InjectView(R.id.refreshListView)
	private BUPullToRefreshListView listView;
	private String mBookid;
	private List<Fansinfo> dataLists = new ArrayList<Fansinfo>();
	private GetMoneyFansListTask getMoneyFansListTask;
	/**
	 * Zero-based page index: raised before each scroll-up request and lowered when one fails.
	 */
	private int page=0;
	/**
	 * Never set to true in this class, so it keeps its default of false.
	 */
	private boolean isPullDownRefresh;
	private UPRankListAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_money_fans);
		mBookid=getIntent().getStringExtra("bookid");
		init();
	}
	
	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoneyFansActivity.this.finish();
			}
		});
		titleLayout.configTitle("\u94c1\u6746\u7c89\u4e1d\u699c");
		titleLayout.configRightText("", null);
		titleLayout.seperatorDismiss();
		listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
			
			@Override
			public void onScrollUpRefresh() {
				doScrollUpRefresh();
				
			}
			
			// Left empty because pull-down is disabled a few lines below.
			@Override
			public void onPullDownRefresh() {
				
			}
		});
		// The first request asks for page 0 with 15 rows per page; 15 is also the short-page
		// threshold in successCallback.
		getdata(mBookid, 0, 15);
		adapter=new UPRankListAdapter(this, dataLists,"book_total");
		listView.setAdapter(adapter);
		listView.setCanPullDown(false);
		listView.setCanScrollUp(true);
		
	}
	
	/**
	 * Each call builds a new task with no progress dialog and this activity as both callbacks.
	 */
	private void getdata(String bookid,int page,int page_count) {
		getMoneyFansListTask=new GetMoneyFansListTask(MoneyFansActivity.this);
		getMoneyFansListTask.setShowProgressDialog(false);
		getMoneyFansListTask.setAsyncTaskSuccessCallback(MoneyFansActivity.this);
		getMoneyFansListTask.setAsyncTaskFailCallback(MoneyFansActivity.this);
		getMoneyFansListTask.execute(bookid,page,page_count);
	}

	private void doScrollUpRefresh() {
		// Loads the next page only when the inherited isCanGoOn() allows it; page is raised first
		// so the request asks for it.
		if (isCanGoOn()) {
			isPullDownRefresh = false;
			page++;
			getdata(mBookid,page,15);
		}
	}

	@Override
	public void failCallback(Result<GetMoneyFansListData> result) {
		LogUtils.e(result.getMessage());
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("\u4e0b\u62c9\u5237\u65b0");
		} else {
			// Steps back so a retry fetches the failed page again; for example, page 2 failing
			// returns to 1. It never drops below 0.
			if (page > 0) {
				page--;
			}
			listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
		}
	}

	@Override
	public void successCallback(Result<GetMoneyFansListData> result) {
		Fansinfo[] FansList = result.getValue().getReader_list();
		// An empty result shows a toast, and the adapter refresh and gesture completion below
		// still run.
		if (FansList.length==0) {
			Toast.makeText(MoneyFansActivity.this, "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9", Toast.LENGTH_SHORT).show();
		} else {
			for (int i = 0; i < FansList.length; i++) {
				dataLists.add(FansList[i]);
			}
		}
		adapter.notifyDataSetChanged();
		if (isPullDownRefresh) {
			listView.onPullDownRefreshComplete("\u6700\u65b0\u66f4\u65b0\uff1a"
					+ DateUtils.date2StringBySecond(new Date()));
		} else {
			listView.onScrollUpRefreshComplete("\u4e0a\u6ed1\u66f4\u591a");
			// A page shorter than 15 rows, for example 4, ends paging and shows the no-more-data
			// label.
			if (FansList.length < 15) {
				listView.onScrollUpRefreshComplete("");
				listView.onScrollUpNoMoreData("\u6ca1\u6709\u66f4\u591a\u5185\u5bb9");
			}
		}
		
		
	}

	
}
