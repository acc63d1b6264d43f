/*
 * Shows one book review with its paged list of reply comments, lets the user post a reply, and
 * shares a screenshot of the screen to the WeChat timeline. onCreate registers a broadcast
 * receiver that reloads the list from the start, then calls initWidgets, which wires the title
 * bar, reply box, share button and list and starts the first load. doPullDownRefresh and
 * doScrollUpRefresh set the shared mode and page fields and then call doRefresh, whose callbacks
 * fill dataList and update the adapter. reviewInfo is set only by a successful list load, and the
 * reply action does nothing until it is set.
 */
package com.sylavo.novel.activity.Found.review;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.adapter.ReviewCommentListAdapter;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.receiver.ReFreshReviewDetailReceiver;
import com.sylavo.novel.receiver.RefreshReviewReceiver;
import com.sylavo.novel.task.data.Found.GetReviewCommentListData;
import com.sylavo.novel.task.data.Found.GetSendReviewCommentData;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.task.Found.GetReviewCommentListTask;
import com.sylavo.novel.task.task.Found.GetSendReviewCommentTask;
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

public class ReviewDetailListActivity extends BaseActivity {

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;
    @InjectView(R.id.recommentLayout)
    private RecommentLayout recommentLayout;

    /**
     * Shared with the adapter and only ever changed in place (clear, add), so the adapter built in
     * initWidgets keeps showing this same list.
     */
    private List<ReviewCommentInfo> dataList = new ArrayList<ReviewCommentInfo>();
    private ReviewCommentListAdapter reviewCommentListAdapter;

    @InjectView(R.id.listView)
    private BUPullToRefreshListView listView;
    /**
     * Mode of the most recent list request: true for a reload from page 0, false for loading the
     * next page.
     */
    private boolean isPullDownRefresh;
    private String review_id;
    /**
     * Null until the first list load succeeds; each accepted list response, and each successful
     * reply, refreshes what the adapter is given.
     */
    private ReviewInfo reviewInfo;
    @InjectView(R.id.reommentEt)
    private TextView reommentEt;
    @InjectView(R.id.shareIv)
    private ImageView shareIv;

    /**
     * Page size sent with every list request; a scroll-up page with fewer than 5 items is taken as
     * the last one.
     */
    private int count = 5;
    /**
     * Zero for a pull-down reload, raised by one per scroll-up, and stepped back when that
     * scroll-up fails.
     */
    private int page = 0;
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public RecommentLayout getRecommentLayout() {
        return recommentLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bbs_detial);

        // Any refreshReviewDetail call reloads the comments from page 0, the same as a pull-down
        // gesture.
        reFreshReviewDetailReceiver=new ReFreshReviewDetailReceiver() {
            @Override
            public void refreshReviewDetail() {
                doPullDownRefresh();
            }
        };

        // Registered here and unregistered in onDestroy, so it is active for the life of this
        // activity.
        reFreshReviewDetailReceiver.register(this);

        initWidgets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        reFreshReviewDetailReceiver.unRegister(this);
    }

    private void initWidgets() {
        // The review id comes from the "REVIEWID" intent extra and is sent with every list
        // request.
        review_id = getIntent().getStringExtra("REVIEWID");
        titleLayout.configTitle("书评详情");
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configRightText("", null);

        reommentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first list load succeeds there is no review to reply to, so the tap
                // is ignored.
                if (reviewInfo == null) {
                    return;
                }
                recommentLayout.setVisibility(View.VISIBLE);
                recommentLayout.configTitle("写回复");
                // The input hint shows the name of the review's author.
                recommentLayout.configHintText(reviewInfo.getReader_info().getReader_name());
                recommentLayout.showInput();
                recommentLayout.sendClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = recommentLayout.getContentEt().getText().toString();
                        // Empty input only shows a reminder; no request is sent and the panel
                        // stays open.
                        if (Validators.isEmpty(content)) {
                            ToastUtil.diaplayKindlyReminder(ReviewDetailListActivity.this, "请输入内容");
                        } else {
                            GetSendReviewCommentTask getSendReviewCommentTask = new GetSendReviewCommentTask(ReviewDetailListActivity.this);
                            getSendReviewCommentTask.setShowProgressDialog(false);
                            getSendReviewCommentTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendReviewCommentData>() {
                                @Override
                                public void failCallback(Result<GetSendReviewCommentData> result) {
                                    LogUtils.e(result.getMessage());
                                    ToastUtil.diaplayKindlyReminder(ReviewDetailListActivity.this, result.getMessage());
                                }
                            });
                            getSendReviewCommentTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendReviewCommentData>() {
                                @Override
                                public void successCallback(Result<GetSendReviewCommentData> result) {
                                    ToastUtil.diaplayKindlyReminder(ReviewDetailListActivity.this, "回复成功");
                                    // Resets the reply panel (hidden, keyboard closed, its own
                                    // list cleared and collapsed, label and input restored) so the
                                    // next reply starts from a fresh panel.
                                    recommentLayout.getRecommentLayout().setVisibility(View.GONE);
                                    recommentLayout.hideInput();
                                    recommentLayout.getDataList().clear();
                                    recommentLayout.getListView().setVisibility(View.GONE);
                                    recommentLayout.getMoreIv().setText("更多");
                                    recommentLayout.getContentEt().setText("");

                                    ReviewInfo reviewInfo1 = result.getValue().getReview_info();
                                    ReviewCommentInfo reviewCommentInfo = result.getValue().getComment_info();
                                    // The new reply goes in at index 0 so it shows at the top at
                                    // once, without a reload; page and mode are not touched.
                                    dataList.add(0, reviewCommentInfo);
                                    // The adapter gets the review info returned with the reply
                                    // rather than the copy loaded with the list.
                                    reviewCommentListAdapter.notifyDataSetChanged(reviewInfo1);

                                    // Tells other screens that list reviews to refresh.
                                    RefreshReviewReceiver.notifyReceiver(ReviewDetailListActivity.this);
                                }
                            });
                            // Uses the id from the loaded reviewInfo, not the review_id intent
                            // extra.
                            getSendReviewCommentTask.execute(reviewInfo.getReview_id(), content);
                        }
                    }
                });
            }
        });


        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog alertDialog = new AlertDialog.Builder(ReviewDetailListActivity.this).create();
                View popWindow = LayoutInflater.from(ReviewDetailListActivity.this).inflate(R.layout.dialog_share_weixin, null);

                Display display = getWindowManager().getDefaultDisplay();
                int displayWidth = display.getWidth();
                int displayHeight = display.getHeight();
                // The dialog is shown before its window is resized and given the custom view, so
                // the content AlertDialog sets up when it is shown does not replace the inflated
                // share layout.
                alertDialog.show();
                // Width is half the screen plus 200 pixels, e.g. 1080 wide gives 540 + 200 = 740;
                // height wraps the content.
                alertDialog.getWindow().setLayout(displayWidth / 2 + 200, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.setTitle(null);
                alertDialog.getWindow().setContentView(popWindow);
                TextView yesTv = (TextView) popWindow.findViewById(R.id.yesTv);
                TextView cancelTv = (TextView) popWindow.findViewById(R.id.cancelTv);
                yesTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screenshot always goes to the same file, overwriting the previous
                        // one, and that path is what the WeChat image object reads below.
                        ScreenshotUtils.shotScreen(ReviewDetailListActivity.this, Constants.SDCARD_NOVEL_SHOTIMAGE + "review_detail.jpg");

                        alertDialog.dismiss();
                        // A new WeChat API object is built and registered on each share, so api is
                        // never null when sendReq runs.
                        regWX();
                        WXImageObject imageObject = new WXImageObject();
                        imageObject.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE + "review_detail.jpg");
                        WXMediaMessage msg = new WXMediaMessage(imageObject);
                        msg.description = "分享到朋友圈";
                        msg.mediaObject = imageObject;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds tags the request so separate shares get
                        // different transaction ids.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req);
                    }
                });
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        listView.setCanScrollUp(true);
        listView.setCanPullDown(true);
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

        // Starts the first load before the adapter exists; the adapter is built with reviewInfo as
        // it is at this moment, which is null unless that load has already finished, and later
        // loads pass the current value through notifyDataSetChanged.
        doPullDownRefresh();
        reviewCommentListAdapter = new ReviewCommentListAdapter(this, reviewInfo, dataList);
        listView.setAdapter(reviewCommentListAdapter);
    }


    /**
     * Copies the mode and page into finals so that each callback acts on the request it belongs
     * to, even if a later gesture changes the fields before the response arrives. Example:
     * scroll-up asks for page 1, then a pull-down resets page to 0; the late page-1 success sees 0
     * < 1 and is dropped, and a late page-1 failure leaves page at 0.
     */
    private void doRefresh() {
        final boolean pullDown = isPullDownRefresh;
        final int requestPage = page;
        GetReviewCommentListTask getReviewCommentListTask = new GetReviewCommentListTask(this);
        getReviewCommentListTask.setShowProgressDialog(false);
        getReviewCommentListTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetReviewCommentListData>() {
            @Override
            public void failCallback(Result<GetReviewCommentListData> result) {
                LogUtils.e(result.getMessage());
                // pullDown, the mode this request was started in, tells which footer or header to
                // close; page steps back only if no later refresh has moved it.
                if (pullDown) {
                    listView.onPullDownRefreshComplete("下拉刷新");
                } else {
                    if (page == requestPage) {
                        page--;
                    }
                    listView.onScrollUpRefreshComplete("上拉更多");
                }
            }
        });
        getReviewCommentListTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetReviewCommentListData>() {
            @Override
            public void successCallback(Result<GetReviewCommentListData> result) {
                if (!pullDown && page < requestPage) {
                    // A pull-down restarted paging after this scroll-up: its page is asked for again.
                    listView.onScrollUpRefreshComplete("上滑更多");
                    return;
                }
                ReviewCommentInfo[] notesSummarys = result.getValue().getReview_comment_list();
                // Each accepted response replaces reviewInfo, which also unlocks the reply action
                // after the first load.
                reviewInfo = result.getValue().getReview_info();
                if (pullDown) {
                    // A reload replaces the whole list with page 0.
                    dataList.clear();
                    for (ReviewCommentInfo n : notesSummarys) {
                        dataList.add(n);
                    }
                    listView.setCanScrollUp(false);
                    listView.setCanScrollUp(true);
                    listView.onPullDownRefreshComplete("最新更新:" + DateUtils.date2StringBySecond(new Date()));
                    reviewCommentListAdapter.notifyDataSetChanged(reviewInfo);
                } else {
                    // A scroll-up appends its page after what is already shown.
                    for (ReviewCommentInfo n : notesSummarys) {
                        dataList.add(n);
                    }
                    reviewCommentListAdapter.notifyDataSetChanged(reviewInfo);
                    // Example with count 5: a page of 3 comments gives 3 < 5, so the footer is
                    // closed and marked as having no more data; a page of 5 keeps scroll-up
                    // loading available.
                    if (notesSummarys.length < count || Validators.isEmpty(notesSummarys)) {
                        listView.onScrollUpRefreshComplete("");
                        listView.onScrollUpNoMoreData("");
                    } else {
                        listView.onScrollUpRefreshComplete("上滑更多");
                    }
                }
            }
        });
        // Arguments go in the order review id, page size, page number.
        getReviewCommentListTask.execute(review_id, count, page);
    }

    /**
     * The mode flag and page are set before the request, because doRefresh copies them for its
     * callbacks.

     */
    private void doPullDownRefresh() {
        isPullDownRefresh = true;
        page = 0;
        doRefresh();
    }

    private void doScrollUpRefresh() {
        // When isCanGoOn() returns false no request is made, and page and mode stay as they were.
        if (isCanGoOn()) {
            isPullDownRefresh = false;
            page++;
            doRefresh();
        }
    }

    /**
     * Creates the WeChat API for this activity and registers APP_ID with it; the share handler
     * calls this before every sendReq.
     */
    private void regWX() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Assigned in onCreate before anything registers or unregisters it.
     */
    private ReFreshReviewDetailReceiver reFreshReviewDetailReceiver;
}
