/*
 * Screen for writing a new forum post. It reads a mode from the launching intent, puts the cursor
 * in the title field and opens the keyboard. When the right-hand title-bar text is tapped, it
 * checks the title and content lengths, then runs GetWriteTieziTask with mode, title and content.
 * On success the screen closes, a reminder is shown and ReFreshBBsListReceiver is notified so the
 * post list can reload. On failure the task's message is logged and shown.
 */
package com.sylavo.novel.activity.Found.Bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.receiver.ReFreshBBsListReceiver;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.Found.GetWriteTieziTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class WriteBbsActivity extends BaseActivity implements AsyncTaskFailCallback<GetNoResultData>,AsyncTaskSuccessCallback<GetNoResultData>
{
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;

    @InjectView(R.id.bbsTitleTv)
    private EditText bbsTitleTv;

    @InjectView(R.id.contentTv)
    private EditText contentTv;

    private int mode;

    private String title;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_writetiezi);
        // If the "type" extra is missing, mode is -1. The value is passed unchanged as the first
        // task argument.
        mode = getIntent().getIntExtra("type",-1);
        initWidgets();

        //让EditText重新获得焦点
        bbsTitleTv.setFocusable(true);
        bbsTitleTv.setFocusableInTouchMode(true);
        // Focus is requested before showing the soft keyboard, so the keyboard opens for the title
        // field rather than whatever view had focus.
        bbsTitleTv.requestFocus();

        ContextUtils.showSoftInput(this,bbsTitleTv,true);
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
        titleLayout.configTitle("写帖子");
        titleLayout.configRightText("发表", new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
               title = bbsTitleTv.getText().toString();
               content = contentTv.getText().toString();
                // The checks run in order, so the minimum lengths win over the maximums. For
                // example, a 35-character title with 2-character content only gets the
                // content-too-short message. Lengths are String.length() counts, and spaces count
                // too.
                if(title.length() < 4 && content.length() < 4)
                {
                    kindlyReminder("“标题”和“内容”字数不得少于4个字");
                }
                else if(title.length() < 4 && content.length() >= 4)
                {
                    kindlyReminder("“标题”字数不得少于4个字");
                }
                else if(title.length() >= 4 && content.length() < 4)
                {
                    kindlyReminder("“内容”字数不得少于4个字");
                }
                else if(title.length() > 30)
                {
                    kindlyReminder("“标题”字数不得大于30个字");
                }
                else if(content.length() > 1000)
                {
                    kindlyReminder("“内容”字数不得大于1000个字");
                }
                else
                {
                    // This branch is reached only when the title has 4–30 characters and the
                    // content has 4–1000 characters.
                    sendBbs();
                }
            }
        });
    }

    private void sendBbs()
    {
        GetWriteTieziTask task=new GetWriteTieziTask(this);
        task.setShowProgressDialog(false);
        // The activity is its own fail and success callback, and both are set before execute().
        task.setAsyncTaskFailCallback(this);
        task.setAsyncTaskSuccessCallback(this);
        task.execute(mode,title,content);

    }

    @Override
    public void failCallback(Result<GetNoResultData> result)
    {
        LogUtils.e(result.getMessage());
        kindlyReminder(result.getMessage());
    }

    @Override
    public void successCallback(Result<GetNoResultData> result)
    {
        // finish() is called first, and the reminder and broadcast still run from the closing
        // activity.
        finish();
        kindlyReminder("帖子发表成功");
        //发广播给帖子列表
        ReFreshBBsListReceiver.notifyReceiver(this);
    }
}
