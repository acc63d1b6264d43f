/*
 * Lets the user write a private message to the reader passed in the intent extra "reader_info",
 * and sends it with a GetSendMessageTask. The activity is both the success and the fail callback
 * of that task. A successful send shows a toast and closes the screen. A failed send shows a toast
 * and leaves the typed text in place.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.BaseActivity;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.task.Found.GetSendMessageTask;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.utils.ContextUtils;

public class UPSendMessageActivity extends BaseActivity implements AsyncTaskFailCallback<GetNoResultData>,AsyncTaskSuccessCallback<GetNoResultData> {

	@InjectView(R.id.contentTv)
	private EditText contentTv;
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	/**
	 * Set once in onCreate from the intent; init and the send button both read its id and name, so
	 * they rely on it being non-null.
	 */
	private ReaderInfo readerInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_send_message);
		// The cast throws ClassCastException if a Serializable of another type was stored under
		// this key; a missing extra gives null instead.
		readerInfo = (ReaderInfo) getIntent().getSerializableExtra("reader_info");
		if(readerInfo == null){
			ToastUtil.diaplayKindlyReminder(this, "用户信息不存在，请返回重试");
			// Returning here skips init and the keyboard setup, so the title bar gets no back,
			// title or send actions and the screen only shows the reminder.
			return;
		}else{
			init();
		}
		// Focus is enabled and requested before the keyboard call so that the soft input opens on
		// the message field.
		contentTv.setFocusable(true);
        contentTv.setFocusableInTouchMode(true);
        contentTv.requestFocus();
		ContextUtils.showSoftInput(UPSendMessageActivity.this,contentTv,true);
	}

	private void init(){
		titleLayout.configReturn(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UPSendMessageActivity.this.finish();
			}
		});
		titleLayout.configTitle("写私信");
		titleLayout.configRightText("发送", new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new task is built on every tap, so tapping send twice issues two separate
				// requests.
				GetSendMessageTask task =new GetSendMessageTask(UPSendMessageActivity.this);
				task.setAsyncTaskSuccessCallback(UPSendMessageActivity.this);
				task.setAsyncTaskFailCallback(UPSendMessageActivity.this);
				// The Editable itself is passed rather than a String; its content is whatever the
				// field holds at the moment of the tap.
				task.execute(readerInfo.getReader_id(),contentTv.getText());
			}
		});
		
		contentTv.setHint("@"+readerInfo.getReader_name()+" (1000字以内)")  ;
	}

	@Override
	public void failCallback(Result<GetNoResultData> result) {
		// The screen stays open on failure, so the user can tap send again with the same text.
		toast( "发送失败");
	}

	@Override
	public void successCallback(Result<GetNoResultData> result) {
		toast("发送成功");
		finish();
	}
	
	
}
