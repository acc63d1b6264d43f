/*
 * Shows the user's BBS posts in a pull-to-refresh list that loads them page by page through
 * BBSListDataTask. dgInit inflates the layout, sets up the list and fires the first refresh.
 * Pulling down resets the page counter and replaces the list contents. Scrolling up asks for the
 * next page and moves the counter only when that page arrives. After each successful load, a page
 * with fewer than 10 items switches the list to its "no more data" state.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.BBSAdapter;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.my.BBSData;
import com.sylavo.novel.task.task.my.BBSListDataTask;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.Date;
import java.util.List;

public class FootPrintBBSPage extends DGBaseLayout implements BUPullToRefreshListViewListener {

    private Activity mActivity;
    private BUPullToRefreshListView mListView;
    private BBSAdapter mAdapter;
    private List<BbsInfo> mListData;
    /**
     * Index of the last page loaded; a refresh resets it to 0, and it grows by one only when a
     * scroll-up load succeeds.
     */
    private int mPage = 0;

    public FootPrintBBSPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootPrintBBSPage(Context context) {
        super(context);
    }

    public BUPullToRefreshListView getListView() {
        return mListView;
    }

    @Override
    protected void dgInit() {
        // The cast requires the view to be inflated with an Activity context; any other context
        // throws ClassCastException.
        mActivity = (Activity) getContext();
        inflate(getContext(), R.layout.widgets_bookstore_my_footprtpage, this);
        initViews();
    }

    private void initViews() {
        mListView = (BUPullToRefreshListView) findViewById(R.id.refreshListView);
        mListView.setCanPullDown(true);
        // Scroll-up loading stays off until the first successful refresh turns it on.
        mListView.setCanScrollUp(false);
        mListView.setPullToRefreshListViewListener(this);
        mAdapter = new BBSAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        // The first load runs as a refresh for page 0.
        loadData(true);
    }

    @Override
    public void onPullDownRefresh() {
        mPage = 0;
        loadData(true);
    }

    @Override
    public void onScrollUpRefresh() {
        loadData(false);
    }

    private void loadData(final boolean isPullToRefresh) {
        BBSListDataTask task = new BBSListDataTask(mActivity);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BBSData>() {
            @Override
            public void successCallback(Result<BBSData> result) {
                // A null bbs_list is counted as "no more data" by canLoad.
                List<BbsInfo> data = result.getValue().bbs_list;
                if (isPullToRefresh) {
                    // Setting false and then true leaves scroll-up loading enabled after every
                    // successful refresh.
                    mListView.setCanScrollUp(false);
                    mListView.setCanScrollUp(true);
                    mAdapter.resetListData(data);
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));

                } else {
                    // The counter advances only on success. With mPage at 0, a scroll-up requests
                    // page 1 and success sets mPage to 1; if it fails, mPage stays 0 and the next
                    // scroll-up asks for page 1 again.
                    mPage++;
                    // Scroll-up results go to setListData, while a refresh uses resetListData.
                    mAdapter.setListData(data);
                }
                // Runs on both paths and ends the scroll-up loading state by choosing between
                // "more" and "no more data".
                checkHasMore(data);
            }
        });
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BBSData>() {
            @Override
            public void failCallback(Result<BBSData> result) {
                if (isPullToRefresh) {
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));
                } else {
                    // A failed scroll-up is reset to the "pull for more" state, so the user can
                    // try again.
                    mListView.onScrollUpRefreshComplete("上拉更多");
                }
                LogUtils.e(result.getMessage());
            }
        });
        // A refresh asks for mPage, which onPullDownRefresh has just set to 0; a scroll-up asks
        // for the page after the last one loaded.
        task.execute(isPullToRefresh ? mPage : mPage + 1);
    }

    /**
     * 是否存在更多加载
     *
     * @param dataList
     * @return
     */
    public boolean canLoad(List<BbsInfo> dataList) {
        // Exactly 10 items counts as more. A final page of exactly 10 leads to one more request,
        // and that request's shorter or empty result ends the paging.
        return dataList != null && dataList.size() >= 10;
    }

    private void checkHasMore(List<BbsInfo> data) {
        if (canLoad(data)) {
            mListView.onScrollUpRefreshComplete("上拉更多");
        } else {
            mListView.onScrollUpNoMoreData("没有更多数据");
        }
    }
}
