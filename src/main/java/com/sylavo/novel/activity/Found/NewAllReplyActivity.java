/*
 * Shows all replies under one forum comment, passed in the intent as "BBSCOMMENTINFO". Replies are
 * loaded ten per page through GetBbsAllReplyDataTask and appended to dataList, the list the
 * adapter reads. Paging is scroll-up only, since pull-down is disabled and its listener is empty.
 * A ReFreshAllReplyReceiver is registered in onCreate and unregistered in onDestroy; when
 * refreshAllReply fires, it clears the list and reloads from page 0. Tapping the reply field opens
 * RecommentLayout aimed at this comment and its author.
 */
package com.sylavo.novel.activity.Found;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.NewAllReplyAdapter;
import com.sylavo.novel.receiver.ReFreshAllReplyReceiver;
import com.sylavo.novel.task.data.Bbs.GetBbsAllReplyData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.task.task.Bbs.GetBbsAllReplyDataTask;
import com.sylavo.novel.view.BUPullToRefreshVerticalListView;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.List;

//全部回复界面
public class NewAllReplyActivity extends BaseActivity implements
        AsyncTaskFailCallback<GetBbsAllReplyData>,
        AsyncTaskSuccessCallback<GetBbsAllReplyData> {
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.listView)
    private BUPullToRefreshVerticalListView listView;
    @InjectView(R.id.recommentLayout)
    private RecommentLayout recommentLayout;
    @InjectView(R.id.reommentEt)
    private TextView recommentEt;
    private int page;
    /**
     * Page size sent with each request; a reply shorter than this ends paging.
     */
    private int count = 10;

    private BbsCommentInfo bbsCommentInfo;
    private String comment_id;
    private NewAllReplyAdapter newAllReplyAdapter;

    private ReFreshAllReplyReceiver reFreshAllReplyReceiver;
    private String old_reader_id;

    /**
     * Shared by reference with NewAllReplyAdapter, so it is cleared or appended to but never
     * replaced.
     */
    List<BbsCommentReplyInfo> dataList = new ArrayList<BbsCommentReplyInfo>();

    /**
     * Gives other code access to this screen's reply input layout.
     */
    public RecommentLayout getRecommentLayout() {
        return recommentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_new_all_reply);

        this.reFreshAllReplyReceiver = new ReFreshAllReplyReceiver() {
            @Override
            public void refreshAllReply() {
                listView.setCanScrollUp(false);
                listView.setCanScrollUp(true);
                // The rows are cleared and page reset before the request, so page 0 replaces the
                // list instead of being added after old rows.
                dataList.clear();
                newAllReplyAdapter.notifyDataSetChanged();
                page = 0;
                doRefresh();
            }
        };
        reFreshAllReplyReceiver.register(this);

        initWidgets();
    }

    @Override
    protected void onDestroy() {
        reFreshAllReplyReceiver.unRegister(this);
        super.onDestroy();
    }

    private void initWidgets() {

        // The intent must carry a BbsCommentInfo with reader info, because the comment id and the
        // author's reader id are both read from it here.
        bbsCommentInfo = (BbsCommentInfo) getIntent().getSerializableExtra("BBSCOMMENTINFO");
        comment_id = bbsCommentInfo.getComment_id();
        old_reader_id = bbsCommentInfo.getReader_info().getReader_id();
        titleLayout.configTitle("全部回复");
        titleLayout.configRightText("", null);
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAllReplyActivity.this.finish();
            }
        });
        listView.setCanPullDown(false);
        listView.setCanScrollUp(true);
        listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
            }

            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh();
            }
        });
        // First load, with page 0 and an empty list.
        doRefresh();
        newAllReplyAdapter = new NewAllReplyAdapter(this, bbsCommentInfo, dataList);
        listView.setAdapter(newAllReplyAdapter);

        recommentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommentLayout.setVisibility(View.VISIBLE);
                recommentLayout.configTitle("写回复");
                recommentLayout.configHintText(bbsCommentInfo.getReader_info().getReader_name());
                recommentLayout.showInput();

                // The reply is sent against this comment's id and its original author's reader id.
                recommentLayout.sendInReplyRecomment(comment_id, old_reader_id);
            }
        });
    }

    /**
     * Requests the current page only and never clears dataList; callers reset page and rows when
     * they need a fresh list.
     */
    private void doRefresh() {

        GetBbsAllReplyDataTask getBbsAllReplyDataTask = new GetBbsAllReplyDataTask(this);
        getBbsAllReplyDataTask.setShowProgressDialog(false);
        getBbsAllReplyDataTask.setAsyncTaskFailCallback(this);
        getBbsAllReplyDataTask.setAsyncTaskSuccessCallback(this);
        getBbsAllReplyDataTask.execute(comment_id, count, page);
    }

    private void doScrollUpRefresh() {
        // page is raised before the request, and failCallback lowers it again if the request
        // fails.
        if (isCanGoOn()) {
            page++;
            doRefresh();
        }
    }

    //////////////////////////////////////////////////////////网络请求数据结果回调


    @Override
    public void failCallback(Result<GetBbsAllReplyData> result) {
        LogUtils.e(result.getMessage());
        // The failed page is handed back: after a failed first load the next scroll-up asks for
        // page 0 again. Rows already loaded stay in the list.
        page--;

        listView.onScrollUpRefreshComplete("上滑更多");
    }

    @Override
    public void successCallback(Result<GetBbsAllReplyData> result) {
        List<BbsCommentReplyInfo> bbsCommentReplyInfos = result.getValue().getBbs_comment_reply_list();

        // New replies are appended after the rows already shown.
        dataList.addAll(bbsCommentReplyInfos);
        newAllReplyAdapter.notifyDataSetChanged();

        // With count 10, a reply of 4 replies or an empty reply marks no more data; exactly 10
        // keeps scroll-up paging open.
        if (bbsCommentReplyInfos.size() < count || Validators.isEmpty(bbsCommentReplyInfos)) {
            listView.onScrollUpRefreshComplete("");
            listView.onScrollUpNoMoreData("没有更多数据了");
        } else {
            listView.onScrollUpRefreshComplete("上滑更多");
        }
    }
}
