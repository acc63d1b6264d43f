/*
 * Shows one pageable list of posts for a given area mode and sort type, fetched 10 at a time by
 * GetDiscussionListTask. The view is inflated once and reused, and the list is only set up through
 * lazyLoad when the view is ready, the fragment is visible and nothing has loaded yet. The
 * fragment is itself the fail and success callback for each task, so both callbacks read
 * isPullDownRefresh and page as they stand when the response arrives. Pull-down reloads page 0
 * only when the list is at its top, scroll-up appends the next page, and a list-refresh broadcast
 * triggers the same pull-down path.
 */
package com.sylavo.novel.activity.Found.Bbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.adapter.DiscussionListAdapter;
import com.sylavo.novel.receiver.ReFreshBBsListReceiver;
import com.sylavo.novel.task.data.Found.GetDiscussionListData;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.task.Found.GetDiscussionListTask;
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

public class DiscussionAndHelpFragment extends delayFragment implements AsyncTaskFailCallback<GetDiscussionListData>,
        AsyncTaskSuccessCallback<GetDiscussionListData>{
    private int mode;
    /**
     * Sort types sent with each request; the hosting activity treats value minus one as the page
     * index.
     */
    public final static int TYPE_NEWREPLY=1;
    public final static int TYPE_NEWSEND=2;
    public final static int TYPE_MOSTGENFTIE=3;
    private int type;
    private View mContextView;
    private BUPullToRefreshListView listView;
    private List<BbsInfo> dataList=new ArrayList<BbsInfo>();
    private DiscussionListAdapter discussionListAdapter;
    private boolean isPullDownRefresh;
    /**
     * Posts requested per page; a shorter page ends scroll-up paging.
     */
    private int count = 10;
    private int page = 0;
    @InjectView(R.id.writeIv)private ImageView writeIv;
    private ReFreshBBsListReceiver reFreshBBsListReceiver;
    /**
     * Fragments must have a public no-argument constructor so the framework can recreate them.
     * onCreate then takes mode and type back from the arguments.
     */
    public DiscussionAndHelpFragment(){}
    /**
     * @param type 1：新回复 2：新发表 3：最多跟帖
     */
    public DiscussionAndHelpFragment(int mode,int type){
        this.mode=mode;
        this.type=type;
        Bundle args=new Bundle();
        args.putInt("mode",mode);
        args.putInt("type",type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode=getArguments().getInt("mode");
        type=getArguments().getInt("type");
        // The receiver is registered with the activity here and unregistered with getActivity() in
        // onDestroy.
        reFreshBBsListReceiver=new ReFreshBBsListReceiver() {
            @Override
            public void refreshBbsList() {
                doPullDownRefresh();
            }
        };
        reFreshBBsListReceiver.register(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("DiscussionAndHelpFragment onCreateView");
        // On later calls the same view is returned, first detached from its old parent, because a
        // view that still has a parent cannot be added to a new container.
        if (mContextView != null) {
            final ViewGroup parent = (ViewGroup) mContextView.getParent();
            if (parent != null){
                parent.removeView(mContextView);
            }
        }else{
            // First creation marks the view ready and tries lazyLoad; if the fragment is not
            // visible yet, lazyLoad returns and the list stays unset until a later lazyLoad passes
            // its checks.
            mContextView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_fragment_list, null);
            isPrepared=true;
            lazyLoad();
        }
        return mContextView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册 Receiver
        reFreshBBsListReceiver.unRegister(getActivity());
    }
    /**
     * Finds the list, wires both refresh directions, starts the first load and attaches the
     * adapter to the shared dataList.
     */
    private void initWidgets() {
        listView = (BUPullToRefreshListView) mContextView.findViewById(R.id.list);

        listView.setCanPullDown(true);
        listView.setCanScrollUp(true);
        // 刷新的实现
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

        loadDiscussionList();

        discussionListAdapter=new DiscussionListAdapter(getActivity(),dataList);
        listView.setAdapter(discussionListAdapter);

    }

    private void loadDiscussionList() {
        final GetDiscussionListTask getBbsListTask=new GetDiscussionListTask(getActivity());
        getBbsListTask.setShowProgressDialog(false);
        getBbsListTask.setAsyncTaskFailCallback(this);
        getBbsListTask.setAsyncTaskSuccessCallback(this);
        // Task parameters are mode, type, page size and page, in that order.
        getBbsListTask.execute(mode,type,count,page);
    }

    // 刷新
    private void doPullDownRefresh() {
        // listView stays null until initWidgets has run, so a broadcast before then does nothing.
        if(listView!=null){
            // Reloads only when the list is scrolled to the very top. Otherwise it just closes the
            // header without loading, and the page stays.
            if (listView.getChildCount() > 0 && listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0) {
                page=0;
                isPullDownRefresh = true;
                // The list is emptied here rather than in the callback, because successCallback
                // always appends.
                dataList.clear();
                discussionListAdapter.notifyDataSetChanged();
                loadDiscussionList();
            } else {
                isPullDownRefresh = false;
                listView.onPullDownRefreshComplete("下拉刷新");
            }
        }
    }

    // 上滑更多
    private void doScrollUpRefresh() {
        if (!isCanGoOn()) {
            return;
        }
        isPullDownRefresh = false;
        page++;
        loadDiscussionList();
    }


    @Override
    protected void lazyLoad() {
        // Runs setup at most once: it needs the view prepared, the fragment visible and no earlier
        // successful load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        initWidgets();
    }
    @Override
    public void successCallback(Result<GetDiscussionListData> result) {
        // Every successful load appends, whichever direction started it.
        BbsInfo[] bbsInfo_list=result.getValue().getBbs_list();
        for(int i=0;i<bbsInfo_list.length;i++){
            dataList.add(bbsInfo_list[i]);
        }
        discussionListAdapter.notifyDataSetChanged();
        if(isPullDownRefresh){
            listView.onPullDownRefreshComplete("最新更新" + DateUtils.date2StringBySecond(new Date()));
        }else{
            listView.onScrollUpRefreshComplete("上滑更多");

            // With count 10, a page of 4 posts closes the footer and marks that there is no more
            // data.
            if(result.getValue().getBbs_list().length<count){
                listView.onScrollUpRefreshComplete("");
                listView.onScrollUpNoMoreData("没有更多数据了");
            }
        }
        // Set only on success, so after a failed first load lazyLoad can still run initWidgets
        // again.
        mHasLoadedOnce=true;
    }

    @Override
    public void failCallback(Result<GetDiscussionListData> result) {
        LogUtils.e(result.getMessage());
        if(isPullDownRefresh){
            listView.onPullDownRefreshComplete("下拉刷新");
        }else{
            // Rolls back the page the failed scroll-up asked for, so it is requested again next
            // time; the guard keeps page from going below 0.
            if (page > 0) {
                page--;
            }
            listView.onScrollUpRefreshComplete("上滑更多");
        }
    }



}
