/*
 * Shows a paged list of books for a sort mode read from the launching intent ("uptime" or
 * "newtime"), fetched ten at a time through GetFilterBookListTask. The first load, a pull-down
 * refresh, scroll-up paging and a return from FilterActivity all go through requestBookInfo, which
 * sends the current mode, the four filter values, the page size, the page number and the tab type.
 * The activity is both result callback of its own task: successCallback appends rows to dataList,
 * the list the adapter reads, and isPullDownRefresh decides which of the list's indicators is
 * closed. page is shared state that is raised before a scroll-up request and lowered again if that
 * request fails.
 */
package com.sylavo.novel.activity.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetFilterBookListTask;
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

//更多的书籍界面
public class MoreBookActivity extends BaseActivity implements
        AsyncTaskFailCallback<GetFilterBookListData>,
        AsyncTaskSuccessCallback<GetFilterBookListData> {
    /**
     * Request code for FilterActivity; onActivityResult reads the filter extras only when the
     * result comes back with this code.
     */
    private static final int FILTER_CONDITION = 1;

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.noDataTip)
    private TextView noDataTip;
    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;
    @InjectView(R.id.shaixuanIv)
    private ImageView shaixuanIv;

    /**
     * The same list object is handed to MoreBookListAdapter, so it is only cleared or appended to
     * and never replaced.
     */
    private List<BookInfo> dataList = new ArrayList<BookInfo>();
    private MoreBookListAdapter moreBookListAdapter;

    /**
     * Page size sent with each request; a reply shorter than this ends paging in successCallback.
     */
    private int bookNum = 10;
    /**
     * Zero-based page index: reset to 0 on a new filter or a pull-down, and raised by one on each
     * scroll-up.
     */
    private int page;
    /**
     * Records which kind of load is in flight, so both callbacks close the matching indicator.
     */
    private boolean isPullDownRefresh;
    private String orderMode;

    /**
     * The filter values start at -1 and are replaced only by the extras FilterActivity returns;
     * all of them go into every request.
     */
    private int filterSort = -1;
    private int filterWord = -1;
    private int filterTime = -1;
    private int filterOther = -1;
    /**
     * Stays -1 unless the mode is "uptime" or "newtime" and the intent carries a tab_type extra.
     */
    private int tab_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_book);
        page = 0;
        initWidgets();
    }

    private void initWidgets() {

        // For any mode other than the two below, the title is left unset and tab_type stays -1,
        // but the mode is still sent with each request.
        orderMode = getIntent().getStringExtra("mode");
        if (orderMode.equals("uptime")) {
            titleLayout.configTitle("最近更新");
            tab_type = getIntent().getIntExtra("tab_type", -1);
        } else if (orderMode.equals("newtime")) {
            titleLayout.configTitle("最近新书");
            tab_type = getIntent().getIntExtra("tab_type", -1);
        }

        titleLayout.configReturn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MoreBookActivity.this.finish();
            }
        });
        titleLayout.configRightText("", null);

        shaixuanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MoreBookActivity.this, FilterActivity.class);
                startActivityForResult(intent, FILTER_CONDITION);
            }
        });
        noDataTip.setVisibility(View.GONE);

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
        // The first load runs with page 0 and isPullDownRefresh false, so its result closes the
        // scroll-up indicator.
        doFirstRefresh();

        moreBookListAdapter = new MoreBookListAdapter(
                this, dataList, MoreBookListAdapter.RightDataType.COUNT_CLICK);
        listView.setAdapter(moreBookListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // If the filter screen returns without RESULT_OK, the filters and the list stay as they
        // were, and super is only reached on RESULT_OK.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case FILTER_CONDITION:
                    // Any extra that is missing falls back to -1.
                    filterSort = intent.getIntExtra(
                            "param.filter.sort", -1);
                    filterWord = intent.getIntExtra(
                            "param.filter.word", -1);
                    filterTime = intent.getIntExtra(
                            "param.filter.time", -1);
                    filterOther = intent.getIntExtra(
                            "param.filter.other", -1);

                    // 筛选条件变化后从第一页重新加载
                    page = 0;
                    dataList.clear();
                    requestBookInfo();
                    // The adapter is notified after the list is cleared, so the list shows empty
                    // while the new first page loads.
                    moreBookListAdapter.notifyDataSetChanged();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    // /////////////////////////////////////////////////////////页面加载相关
    // 第一次刷新
    private void doFirstRefresh() {
        requestBookInfo();
    }

    // 下拉刷新
    private void doPullDownRefresh() {
        // Reloads only when the first row is visible with its top at or below the list's top edge.
        // Otherwise, including an empty list with no children, the indicator closes at once and no
        // request is sent.
        if (listView.getChildCount() > 0) {
            if (listView.getFirstVisiblePosition() == 0) {
                if (listView.getChildAt(0).getTop() >= 0) {
                    isPullDownRefresh = true;
                    // The page and the rows are reset before the request, so the reply replaces
                    // the list instead of adding to it.
                    page = 0;
                    dataList.clear();
                    moreBookListAdapter.notifyDataSetChanged();
                    requestBookInfo();
                    return;
                }
            }
        }
        isPullDownRefresh = false;
        listView.onPullDownRefreshComplete("下拉刷新");
    }

    // 上滑更多
    private void doScrollUpRefresh() {
        // If isCanGoOn returns false, no request is made and page keeps its value.
        if (isCanGoOn()) {
            isPullDownRefresh = false;
            page++;
            requestBookInfo();
        }
    }

    // //////////////////////////////////////////////////////////网络请求数据结果回调

    @Override
    public void failCallback(Result<GetFilterBookListData> result) {
        LogUtils.e(result.getMessage());
        if (isPullDownRefresh) {
            listView.onPullDownRefreshComplete("下拉刷新");
        } else {
            listView.onScrollUpRefreshComplete("上滑更多");
            // Undoes the page++ from doScrollUpRefresh, so the next scroll-up asks for the same
            // page again. The guard keeps page at 0 or above; a failed first load at page 0 leaves
            // it at 0.
            if (page > 0) {
                page--;
            }
        }
    }

    @Override
    public void successCallback(Result<GetFilterBookListData> result) {
        // Rows are appended in reply order; for a pull-down or a filter change the list was
        // emptied before the request.
        for (BookInfo bookInfo : result.getValue().getBook_list()) {
            dataList.add(bookInfo);
        }
        moreBookListAdapter.notifyDataSetChanged();

        // The tip is shown while nothing has been loaded at all, and hidden again once a later
        // filter finds books.
        if (Validators.isEmpty(dataList)) {
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
        }

        if (isPullDownRefresh) {
            // The pull-down label shows the time the refresh finished.
            listView.onPullDownRefreshComplete("最新更新："
                    + DateUtils.date2StringBySecond(new Date()));
        } else {
            listView.onScrollUpRefreshComplete("上滑更多");
            // With bookNum 10, a reply of 7 books clears the label and marks no more data. A reply
            // of exactly 10 keeps paging open, and if the next page comes back empty, 0 < 10 ends
            // paging then.
            if (result.getValue().getBook_list().length < bookNum) {
                listView.onScrollUpRefreshComplete("");
                listView.onScrollUpNoMoreData("");
            }
        }
    }

    // /////////////////////////////////////////////////////////网络请求线程

    public void requestBookInfo() {
        // A new task is built for each request. The argument order must match what
        // GetFilterBookListTask reads.
        GetFilterBookListTask getFilterBookListTask = new GetFilterBookListTask(
                this);
        getFilterBookListTask.setShowProgressDialog(false);
        getFilterBookListTask.setAsyncTaskSuccessCallback(this);
        getFilterBookListTask.setAsyncTaskFailCallback(this);
        getFilterBookListTask.execute(orderMode, filterSort, filterWord,
                filterTime, filterOther, bookNum, page, tab_type);
    }
}
