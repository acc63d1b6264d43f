/*
 * Shows the user's messages from a local message DAO, which is filled by a network task that
 * fetches messages newer than a stored last id. On create it sets up the title bar (back, and a
 * clear action that asks first), attaches the adapter with only scroll-up loading on, and runs the
 * first load. Each successful load saves the first returned message's id as the next last id,
 * stores every fetched message with status "1", and then refills the adapter from the whole DAO.
 * So the list shows stored rows, not just the page just fetched.
 */
package com.sylavo.novel.activity.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.App;
import com.sylavo.novel.R;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.dao.MessageDao;
import com.sylavo.novel.entity.MessageInfo;
import com.sylavo.novel.task.data.my.MessageData;
import com.sylavo.novel.task.task.my.MessageListDataTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.ioc.app.BPFragmentActivity;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.List;

public class MessageCenterActivity extends BPFragmentActivity {
    @InjectView(R.id.titleLayout)
    private TitleLayout mTitleLayout;

    @InjectView(R.id.refreshListView)
    private BUPullToRefreshListView refreshView;

    private MessageCenterActivity mActivity;
    private MessageCenterAdapter mAdapter;
    /**
     * Source of every row the list shows: loadData inserts into it, refershList and clean read or
     * empty it.
     */
    private MessageDao messagedao = DaoFactory.getMessagedao();


    /**
     * Page-size threshold for canLoad: a fetch with at least 10 messages keeps scroll-up loading
     * on, fewer turns it off.
     */
    private final static int MAX_LISTSIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter);
        initViews();
        initData();

    }

    private void initViews() {
        mActivity = this;
        mTitleLayout.configTitle("消息中心");
        mTitleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleLayout.configRightText("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
    }

    private void clean() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要清空消息列表吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<MessageInfo> lst = messagedao.queryAll();
                if (!Validators.isEmpty(lst)) {
                    // The last id stays the newest one fetched (saved by loadData), so cleared
                    // messages, and rows deleted before, are not fetched again. Nothing happens
                    // when the DAO is empty.
                    messagedao.deleteAll();
                    mAdapter.clean();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    private void initData() {
        mAdapter = new MessageCenterAdapter(this);
        refreshView.setAdapter(mAdapter);
        // Only loading at the end of the list is enabled, which is why onPullDownRefresh below is
        // left empty.
        refreshView.setCanScrollUp(true);
        refreshView.setCanPullDown(false);
        refreshView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onScrollUpRefresh() {
                loadData();
            }

            @Override
            public void onPullDownRefresh() {
            }
        });
        // The adapter must be set first, because the success callback ends in refershList, which
        // writes into mAdapter.
        loadData();
    }

    /**
     * Reads LASTID from the private MESSAGE_CACHE_LASTID preferences and falls back to "0" when
     * none was saved, so a first run sends "0" to the task.
     */
    public static String getLastId() {
        SharedPreferences preferences = App.getContext().getSharedPreferences("MESSAGE_CACHE_LASTID", Context.MODE_PRIVATE);
        return preferences == null ? "0" : preferences.getString("LASTID", "0");
    }

    public static void setLastId(String lastId) {
        // commit writes synchronously and returns only once the value is stored.
        App.getContext().getSharedPreferences("MESSAGE_CACHE_LASTID", Context.MODE_PRIVATE).edit().putString("LASTID", lastId).commit();
    }

    private void loadData() {
        final MessageListDataTask task = new MessageListDataTask(mActivity);
        task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<MessageData>() {
            @Override
            public void successCallback(Result<MessageData> result) {
                List<MessageInfo> list = result.getValue().message_list;
                // A non-empty page only ends the loading state; a null or empty page shows the
                // no-more-data footer.
                if (!Validators.isEmpty(list)) {
                    refreshView.onScrollUpRefreshComplete("您还没有收到新通知哦~~");
                } else {
                    refreshView.onScrollUpNoMoreData("没有更多");
                }
                // For example, a page of 10 messages keeps scroll-up on and a page of 7 turns it
                // off.
                refreshView.setCanScrollUp(canLoad(list));

                if (list != null && list.size() > 0) {
                    // The first message's id becomes the next value passed to the task by
                    // getLastId.
                    setLastId(list.get(0).getMessage_id());
                    for (MessageInfo msg : list) {
                        // Every fetched message is stored with status "1" before insertion.
                        msg.setStatus("1");
                        messagedao.insertMessage(msg);
                    }
                }
                // Runs even for an empty page, so rows stored by earlier loads still appear.
                refershList();
            }

        });
        task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<MessageData>() {
            @Override
            public void failCallback(Result<MessageData> result) {
                // Nothing else in this class turns scroll-up loading back on after a failure.
                refreshView.setCanScrollUp(false);
                refreshView.onScrollUpNoMoreData("没有更多");
            }
        });
        task.execute(getLastId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Replaces the adapter's rows with every message currently stored in the DAO.
     */
    public void refershList() {
        List<MessageInfo> lst = messagedao.queryAll();
        mAdapter.resetList(lst);
    }

    public void onEventMainThread(long event) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * False for a null page or one with fewer than MAX_LISTSIZE entries.
     */
    public boolean canLoad(List<MessageInfo> pageList) {
        return (pageList != null && pageList.size() >= MAX_LISTSIZE);
    }


}
