/*
 * Shows the user's tsukkomi entries in a pull-to-refresh list that loads them page by page through
 * TsukkoListDataTask, with the same flow as the other footprint pages. A refresh fetches page 0
 * and replaces the data. A scroll-up fetches mPage + 1 and advances mPage only when that load
 * succeeds. A page shorter than MAX_LISTSIZE switches the list to "no more data". A static helper
 * also sets a ListView's height to the sum of its measured item heights plus dividers, so the
 * whole list can be shown inside another scrolling container.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.TsuKKoAdapter;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.data.my.TsukkData;
import com.sylavo.novel.task.task.my.TsukkoListDataTask;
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

public class FootPrintTsukkoPage extends DGBaseLayout implements BUPullToRefreshListViewListener {

    /**
     * Minimum page length that still allows loading another page.
     */
    private static final int MAX_LISTSIZE = 10;
    private Activity mActivity;
    private BUPullToRefreshListView mListView;
    private TsuKKoAdapter mAdapter;
    /**
     * Last successfully loaded page; reset to 0 by a pull-down.
     */
    private int mPage = 0;

    public FootPrintTsukkoPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootPrintTsukkoPage(Context context) {
        super(context);
    }

    public BUPullToRefreshListView getListView() {
        return mListView;
    }

    @Override
    protected void dgInit() {
        // Requires an Activity context; other contexts fail at this cast.
        mActivity = (Activity) getContext();
        inflate(getContext(), R.layout.widgets_bookstore_my_footprtpage, this);
        initViews();
    }

    private void initViews() {
        mListView = (BUPullToRefreshListView) findViewById(R.id.refreshListView);
        mListView.setCanPullDown(true);
        // Scroll-up stays disabled until the first refresh succeeds.
        mListView.setCanScrollUp(false);
        mListView.setPullToRefreshListViewListener(this);
        mAdapter = new TsuKKoAdapter(mActivity);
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
        TsukkoListDataTask task = new TsukkoListDataTask(mActivity);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<TsukkData>() {
            @Override
            public void successCallback(Result<TsukkData> result) {
                // A null tsukkomi_list is treated by canLoad as the end of the data.
                List<TsukkomiInfo> data = result.getValue().tsukkomi_list;
                if (isPullToRefresh) {
                    // Ends with scroll-up loading enabled after a successful refresh.
                    mListView.setCanScrollUp(false);
                    mListView.setCanScrollUp(true);
                    mAdapter.resetListData(data);
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));

                } else {
                    // Moves forward only on success, so a failed scroll-up retries the same page
                    // number.
                    mPage++;
                    mAdapter.setListData(data);
                }
                // Sets the footer from the newest page's size on both the refresh and the append
                // path.
                checkHasMore(data);
            }
        });
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<TsukkData>() {
            @Override
            public void failCallback(Result<TsukkData> result) {
                if (isPullToRefresh) {
                    mListView.onPullDownRefreshComplete("最近更新：" + DateUtils.date2StringBySecond(new Date()));
                } else {
                    // Returns the footer to its "pull for more" state after a failed append so the
                    // load can be retried.
                    mListView.onScrollUpRefreshComplete("上拉更多");
                }
                LogUtils.e(result.getMessage());
            }
        });
        // Page 0 after a refresh, or the page after the last one loaded.
        task.execute(isPullToRefresh ? mPage : mPage + 1);
    }

    /**
     * 是否存在更多加载
     *
     * @param dataList
     * @return
     */
    public boolean canLoad(List<TsukkomiInfo> dataList) {
        // Ten or more items allow another request; fewer, or null, stop paging.
        return dataList != null && dataList.size() >= MAX_LISTSIZE;
    }

    private void checkHasMore(List<TsukkomiInfo> data) {
        if (canLoad(data)) {
            mListView.onScrollUpRefreshComplete("上拉更多");
        } else {
            mListView.onScrollUpNoMoreData("没有更多数据");
        }
    }


    /**
     * 重新计算ListView的高度
     *
     * @param listView
     */

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // The width spec uses UNSPECIFIED mode, so the list's current width is not imposed as a
        // limit when items are measured.
        int width = listView.getWidth();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED);
        View listItem = null;
        // The item view from the previous iteration is passed back as convertView, so an adapter
        // that reuses views measures one instance again and again.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            listItem = listAdapter.getView(i, listItem, listView);

            // 测量子View的宽高
            if (i == 0) {
                // Layout params are set only on the first item; a view reused on later passes
                // keeps them.
                listItem.setLayoutParams(new AbsListView.LayoutParams(
                        widthSpec, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            // Height is measured unconstrained, so each item reports its full natural height.
            listItem.measure(widthSpec, MeasureSpec.UNSPECIFIED);

            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Total height equals the item heights plus one divider between each pair. For example,
        // items of 40, 50 and 60 with a divider of 2 give 150 + 2 × 2 = 154; Math.max keeps the
        // divider term at 0 for an empty adapter.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        listView.setLayoutParams(params);

        // Focus is requested on the list once its new height has been applied.
        listView.requestFocus();
    }
}
