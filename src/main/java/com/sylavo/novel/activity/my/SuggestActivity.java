/*
 * Collects user feedback: onCreate inflates the form, sets a title bar with back and submit
 * actions, and raises the soft keyboard. submit trims the text and rejects anything under four
 * characters with a toast. Otherwise it runs FeedBackTask, whose success callback thanks the user
 * and closes the screen.
 */
package com.sylavo.novel.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.task.search.FeedBackTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.ioc.app.BPFragmentActivity;
import com.valratro.bigapple.lib.utils.ContextUtils;

public class SuggestActivity extends BPFragmentActivity{

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	
	@InjectView(R.id.editText1)
	private EditText contentView;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initWidgets();
		
		
		ContextUtils.showSoftInput(this, null, true);
	}

	private void initWidgets() {
		titleLayout.configTitle("意见反馈");
		titleLayout.configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.configRightText("提交", new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submit();
			}});
	}
	
	private void submit(){

		FeedBackTask feedBackTask = new FeedBackTask(this);
		feedBackTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

			@Override
			public void successCallback(Result<GetNoResultData> result) {
				ToastUtil.diaplayKindlyReminder(SuggestActivity.this, "感谢您的宝贵意见!");
				finish();
			}
		});

		
		String content = contentView.getText().toString().trim();
		// Length counts UTF-16 characters after trimming, so "  abc  " becomes abc of length 3 and
		// is rejected, while four Chinese characters pass.
		if(content.length() < 4){
			ToastUtil.diaplayKindlyReminder(this, "内容不得少于4个字!");
		}
		else{
			// The content is passed with the constant second argument "0"; only a success callback
			// is set, so nothing here reacts to a failed request.
			feedBackTask.execute(content, "0");
		}
	}
}
