/*
 * Shows the user's reviews in a pull-to-refresh list that loads them page by page through
 * ReviewListDataTask. dgInit inflates the shared footprint layout, sets up the list and starts a
 * page-0 refresh. Pull-down resets mPage and replaces the adapter data. Scroll-up requests mPage +
 * 1 and bumps mPage only in the success callback. After each successful load, canLoad compares the
 * size of the returned list with MAX_LISTSIZE to choose between "more" and "no more data".
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.FootReviewAdapter;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.data.my.ReviewData;
import com.sylavo.novel.task.task.my.ReviewListDataTask;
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

public class FootPrintReviewPage extends DGBaseLayout implements BUPullToRefreshListViewListener {

    /**
     * Page size threshold: a returned list at least this long means another page may exist.
     */
    private static final int MAX_LISTSIZE = 10;
    private Activity mActivity;
    private BUPullToRefreshListView mListView;
    private FootReviewAdapter mAdapter;
    /**
     * Page number of the latest successful load; 0 after any refresh.
     */
    private int mPage = 0;

    public FootPrintReviewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootPrintReviewPage(Context context) {
        super(context);
    }

    public BUPullToRefreshListView getListView() {
        return mListView;
    }

    @Override
    protected void dgInit() {
        // Hosting this view outside an Activity context makes this cast throw.
        mActivity = (Activity) getContext();
        inflate(getContext(), R.layout.widgets_bookstore_my_footprtpage, this);
        initViews();
    }

    private void initViews() {
        mListView = (BUPullToRefreshListView) findViewById(R.id.refreshListView);
        mListView.setCanPullDown(true);
        // Scroll-up is disabled until a refresh succeeds, so no next page is requested before page
        // 0 has loaded.
        mListView.setCanScrollUp(false);
        mListView.setPullToRefreshListViewListener(this);
        mAdapter = new FootReviewAdapter(mActivity);
        mListView.setAdapter(mAdapter);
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
        ReviewListDataTask task = new ReviewListDataTask(mActivity);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<ReviewData>() {
            @Override
            public void successCallback(Result<ReviewData> result) {
                // review_list may be null; canLoad then reports no more data.
                List<ReviewInfo> data = result.getValue().review_list;
                if (isPullToRefresh) {
                    // The false-then-true sequence always ends with scroll-up loading turned on
                    // after a refresh.
                    mListView.setCanScrollUp(false);
                    mListView.setCanScrollUp(true);
                    mAdapter.resetListData(data);
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));

                } else {
                    // Incremented only here. For example, after pages 0 and 1 have loaded, mPage
                    // is 1 and the next scroll-up asks for 2; a failure keeps it at 1, so the
                    // retry asks for 2 again.
                    mPage++;
                    mAdapter.setListData(data);
                }
                // Called on both the refresh and the append path, so the footer state always
                // follows the size of the newest page.
                checkHasMore(data);
            }
        });
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<ReviewData>() {
            @Override
            public void failCallback(Result<ReviewData> result) {
                if (isPullToRefresh) {
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));
                } else {
                    // A failed page leaves the "pull for more" footer in place, so the same page
                    // can be requested again.
                    mListView.onScrollUpRefreshComplete("上拉更多");
                }
                LogUtils.e(result.getMessage());
            }
        });
        // The page number sent is 0 for a refresh and mPage + 1 for the next scroll-up page.
        task.execute(isPullToRefresh ? mPage : mPage + 1);
    }

    /**
     * 是否存在更多加载
     *
     * @param dataList
     * @return
     */
    public boolean canLoad(List<ReviewInfo> dataList) {
        // Nine items or a null list mean the end; 10 or more mean another request is allowed.
        return dataList != null && dataList.size() >= MAX_LISTSIZE;
    }

    private void checkHasMore(List<ReviewInfo> data) {
        if (canLoad(data)) {
            mListView.onScrollUpRefreshComplete("上拉更多");
        } else {
            mListView.onScrollUpNoMoreData("没有更多数据");
        }
    }
}
