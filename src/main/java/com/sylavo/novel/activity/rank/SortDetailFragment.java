/*
 * Shows one category's book ranking as a paged pull-to-refresh list. The category index and sort
 * type are stored in the fragment arguments and read back in onCreate, and the view is inflated
 * once and reused across onCreateView calls. The first load is deferred through lazyLoad until the
 * view is prepared and visible, and init then wires the list listeners and requests page 0.
 * Pull-down clears the list and reloads page 0, while scroll-up requests the next page. Both
 * callbacks use isPullDownRefresh to decide which refresh indicator to close, and results are
 * appended to the shared dataList behind the adapter.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.adapter.MoreBookListAdapter;
import com.sylavo.novel.task.data.bookcity.GetFilterBookListData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetCategoryBookListTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description： 排行分类Fragment
 **/
public class SortDetailFragment extends delayFragment implements
        AsyncTaskFailCallback<GetFilterBookListData>,
        AsyncTaskSuccessCallback<GetFilterBookListData> {

    public static final int TYPE_BEST = 1;//人气

    public static final int TYPE_NEW = 2;//新书

    public static final int TYPE_FINISH = 3;//完结

    public static final int TYPE_FREE = 4;//免费

    private BUPullToRefreshListView listView;

    /**
     * Backing list shared with the adapter: callbacks append here and then notify the adapter, and
     * pull-down clears it first.
     */
    private List<BookInfo> dataList = new ArrayList<BookInfo>();

    private MoreBookListAdapter moreBookListAdapter;

    private GetCategoryBookListTask getCategoryTask;

    /**
     * Set by each refresh path before its request, so the callbacks know whether to close the
     * pull-down or the scroll-up indicator.
     */
    private boolean isPullDownRefresh;

    private String category_index;

    /**
     * Page size sent with every request; a reply shorter than this is taken as the last page.
     */
    private int bookNum = 10;

    /**
     * Zero-based page index; scroll-up increments it before requesting, and a failed scroll-up
     * steps it back.
     */
    private int page = 0;

    private int sort_type = 1;

    private View mContextView;


    public SortDetailFragment() {

    }

    /**
     * @param category_index 该分类的编号
     */
    public SortDetailFragment(String category_index, int sort_type) {
        this.category_index = category_index;
        this.sort_type = sort_type;
        // The values are also stored as arguments so onCreate can restore them when the system
        // re-creates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString("category_index", category_index);
        args.putInt("sort_type", sort_type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category_index = getArguments().getString("category_index");
        sort_type = getArguments().getInt("sort_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.d("SortDetailFragment onCreateView");
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached before being returned.
        if (mContextView != null) {
            ViewGroup parent = (ViewGroup) mContextView.getParent();
            if (parent != null) {
                parent.removeView(mContextView);
            }
        } else {
            // Inflating only on the first call keeps listView and dataList tied to one view
            // hierarchy.
            mContextView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_list, null);
            isPrepared = true;
            lazyLoad();
        }
        return mContextView;
    }

    private void init() {
        listView = (BUPullToRefreshListView) mContextView.findViewById(R.id.list);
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
        // The first request always asks for page 0, whatever the current value of page.
        loadList(sort_type, 1);
        moreBookListAdapter = new MoreBookListAdapter(getActivity(), dataList, MoreBookListAdapter.RightDataType.COUNT_CLICK);
        listView.setAdapter(moreBookListAdapter);

    }

    /**
     * A type of 1 forces page 0, and any other value sends the current page; for example, after
     * two scroll-ups it sends page 2 with a page size of 10.
     */
    private void loadList(int sort_type, int type) {
        // A new task is built for each request, and this fragment receives both its success and
        // failure callbacks.
        getCategoryTask = new GetCategoryBookListTask(getActivity());
        getCategoryTask.setShowProgressDialog(true);
        getCategoryTask.setAsyncTaskSuccessCallback(this);
        getCategoryTask.setAsyncTaskFailCallback(this);
        if (type == 1) {
            getCategoryTask.execute(category_index, sort_type, bookNum, 0);
        } else {
            getCategoryTask.execute(category_index, sort_type, bookNum, page);
        }
    }


    private void doPullDownRefresh() {
        // 是否是第一个元素，并且第一个元素已经完全显示
        if (listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= 0) {
            // A reload happens only when the first row is fully visible at the top; otherwise the
            // gesture just closes the indicator with no request.
            isPullDownRefresh = true;
            dataList.clear();
            moreBookListAdapter.notifyDataSetChanged();
            page = 0;
            loadList(sort_type, 1);
        } else {
            isPullDownRefresh = false;
            listView.onPullDownRefreshComplete("下拉刷新");
        }

    }

    private void doScrollUpRefresh() {
        if (isCanGoOn()) {
            isPullDownRefresh = false;
            page = page + 1;
            loadList(sort_type, 2);
        }
    }

    @Override
    protected void lazyLoad() {
        // Loading runs once: it needs the view to be inflated (isPrepared), the fragment to be
        // visible, and no earlier successful load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        init();
    }

    @Override
    public void failCallback(
            Result<GetFilterBookListData> result) {
        LogUtils.e(result.getMessage());
        if (isPullDownRefresh) {
            listView.onPullDownRefreshComplete("下拉刷新");
        } else {
            // The guard keeps page from going below zero; otherwise this undoes the increment from
            // doScrollUpRefresh so the same page is asked for again.
            if (page > 0) {
                page--;
            }
            listView.onScrollUpRefreshComplete("上滑更多");
        }
    }

    @Override
    public void successCallback(
            Result<GetFilterBookListData> result) {
        // Rows are appended rather than replaced, because pull-down has already cleared dataList
        // before its request.
        BookInfo[] temp = result.getValue().getBook_list();
        if (temp.length != 0) {
            for (int i = 0; i < temp.length; i++) {
                dataList.add(temp[i]);
            }
            if (isPullDownRefresh) {
                listView.onPullDownRefreshComplete("最新更新："
                        + DateUtils.date2StringBySecond(new Date()));
            } else {
                listView.onScrollUpRefreshComplete("上滑更多");
                // A short page ends paging; for example, 7 books against a bookNum of 10 shows the
                // no-more-data footer.
                if (result.getValue().getBook_list().length < bookNum) {
                    listView.onScrollUpRefreshComplete("");
                    listView.onScrollUpNoMoreData("没有更多内容了");
                }
            }
        } else {
            if (isPullDownRefresh) {
                listView.onPullDownRefreshComplete("最新更新："
                        + DateUtils.date2StringBySecond(new Date()));
            } else {
                // An empty scroll-up reply also ends paging, while an empty pull-down reply just
                // closes the indicator with a timestamp.
                listView.onScrollUpRefreshComplete("");
                listView.onScrollUpNoMoreData("没有更多内容了");
            }
        }
        moreBookListAdapter.notifyDataSetChanged();
        // Only a success sets this flag, so lazyLoad will not call init again after it.
        mHasLoadedOnce = true;
    }

}
