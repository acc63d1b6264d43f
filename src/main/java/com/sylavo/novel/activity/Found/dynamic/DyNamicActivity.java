/*
 * Shows a list of dynamic updates that is paged from the server, ten items at a time. A pull-down
 * reloads page 0 and replaces the list. A scroll-up loads the next page and appends it. Both go
 * through loadMessage, and the shared ispPullDownRefresh flag decides in the callbacks whether the
 * result replaces or extends dataList. The adapter is built on dataList itself, so the list is
 * changed in place and then notifyDataSetChanged() is called.
 */
package com.sylavo.novel.activity.Found.dynamic;

import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.DynamicAdapter;
import com.sylavo.novel.task.data.Found.GetDynamicListData;
import com.sylavo.novel.task.data.common.DynamicInfo;
import com.sylavo.novel.task.task.Found.GetDynamicListTask;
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

public class DyNamicActivity extends BaseActivity
{
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;
    private DynamicAdapter dynamicAdapter;
    /**
     * This flag is false until the first pull-down. So the first load from doFirstRefresh takes
     * the append branch, and its results go through the same "no more data" check as a scroll-up.
     */
    private boolean ispPullDownRefresh;

    /**
     * The adapter keeps this exact list object. It is only ever cleared or added to, never
     * reassigned.
     */
    private List<DynamicInfo> dataList=new ArrayList<DynamicInfo>();
    /**
     * The page size sent to the server. It is also the threshold for deciding whether more pages
     * may exist.
     */
    private int count=10;
    private int page=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_dynamic);

        initWidgets();
        doFirstRefresh();
    }

    private void initWidgets()
    {
        titleLayout.configReturn(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                }
        );
        titleLayout.configTitle("动态");
        // An empty label with a null listener leaves the right side of the title bar without an
        // action.
        titleLayout.configRightText("", null);

        listView.setCanPullDown(true);
        listView.setCanScrollUp(true);
        listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener()
        {
            @Override
            public void onPullDownRefresh()
            {
                doPullDownRefresh();
            }

            @Override
            public void onScrollUpRefresh()
            {
                doScrollUpRefresh();
            }
        });
        dynamicAdapter=new DynamicAdapter(this,dataList);
        listView.setAdapter(dynamicAdapter);
    }
    private void doFirstRefresh()
    {
        page=0;
        loadMessage();
    }

    private void doPullDownRefresh()
    {
        ispPullDownRefresh = true;
        page = 0;
        loadMessage();
    }

    private void doScrollUpRefresh()
    {
        if (isCanGoOn())
        {
            ispPullDownRefresh = false;
            // page is advanced before the request. The fail callback steps it back, so a retry
            // asks for the same page.
            page++;
            loadMessage();
        }
    }

    private void loadMessage()
    {
        GetDynamicListTask task=new GetDynamicListTask(this);
        task.setShowProgressDialog(false);
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetDynamicListData>()
        {
            @Override
            public void failCallback(Result<GetDynamicListData> result)
            {
                LogUtils.e(result.getMessage());
                if(ispPullDownRefresh)
                {
                    listView.onPullDownRefreshComplete("下拉刷新");
                }
                else
                {
                    // The guard keeps page from going below 0 when a load of page 0 fails while
                    // the flag is false.
                    if (page > 0)
                    {
                        page--;
                    }
                    listView.onScrollUpRefreshComplete("上滑更多");
                }
            }
        });
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetDynamicListData>()
        {
            @Override
            public void successCallback(Result<GetDynamicListData> result)
            {
                DynamicInfo[] dynamic_list = result.getValue().getDynamic_list();
                if(ispPullDownRefresh)
                {
                    // A pull-down replaces everything: the old items are cleared before the new
                    // page 0 is copied in.
                    dataList.clear();
                    for (int i=0;i < dynamic_list.length; i++)
                    {
                        dataList.add(dynamic_list[i]);
                    }
                    if(Validators.isEmpty(dataList))
                    {
                        toast("没有动态");
                    }
                    // Scroll-up is switched off and then on, so after a refresh it ends up enabled
                    // and paging can start again from page 0.
                    listView.setCanScrollUp(false);
                    listView.setCanScrollUp(true);
                    listView.onPullDownRefreshComplete("最新更新:" + DateUtils.date2StringBySecond(new Date()));
                    dynamicAdapter.notifyDataSetChanged();
                }
                else
                {
                    for (int i=0;i < dynamic_list.length;i++)
                    {
                        dataList.add(dynamic_list[i]);
                    }
                    // A full page means more may follow. For example, with count 10, a reply of 10
                    // items keeps the "load more" label, while 7 items (or 0) shows "no more
                    // data".
                    if(result.getValue().getDynamic_list().length >= count
                            && !Validators.isEmpty(result.getValue().getDynamic_list()))
                    {
                        listView.onScrollUpRefreshComplete("上拉刷新");
                    }
                    else
                    {
                        listView.onScrollUpRefreshComplete("");
                        listView.onScrollUpNoMoreData("没有更多数据了");
                    }
                    dynamicAdapter.notifyDataSetChanged();
                }
            }
        });
        // The argument order is page size, then page index.
        task.execute(count,page);
    }
}
