/*
 * Shows one forum post and its comments in a pull-to-refresh list, fetching post info plus one
 * page of comments per request for the post id taken from the "bbs.id" extra. Pulling down resets
 * to page 0 and replaces the comments, and scrolling up moves to the next page and appends. Either
 * kind of load, and a broadcast through the receiver registered in onCreate, ends in
 * loadBbsDetail, whose callbacks branch on isPullDownRefresh. Tapping the comment box opens
 * RecommentLayout; a sent comment is put first in the list and the adapter is given the post info
 * the server returns. The share icon saves a screenshot to a file and sends that image to the
 * WeChat timeline.
 */
package com.sylavo.novel.activity.Found.Bbs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.BbsDetailAdapter;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.receiver.ReFreshBbsDetailReceiver;
import com.sylavo.novel.task.data.Bbs.GetBbsDetailInfoData;
import com.sylavo.novel.task.data.Bbs.GetSendBbsRecommentData;
import com.sylavo.novel.task.data.common.BbsCommentInfo;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.task.Bbs.GetBbsDetailDataTask;
import com.sylavo.novel.task.task.Bbs.GetSendRecommentDataTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.recomment.RecommentLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.DateUtils;
import com.valratro.bigapple.lib.utils.ScreenshotUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;
import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListViewListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帖子详细页面
 */
public class BbsDetailActivity extends BaseActivity {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.shareIv)
    private ImageView shareIv;

    @InjectView(R.id.recommentLayout)
    private RecommentLayout recommentLayout;
    /**
     * Inflated once in onCreate and set as the whole content view.
     */
    private View contentView;

    @InjectView(R.id.reommentEt)
    private TextView recommentEt;

    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;

    /**
     * Null until the first detail load or sent comment succeeds; each success replaces it with the
     * server's copy, and the comment box ignores taps while it is null.
     */
    private  BbsInfo bbsInfo;
    private BbsDetailAdapter bbsDetailAdapter;
    private String bbs_id;
    /**
     * The same list object is handed to the adapter, so every change here is made in place and
     * followed by a notify call.
     */
    private List<BbsCommentInfo> dataList=new ArrayList<BbsCommentInfo>();
    /**
     * Set just before each load; the callbacks read it to decide between replacing and appending
     * comments.
     */
    private boolean isPullDownRefresh;
    /**
     * Comments requested per page; a page shorter than this ends scroll-up paging.
     */
    private int count = 5;
    /**
     * Zero-based page index sent with each request; pull-down resets it to 0.
     */
    private int page = 0;
    private Handler handler=new Handler();
    public RecommentLayout getRecommentLayout() {
        return recommentLayout;
    }
    private ReFreshBbsDetailReceiver reFreshBbsDetailReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_bbs_detial, null);
        setContentView(contentView);
        // Any refresh broadcast runs the same reload as a pull-down, so the comment list is
        // rebuilt from page 0.
        reFreshBbsDetailReceiver=new ReFreshBbsDetailReceiver() {
            @Override
            public void refreshBbsDetail() {
                doPullDownReferesh();
            }
        };
        // Registered before initWidgets starts the first load; onDestroy unregisters it with the
        // same context.
        reFreshBbsDetailReceiver.register(this);
        initWidgets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reFreshBbsDetailReceiver.unRegister(this);
    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Reads the post id, wires the title, share and list listeners, starts the first load and
     * attaches the adapter.
     */
    private void initWidgets() {
        bbs_id=getIntent().getStringExtra("bbs.id");
        titleLayout.configReturn(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configTitle("帖子详情");
        // Empty right-hand title text with no click handler.
        titleLayout.configRightText("", null);
        shareIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain AlertDialog whose window content is replaced by the custom share layout.
                final AlertDialog dialog = new AlertDialog.Builder(BbsDetailActivity.this)
                        .create();
                View view = LayoutInflater.from(BbsDetailActivity.this).inflate(
                        R.layout.dialog_share_weixin, null);
                Display display =  getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // show() runs before the window is sized and filled, so the dialog's own layout is
                // already in place when the custom view replaces it.
                dialog.show();
                // Dialog width is half the screen width plus 200 px; on a 1080 px wide screen that
                // gives 540 + 200 = 740 px.
                dialog.getWindow().setLayout(width / 2+ 200, LayoutParams.WRAP_CONTENT);
                dialog.setTitle(null);
                dialog.getWindow().setContentView(view);
                TextView yesTv = (TextView) view.findViewById(R.id.yesTv);
                TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
                yesTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screenshot is written to this path first, because the WeChat image
                        // object below reads the image from the same file.
                        ScreenshotUtils.shotScreen(BbsDetailActivity.this, Constants.SDCARD_NOVEL_SHOTIMAGE+"bbs_detail.jpg");
                        dialog.dismiss();
                        // api is only created in regWX, so this call must come before api.sendReq.
                        regWX();

                        WXImageObject imgObj = new WXImageObject();
                        imgObj.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE+"bbs_detail.jpg");

                        WXMediaMessage msg = new WXMediaMessage(imgObj);
                        msg.description = "分享到朋友圈";

                        msg.mediaObject = imgObj;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction
                        // tag.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Targets the timeline scene rather than a single chat.
                        req.scene=SendMessageToWX.Req.WXSceneTimeline;

                        api.sendReq(req);
                    }
                });
                cancelTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        listView.setCanPullDown(true);
        listView.setCanScrollUp(true);
        // 刷新的实现
        listView.setPullToRefreshListViewListener(new BUPullToRefreshListViewListener() {
            @Override
            public void onPullDownRefresh() {
                doPullDownReferesh();
            }
            @Override
            public void onScrollUpRefresh() {
                doScrollUpRefresh();
            }
        });

        // The adapter below is built while bbsInfo is still null; it gets the real post info
        // through notifyDataSetChanged(bbsInfo) once a load succeeds.
        doPullDownReferesh();

        bbsDetailAdapter=new BbsDetailAdapter(this,bbsInfo,dataList);
        listView.setAdapter(bbsDetailAdapter);

        recommentEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bbsInfo == null) {
                    return;
                }
                recommentLayout.setVisibility(View.VISIBLE);
                // The input hint is built from the post author's name.
                recommentLayout.configHintText(bbsInfo.getReader_info().getReader_name());
                recommentLayout.showInput();

                recommentLayout.configTitle("写评论");
                // A new send handler is installed on every tap of the comment box, and it captures
                // the current bbsInfo for the post id.
                recommentLayout.sendClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = recommentLayout.getContentEt().getText().toString();
                        // Empty input shows a reminder and sends nothing.
                        if (Validators.isEmpty(content)) {
                            ToastUtil.diaplayKindlyReminder(BbsDetailActivity.this, "请输入内容");
                            return;
                        }

                        // 发送评论任务
                        GetSendRecommentDataTask getSendRecommentDataTask = new GetSendRecommentDataTask(BbsDetailActivity.this);
                        getSendRecommentDataTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendBbsRecommentData>() {
                            @Override
                            public void failCallback(Result<GetSendBbsRecommentData> result) {
                                LogUtils.e(result.getMessage());
                                ToastUtil.diaplayKindlyReminder(BbsDetailActivity.this, result.getMessage());
                            }
                        });
                        getSendRecommentDataTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendBbsRecommentData>() {
                            @Override
                            public void successCallback(Result<GetSendBbsRecommentData> result) {
                                ToastUtil.diaplayKindlyReminder(BbsDetailActivity.this, "评论成功");
                                // Hides and clears the input panel and collapses its list, so the
                                // next tap starts from a blank panel.
                                recommentLayout.getRecommentLayout().setVisibility(View.GONE);
                                recommentLayout.hideInput();

                                recommentLayout.getDataList().clear();
                                recommentLayout.getListView().setVisibility(View.GONE);
                                recommentLayout.getMoreIv().setText("更多");

                                recommentLayout.getContentEt().setText("");

                                // The response carries both the updated post and the new comment;
                                // the comment goes in at index 0 so it shows first without a
                                // reload.
                                bbsInfo=result.getValue().getBbs_info();
                                final BbsCommentInfo info=result.getValue().getComment_info();
                                dataList.add(0,info);
                                bbsDetailAdapter.notifyDataSetChanged(bbsInfo);
                            }
                        });
                        // Task parameters are the post id and the comment text, in that order.
                        getSendRecommentDataTask.execute(new String[]{bbsInfo.getBbs_id(), content});
                    }
                });
            }
        });
    }



    /**
     * Builds a detail task without a progress dialog, then runs it with the post id, page size and
     * current page.
     */
    private void loadBbsDetail() {
        final GetBbsDetailDataTask getBbsListTask=new GetBbsDetailDataTask(this);
        getBbsListTask.setShowProgressDialog(false);
        getBbsListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetBbsDetailInfoData>() {
            @Override
            public void failCallback(Result<GetBbsDetailInfoData> result) {
                LogUtils.e(result.getMessage());
                // A failed pull-down only closes the header. A failed scroll-up rolls page back,
                // so the next scroll asks for the same page again; for example page 1 goes to 2,
                // fails, returns to 1, and the next scroll retries 2.
                if(isPullDownRefresh){
                    listView.onPullDownRefreshComplete("下拉刷新");
                }else{
                    page--;
                    listView.onScrollUpRefreshComplete("上滑更多");
                }
            }
        });
        getBbsListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetBbsDetailInfoData>() {
            @Override
            public void successCallback(Result<GetBbsDetailInfoData> result) {
                // Post info is taken from every successful response, whichever kind of load it
                // was.
                bbsInfo=result.getValue().getBbs_info();
                if(!isPullDownRefresh){
                    List<BbsCommentInfo> comment_info_list=result.getValue().getBbs_comment_list();

                    for(BbsCommentInfo info : comment_info_list){
                        dataList.add(info);
                    }

                    // A short page ends paging: with count 5, a page of 3 comments closes the
                    // footer and marks that there is no more data.
                    if(comment_info_list.size()<count || Validators.isEmpty(comment_info_list)){
                        listView.onScrollUpRefreshComplete("");
                        listView.onScrollUpNoMoreData("");
                    } else {
                        listView.onScrollUpRefreshComplete("上滑更多");
                    }
                }else{
                    // A pull-down replaces the whole list with page 0.
                    dataList.clear();
                    List<BbsCommentInfo> comment_info_list=result.getValue().getBbs_comment_list();

                    if(!Validators.isEmpty(comment_info_list)){
                        for(BbsCommentInfo info : comment_info_list){
                            dataList.add(info);
                        }
                    }

                    // 重置上滑更多的状态
                    listView.setCanScrollUp(false);
                    listView.setCanScrollUp(true);
                    // The header closes with the current time to the second.
                    listView.onPullDownRefreshComplete("最新更新：" + DateUtils.date2StringBySecond(new Date()));
                }
                bbsDetailAdapter.notifyDataSetChanged(bbsInfo);
            }
        });
        getBbsListTask.execute(bbs_id,count,page);
    }

    /**
     * The flag and page are set before the load because the callbacks read both when the response
     * arrives.
     */
    private void doPullDownReferesh() {
        isPullDownRefresh = true;
        page = 0;
        loadBbsDetail();
    }


    // 上拉更多
    private void doScrollUpRefresh() {
        if (!isCanGoOn()) {
            return;
        }
        // Flag and page change only after the guard passes, so a refused scroll-up leaves the
        // paging state as it was.
        isPullDownRefresh = false;
        page++;
        loadBbsDetail();
    }

    /**
     * Creates a new IWXAPI instance and registers APP_ID with it each time it is called, replacing
     * any earlier api.
     */
    private void regWX(){
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);

        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

}
