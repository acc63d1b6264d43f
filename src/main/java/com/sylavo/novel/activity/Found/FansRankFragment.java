/*
 * One page of the fans ranking for a type ("week", "month" or "total") that is sent unchanged to
 * GetMostMoneyFansListTask. The view is inflated once and kept in mContextView; later onCreateView
 * calls detach it from its old parent and return it again. Loading goes through lazyLoad, which
 * runs init only when the inherited flags show the view is prepared, the page is visible and
 * nothing has loaded yet. Only a non-empty successful reply sets mHasLoadedOnce, so after a
 * failure or an empty reply a later lazyLoad call can try again. Pull-down and scroll-up are both
 * off, so each load shows a single page.
 */
package com.sylavo.novel.activity.Found;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.delayFragment;
import com.sylavo.novel.adapter.UPRankListAdapter;
import com.sylavo.novel.task.data.Found.GetMostMoneyFansListData;
import com.sylavo.novel.task.data.common.Fansinfo;
import com.sylavo.novel.task.task.Found.GetMostMoneyFansListTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FansRankFragment extends delayFragment implements
        AsyncTaskFailCallback<GetMostMoneyFansListData>, AsyncTaskSuccessCallback<GetMostMoneyFansListData> {

    private GetMostMoneyFansListTask getUPListTask;
    private View mContextView;
    private BUPullToRefreshListView listView;
    private String type;
    private UPRankListAdapter adapter;
    /**
     * Replaced by a new list on each non-empty reply, together with a new adapter.
     */
    private List<Fansinfo> dataLists;

    /**
     * The system recreates fragments through this constructor. onCreate then takes the type back
     * from the arguments.
     */
    public FansRankFragment() {
    }

    public FansRankFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments holding "type"; the one-argument constructor sets them.
        type = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        LogUtils.d("ClickRankFragment onCreateView");

        // On a repeat call the kept view is reused instead of being inflated again, so its list
        // and adapter survive.
        if (mContextView != null) {
            ViewGroup parent = (ViewGroup) mContextView.getParent();
            if (parent != null) {
                // A view can have only one parent, so it is removed from the old container before
                // being returned.
                parent.removeView(mContextView);
            }
        } else {
            mContextView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_fragment_list, null);
            // isPrepared is set before lazyLoad, so the first check can pass if the page is
            // already visible.
            isPrepared = true;
            lazyLoad();
        }
        return mContextView;
    }

    private void init() {
        // listView is assigned only here, before the request starts, and successCallback relies on
        // it being set.
        listView = (BUPullToRefreshListView) mContextView.findViewById(R.id.list);
        listView.setCanPullDown(false);
        listView.setCanScrollUp(false);
        getdata();
    }

    private void getdata() {
        getUPListTask = new GetMostMoneyFansListTask(getActivity());
        getUPListTask.setShowProgressDialog(false);
        getUPListTask.setAsyncTaskSuccessCallback(this);
        getUPListTask.setAsyncTaskFailCallback(this);
        getUPListTask.execute(type);
    }

    @Override
    protected void lazyLoad() {
        // Any one of the three conditions is enough to skip the load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        init();
    }

    @Override
    public void failCallback(Result<GetMostMoneyFansListData> result) {
        // Failure is only logged and mHasLoadedOnce stays false, so a later lazyLoad call can
        // retry.
        LogUtils.e(result.getMessage());
    }

    @Override
    public void successCallback(Result<GetMostMoneyFansListData> result) {
        // A null value or a null reader list is treated as empty, which leads to the toast.
        Fansinfo[] items = result.getValue() == null || result.getValue().getReader_list() == null
                ? new Fansinfo[0] : result.getValue().getReader_list();
        if (items.length != 0) {
            dataLists = new ArrayList<Fansinfo>();
            for (int i = 0; i < items.length; i++) {
                dataLists.add(items[i]);
            }
            adapter = new UPRankListAdapter(getActivity(), dataLists, type);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // This is the only place mHasLoadedOnce is set, which stops further loads for this
            // fragment.
            mHasLoadedOnce = true;
        } else {
            Toast.makeText(getActivity(), "暂无土豪信息", Toast.LENGTH_SHORT).show();
        }
    }
}
