/*
 * A pop-up input panel for writing short comments and replies: it inflates its own text field,
 * quick-reply picker, send area and cancel area, and each send method below arms the send area
 * with one kind of upload. Quick-reply strings come from GetMetaData once at construction; element
 * 0 is shown directly in firstSelect, and the rest are copied into dataList, which backs the
 * ListView adapter, only while the list is expanded. Callers construct the view (both constructors
 * run dgInit), then call exactly one of the send methods or sendClick, because each replaces
 * sendLayout's single click listener and the last call wins. A successful upload always hides the
 * panel, collapses the quick-reply list, clears the text and broadcasts a refresh so other screens
 * reload.
 */
package com.sylavo.novel.widgets.recomment;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.QuickReplyAdapter;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.receiver.AddTukkomiReceiver;
import com.sylavo.novel.receiver.InvalidateAllReply;
import com.sylavo.novel.receiver.ReFreshAllReplyReceiver;
import com.sylavo.novel.receiver.ReFreshBbsDetailReceiver;
import com.sylavo.novel.receiver.ReFreshNewAllReviewReceiver;
import com.sylavo.novel.receiver.ReFreshReviewDetailReceiver;
import com.sylavo.novel.receiver.ReFreshTsukkomiReceiver;
import com.sylavo.novel.task.data.Bbs.GetSendBbsRecommentData;
import com.sylavo.novel.task.data.Bbs.GetSendInReplyData;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.Found.GetSendInReplyReviewData;
import com.sylavo.novel.task.data.Found.GetSendReviewCommentData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.Bbs.GetSendInReplyDataTask;
import com.sylavo.novel.task.task.Bbs.GetSendRecommentDataTask;
import com.sylavo.novel.task.task.Found.GetSendInReplyReviewTask;
import com.sylavo.novel.task.task.Found.GetSendReviewCommentTask;
import com.sylavo.novel.task.task.Found.GetSendTsukkomiTask;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Both constructors funnel into dgInit, so the child views exist before any getter or config
 * method is usable.
 */
public class RecommentLayout extends LinearLayout{

    /**
     * Read once in dgInit; it must hold at least one entry, since element 0 is read
     * unconditionally for firstSelect.
     */
    private String[] quick_reply_list;
	private ImageView cancelIv;
	private ImageView sendIv;
	private EditText contentEt;
	private TextView moreIv;
	private ListView listView;
    /**
     * The same list instance is handed to QuickReplyAdapter, so changes made here plus
     * notifyDataSetChanged are what the ListView shows; replacing the reference would detach it
     * from the adapter.
     */
    private List<String> dataList = new ArrayList<>();
    private QuickReplyAdapter quickReplyAdapter;

    public TextView getMoreIv() {
        return moreIv;
    }

    private LinearLayout recommentLayout;
    private TextView title;
    private View viewBackGround;
    private LinearLayout cancelLayout;
    private RelativeLayout sendLayout;
    public ListView getListView() {
        return listView;
    }

    /**
     * Stored only to be null-checked in the cancel handler.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    private View contentView;

    public RecommentLayout(Context context) {
        super(context);
        dgInit();
    }

    public RecommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dgInit();
    }

    public List<String> getDataList() {
        return dataList;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    /**
     * When set, sendDanMu's success path increments this object's tsukkomi count and persists it;
     * when null that update is skipped.
     */
    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    private ChapterInfo chapterInfo;

    public EditText getContentEt() {
        return contentEt;
    }

    public LinearLayout getRecommentLayout() {
        return recommentLayout;
    }

    private TextView firstSelect,selectReply;
    /**
     * Inflation must come before the findViewById calls, and the adapter is attached last; click
     * handlers that call quickReplyAdapter only run after construction, so it is set by then.
     */
    protected void dgInit(){
        inflate(getContext(), R.layout.widgets_write_things, this);
        quick_reply_list = GetMetaData.getInstance().getQuick_reply_list();
        cancelIv = (ImageView) findViewById(R.id.cancelIv);
        sendIv = (ImageView) findViewById(R.id.sendIv);
        contentEt = (EditText) findViewById(R.id.contentEt);
        moreIv = (TextView) findViewById(R.id.moreIv);
        listView = (ListView) findViewById(R.id.listView);
        recommentLayout = (LinearLayout) findViewById(R.id.recommentLayout);
        title = (TextView) findViewById(R.id.title);
        viewBackGround = findViewById(R.id.viewBackGround);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLayout);
        sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);
        firstSelect = (TextView) findViewById(R.id.firstSelect);
        selectReply = (TextView) findViewById(R.id.selectReply);

        // An empty quick_reply_list throws here with an index out of bounds, since there is no
        // length check.
        firstSelect.setText(quick_reply_list[0]);
        firstSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor position uses firstSelect.length(), which equals the length of the
                // text just copied into the field.
                contentEt.setText(firstSelect.getText().toString());
                //将光标定位到文字最后
                contentEt.setSelection(firstSelect.length());
            }
        });

        // Tapping the text field collapses the quick-reply list and resets the toggle label, so
        // the keyboard and the list are not shown together.
        contentEt.setOnClickListener(new OnClickListener(){


            @Override
            public void onClick(View arg0) {
                dataList.clear();
                listView.setVisibility(View.GONE);
                moreIv.setText("更多");
            }
        });
        // Tapping the dimmed background discards the draft, closes the keyboard and hides the
        // panel, but leaves the quick-reply list state as it was.
        viewBackGround.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEt.setText("");
                ContextUtils.showSoftInput(getContext(),  contentEt, false);
                recommentLayout.setVisibility(View.GONE);
            }
        });
        cancelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does everything the background tap does and also resets the quick-reply
                // list, so the next opening starts collapsed.
                contentEt.setText("");
                ContextUtils.showSoftInput(getContext(),  contentEt, false);
                recommentLayout.setVisibility(View.GONE);

                dataList.clear();
                listView.setVisibility(View.GONE);
                moreIv.setText("更多");

                // 实现刷新全部评论功能
                InvalidateAllReply.notifyReceiver(getContext());
                if (null != contentView) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                        }
                    }, 2000);

                }
            }
        });
        // The label text doubles as the toggle state: "更多" means collapsed and "收起" means
        // expanded. Expanding appends entries 1 to n-1 without clearing first, e.g. four quick
        // replies put three items in dataList, so every path that sets the label back to "更多" also
        // clears dataList to keep entries from piling up.
        moreIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (moreIv.getText().toString().equals("更多")) {
                    //显示出listView
                    listView.setVisibility(View.VISIBLE);
                    moreIv.setText("收起");
                    //显示出listView 之后，将第一个内容涮掉，因为第一个内容显示在上方了
                    for(int i = 1;i < quick_reply_list.length;i++){
                        dataList.add(quick_reply_list[i]);
                    }
                    // The keyboard is hidden while the list is open so the list has room;
                    // collapsing brings it back through showInput.
                    hideInput();
                }else{
                    listView.setVisibility(View.GONE);
                    moreIv.setText("更多");
                    dataList.clear();
                    showInput();
                }
                // Runs after either branch because both change dataList.
                quickReplyAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index dataList, which is shifted by one from quick_reply_list:
                // position 0 is quick_reply_list[1].
                String con = dataList.get(position);
                contentEt.setText(con);
                //将光标定位到文字最后
                contentEt.setSelection(contentEt.length());
            }
        });

        quickReplyAdapter = new QuickReplyAdapter(getContext(), dataList);
        listView.setAdapter(quickReplyAdapter);
    }

    /**
     * 对弹出框编辑显示的提醒话
     * @param content
     */
    public void configHintText(String content){
        // For content "Tom" the hint becomes "回复 Tom（150字以内）：". The 150 appears only in the hint;
        // the send methods here check length only in sendDanMu and sendTsukkomi, against 50.
        contentEt.setHint("回复 "+content+"（150字以内）：");
    }

    /**
     * The field is made focusable and given focus before the keyboard is requested, so the
     * keyboard attaches to contentEt.
     */
    public void showInput(){
        //设置可获得焦点
        contentEt.setFocusable(true);
        contentEt.setFocusableInTouchMode(true);
        //请求获得焦点
        contentEt.requestFocus();
        ContextUtils.showSoftInput(getContext(),  contentEt, true);
    }

    public void hideInput(){
        // Closes the keyboard only; focus and text are left unchanged.
        ContextUtils.showSoftInput(getContext(),  contentEt, false);
    }

    /**
     * 发送吐槽
     * @param chapter_id
     */
    public void sendDanMu( String chapter_id,final String book_id) {

        // Replaces any earlier send listener. The text is read at click time, so whatever is typed
        // when send is tapped is what gets uploaded.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Final so the success callback can pass the exact sent text to the broadcast
                // below.
                final String content = contentEt.getText().toString();

                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else if(content.length()>50){
                    ToastUtil.diaplayKindlyReminder(getContext(),"字数不得超过50个字");
                }else {
                    GetSendTsukkomiTask task = new GetSendTsukkomiTask(getContext());
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                        @Override
                        public void failCallback(Result<GetNoResultData> result) {
                            // On failure the panel stays open with the draft intact, and the
                            // server message is both logged and shown.
                            LogUtils.e(result.getMessage());
                            ToastUtil.diaplayKindlyReminder(getContext(), result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                        @Override
                        public void successCallback(Result<GetNoResultData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(), "发送成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");

                            // Lets listeners add the new entry for this book and chapter without
                            // reloading.
                            AddTukkomiReceiver.notifyAddTsukkomi(getContext(),book_id,chapter_id,content);

                            // Local count plus one, then written back through the DAO, e.g. 7
                            // becomes 8 in memory and in storage.
                            if(chapterInfo != null){
                                int count = chapterInfo.getTsukkomi_amount();
                                count++;
                                chapterInfo.setTsukkomi_amount(count);
                                //添加到数据库中去
                                DaoFactory.getChapterInfoDao().updateChapterInfo(chapterInfo);
                            }
                        }
                    });
                    // The fourth argument is the literal 1, in the position where sendTsukkomi
                    // passes paragraph_index.
                    task.execute(chapter_id, book_id, content, 1);
                }
            }
        });
    }
    public void sendBbsRecomment(String bbs_id){
        // Forum comment flow: only emptiness is checked, the progress dialog is left at the task's
        // default, and failures are only logged, with no toast and the draft kept.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String content = contentEt.getText().toString();

                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else {
                    GetSendRecommentDataTask task = new GetSendRecommentDataTask(getContext());
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendBbsRecommentData>() {
                        @Override
                        public void failCallback(Result<GetSendBbsRecommentData> result) {
                            LogUtils.e(result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendBbsRecommentData>() {
                        @Override
                        public void successCallback(Result<GetSendBbsRecommentData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(),"评论成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");
                            // Tells the forum detail screen to reload so the new comment appears.
                            ReFreshBbsDetailReceiver.notifyReceiver(getContext());
                        }
                    });
                    task.execute(bbs_id, content);
                }
            }
        });
    }
    public void sendInReplyRecomment(String comment_id,String old_reader_id){
        // Reply-to-comment flow; the progress dialog is turned off, and failures are only logged.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String content = contentEt.getText().toString();

                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else {
                    GetSendInReplyDataTask task = new GetSendInReplyDataTask(getContext());
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyData>() {
                        @Override
                        public void failCallback(Result<GetSendInReplyData> result) {
                            LogUtils.e(result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyData>() {
                        @Override
                        public void successCallback(Result<GetSendInReplyData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(),"回复成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");
                            // Triggers a reload of the full reply list after a successful reply.
                            ReFreshAllReplyReceiver.notifyReceiver(getContext());
                        }
                    });
                    // Argument order is comment id, text, then the id of the reader being replied
                    // to.
                    task.execute(comment_id, content, old_reader_id);
                }
            }
        });
    }

    public void sendReviewComment(String review_id) {
        // Review comment flow: same shape as the reply flow, with no length check and log-only
        // failures.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String content = contentEt.getText().toString();

                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else {
                    GetSendReviewCommentTask task = new GetSendReviewCommentTask(getContext());
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendReviewCommentData>() {
                        @Override
                        public void failCallback(Result<GetSendReviewCommentData> result) {
                            LogUtils.e(result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendReviewCommentData>() {
                        @Override
                        public void successCallback(Result<GetSendReviewCommentData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(), "回复成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");

                            // Only the review detail screen is refreshed here, unlike
                            // sendReviewCommentInReply, which also refreshes the new-review list.
                            ReFreshReviewDetailReceiver.notifyReceiver(getContext());
                        }
                    });
                    task.execute(review_id, content);
                }
            }
        });        }

    /**
     * Installs the caller's own send handler instead of one of the built-in uploads and returns
     * this for chaining; a later send-method call replaces it, and it replaces any earlier one.
     */
    public RecommentLayout sendClick(OnClickListener clickListener){

        sendLayout.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 点评论之后回复评论
     * @param comment_id
     * @param old_reader_id
     */
    public void sendReviewCommentInReply(String comment_id,String old_reader_id){
        // Reply inside a review thread: empty text is rejected, failures are both logged and
        // shown, and success broadcasts two refreshes.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String content = contentEt.getText().toString();

                if (Validators.isEmpty(content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else {
                    GetSendInReplyReviewTask task = new GetSendInReplyReviewTask(getContext());
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSendInReplyReviewData>() {
                        @Override
                        public void failCallback(Result<GetSendInReplyReviewData> result) {
                            LogUtils.e(result.getMessage());
                            ToastUtil.diaplayKindlyReminder(getContext(),result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSendInReplyReviewData>() {
                        @Override
                        public void successCallback(Result<GetSendInReplyReviewData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(), "评论成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");
                            // 实现刷新回复详情
                            ReFreshReviewDetailReceiver.notifyReceiver(getContext());

                            // 实现刷新 全部回复
                            ReFreshNewAllReviewReceiver.notifyReceiver(getContext());
                        }
                    });
                    // Same argument order as sendInReplyRecomment: comment id, text, then the
                    // target reader id.
                    task.execute(comment_id, content, old_reader_id);
                }
            }
        });
    }

    /**
     * 章节评论界面
     *
     * @param chapter_id
     * @param book_id
     * @param paragraph_index
     */
    public void sendTsukkomi(String chapter_id,final String book_id,String paragraph_index) {

        // Paragraph comment flow with the same empty and 50-character checks as sendDanMu, but it
        // sends paragraph_index as the fourth task argument.
        sendLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                final String tsukkomi_content = contentEt.getText().toString();

                if (Validators.isEmpty(tsukkomi_content)) {
                    ToastUtil.diaplayKindlyReminder(getContext(), "请输入内容");
                }else if(tsukkomi_content.length()>50){
                    ToastUtil.diaplayKindlyReminder(getContext(),"字数不得超过50个字");
                }else {
                    GetSendTsukkomiTask task = new GetSendTsukkomiTask(getContext());
                    task.setShowProgressDialog(false);
                    task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
                        @Override
                        public void failCallback(Result<GetNoResultData> result) {
                            LogUtils.e(result.getMessage());
                            ToastUtil.diaplayKindlyReminder(getContext(),result.getMessage());
                        }
                    });
                    task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
                        @Override
                        public void successCallback(Result<GetNoResultData> result) {
                            ToastUtil.diaplayKindlyReminder(getContext(),"评论成功");
                            recommentLayout.setVisibility(View.GONE);
                            hideInput();
                            dataList.clear();
                            listView.setVisibility(View.GONE);
                            moreIv.setText("更多");
                            contentEt.setText("");

                            // 实现刷新简贴页面
                            ReFreshTsukkomiReceiver.notifyReceiver(getContext());

                            // 实现刷新吐槽列表
                            AddTukkomiReceiver.notifyAddTsukkomi(getContext(),book_id,chapter_id,tsukkomi_content);

                            // The count is incremented in storage by book and chapter id rather
                            // than through chapterInfo, so this path works even when no
                            // ChapterInfo was set.
                            DaoFactory.getChapterInfoDao().addChpterJianTieCount(book_id,chapter_id);
                        }
                    });
                    task.execute(chapter_id, book_id, tsukkomi_content, paragraph_index);
                }
            }
        });
    }

    public void configTitle(String title){
        // Uses the field, not the parameter, which shadows it.
        this.title.setText(title);
    }
    public void configNoNameHint(String hintStr){
        // Sets the raw hint, overwriting any hint from configHintText; whichever call comes last
        // decides what is shown.
        contentEt.setHint(hintStr);
    }
    /**
     * 设置选择第一条评论的时候的 评论
     */
    public void configSelectReply(String replyStr){
        // Only changes the selectReply label; firstSelect keeps quick_reply_list[0] from dgInit.
        selectReply.setText(replyStr);
    }
}
