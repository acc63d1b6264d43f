/*
 * Splash screen that routes the user one second after creation. A stored login token sends them
 * straight to the bookshelf after setting the push alias. Otherwise an automatic login runs, and
 * its callbacks choose between the bookshelf, the registration screen, or a no-network reminder.
 */
package com.sylavo.novel.activity;

import android.os.Bundle;
import android.os.Handler;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.push.PushSet;
import com.sylavo.novel.task.task.signup.AutoLoginTask;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskResultNullCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class WelcomeActivity extends BaseActivity implements //
		AsyncTaskFailCallback<Boolean>,//
		AsyncTaskResultNullCallback,//
		AsyncTaskSuccessCallback<Boolean> {

	/** 用于延迟跳转 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_welcome);
		// The delay is 1000 ms; the handler was created on the thread building the activity, so
		// the runnable runs on the main thread.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Constants.getAppFrame(WelcomeActivity.this);
				LoginedUser loginedUser = LoginedUser.getLoginedUser();
				// An empty token means no saved login; a non-empty one skips the login call
				// entirely.
				if (Validators.isEmpty(loginedUser.getLoginToken())) {
					autoLoginIn();
				} else {
					//已经登录过
                    PushSet.setAlias(loginedUser);
                    LogUtils.d("登陆用户："+loginedUser.getReaderInfo().getReader_id());
					gotoActivityAndFinish(BookShelfActivity.class);
				}
			}
		}, 1000);
	}

	/**
	 * 登陆
	 * 
	 */
	private void autoLoginIn() {
		AutoLoginTask autoLoginTask = new AutoLoginTask(this);
		// Runs without a progress dialog so the splash layout stays visible while logging in.
		autoLoginTask.setShowProgressDialog(false);
		autoLoginTask.setAsyncTaskFailCallback(this);
		autoLoginTask.setAsyncTaskSuccessCallback(this);
		autoLoginTask.setAsyncTaskResultNullCallback(this);
		autoLoginTask.execute();
	}

	@Override
	public void resultNullCallback() {
		// A null result shows a reminder and leaves the user on this screen, with no navigation.
		ToastUtil.diaplayKindlyReminder(this, "没有网络，请设置");
	}

	@Override
	public void failCallback(Result<Boolean> result) {
		// 登陆失败，跳入注册登陆界面
		gotoActivityAndFinish(RegInActivity.class);
	}

	@Override
	public void successCallback(Result<Boolean> result) {
		gotoActivityAndFinish(BookShelfActivity.class);
	}

}
