/*
 * Lets the reader report a chapter problem: the user taps one of three icons to pick an error
 * kind, types a description, then taps the submit text in the title bar. Tapping an icon stores
 * the kind in type and redraws all three icons so only the tapped one shows as selected. Submit
 * checks the kind and the text length, then runs FeedBackTask with the text and the kind. This
 * activity is both callbacks of the task: success closes the screen, and failure only logs.
 */
package com.sylavo.novel.activity.bookshelf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.search.FeedBackTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class ChapterErreoActivity extends BaseActivity implements AsyncTaskFailCallback<GetNoResultData>, AsyncTaskSuccessCallback<GetNoResultData> {

    /**
     * Report kinds passed to FeedBackTask as its second argument; a value of 0 in type means no
     * kind has been chosen yet.
     */
    public static int LOSE_CHAPTER=1;
    public static int LOSE_WORD=2;
    public static int ENCONDING_ERROR=3;

    private int type=0;
    /**
     * Read from the launching intent's "TAG" extra and placed in front of every submitted
     * description.
     */
    private String BOOK_TAG;

    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.loseChapterIv)
    private ImageView loseChapterIv;

    @InjectView(R.id.loseWordIv)
    private ImageView loseWordIv;

    @InjectView(R.id.encodingErrorIv)
    private ImageView encondingErroeIv;

    @InjectView(R.id.contentEt)
    private EditText contentEt;

    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_chapter_error);
        initWidgets();
    }

    private void initWidgets(){
        BOOK_TAG=getIntent().getStringExtra("TAG");
        titleLayout.configReturn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.configTitle("章节报错");

        titleLayout.configRightText("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length limits below apply to this combined string, so the tag's characters
                // count. For example, a 3-character tag plus one typed character gives a length of
                // 4, which passes the minimum.
                content=BOOK_TAG+contentEt.getText().toString();
                // type stays 0 until an icon is tapped, so submitting before choosing only shows a
                // reminder and sends nothing.
                if(type==0){
                    ToastUtil.diaplayKindlyReminder(ChapterErreoActivity.this, "请选择一个报错类型");
                }else {
                    if (content.length() < 4) {
                        ToastUtil.diaplayKindlyReminder(ChapterErreoActivity.this, "内容不得少于4个字");
                        return;
                    }
                    if (content.length() > 1000) {
                        ToastUtil.diaplayKindlyReminder(ChapterErreoActivity.this, "内容不得超过1000个字");
                        return;
                    }
                    FeedBackTask feedBackTask = new FeedBackTask(ChapterErreoActivity.this);
                    // The task runs without a progress dialog; the screen closes only when
                    // successCallback is called.
                    feedBackTask.setShowProgressDialog(false);
                    feedBackTask.setAsyncTaskFailCallback(ChapterErreoActivity.this);
                    feedBackTask.setAsyncTaskSuccessCallback(ChapterErreoActivity.this);
                    feedBackTask.execute(content, type);
                }

            }
        });

        loseChapterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets all three icons, not just its own, so exactly one icon appears
                // selected after any tap.
                loseChapterIv.setImageResource(R.drawable.selected);
                loseWordIv.setImageResource(R.drawable.select);
                encondingErroeIv.setImageResource(R.drawable.select);
                type=LOSE_CHAPTER;
            }
        });
        loseWordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loseChapterIv.setImageResource(R.drawable.select);
                loseWordIv.setImageResource(R.drawable.selected);
                encondingErroeIv.setImageResource(R.drawable.select);
                type=LOSE_WORD;
            }
        });
        encondingErroeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loseChapterIv.setImageResource(R.drawable.select);
                loseWordIv.setImageResource(R.drawable.select);
                encondingErroeIv.setImageResource(R.drawable.selected);
                type=ENCONDING_ERROR;
            }
        });
    }

    @Override
    public void failCallback(Result<GetNoResultData> result) {
        // On failure the message is only logged; the screen stays open with the typed text, so
        // submit can be tapped again.
        LogUtils.e(result.getMessage());
    }

    @Override
    public void successCallback(Result<GetNoResultData> result) {
        // The screen closes only after the task reports success.
        ToastUtil.diaplayKindlyReminder(this, "提交成功");
        finish();
    }
}
