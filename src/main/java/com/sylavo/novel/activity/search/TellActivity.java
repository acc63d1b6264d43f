/*
 * Lets the user type which book they want and send it as feedback. onCreate sets the layout,
 * configures the title bar with a back button, a title and a submit action, and then opens the
 * soft keyboard. Submitting sends the typed text with FeedBackTask.TYPE_WANT; on success it shows
 * a toast and closes the activity.
 */
package com.sylavo.novel.activity.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.search.FeedBackTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.ContextUtils;

/**
 * 告诉编辑我想看什么
 */
public class TellActivity extends BaseActivity implements AsyncTaskSuccessCallback<GetNoResultData>{

	@InjectView(R.id.contentTv)
	private EditText contentTv;
	
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tell);
		// init runs after setContentView because it configures views that belong to layout_tell.
		init();
		ContextUtils.showSoftInput(this, null, true);
		
	}
	
	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleLayout.configTitle("想看什么书");
		
		titleLayout.configRightText("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FeedBackTask feedBackTask = new FeedBackTask(TellActivity.this);
				feedBackTask.setAsyncTaskSuccessCallback(TellActivity.this);
				// Each tap starts a new task with the text as the EditText holds it; only success
				// is handled here, through successCallback.
				feedBackTask.execute(contentTv.getText(),FeedBackTask.TYPE_WANT);
			}
		});

	}

	@Override
	public void successCallback(Result<GetNoResultData> result) {
		toast("提交成功");
		finish();
	}

}
