/*
 * First-run registration screen: the user taps the boy or girl panel, which starts an automatic
 * registration for that sex, and on success moves on to the bookshelf.
 */
package com.sylavo.novel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.BookShelfActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.enums.SexEnum;
import com.sylavo.novel.task.data.signup.AutoRegData;
import com.sylavo.novel.task.task.signup.AutoRegTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;

public class RegInActivity extends BaseActivity implements AsyncTaskFailCallback<AutoRegData>,//
		AsyncTaskSuccessCallback<AutoRegData> {

	@InjectView(R.id.boyLayout)
	private View boyLayout;
	@InjectView(R.id.girlLayout)
	private View girlLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reg_in);
		initWidgets();
	}

	/**
	 * Wires both panels to regIn and then empties the stored shelf book table, so the shelf starts
	 * blank before any registration result arrives.
	 */
	private void initWidgets() {
		boyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				regIn(SexEnum.MALE);
			}
		});
		girlLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regIn(SexEnum.FEMALE);
			}
		});

		//先清除一次所有书架数据
		DaoFactory.getShelfBookInfoDao().deleteAll();
	}


	/**
	 * Builds a new AutoRegTask per tap, registers this activity for both fail and success
	 * callbacks, then passes the chosen sex as the task argument.
	 */
	private void regIn(SexEnum sex) {
		AutoRegTask autoRegTask = new AutoRegTask(this);
		autoRegTask.setAsyncTaskFailCallback(this);
		autoRegTask.setAsyncTaskSuccessCallback(this);
		autoRegTask.execute(sex);
	}

	@Override
	public void failCallback(Result<AutoRegData> result) {
		// Failure keeps the user on this screen with the result's message, so they can tap again.
		toast(result.getMessage());
	}

	@Override
	public void successCallback(Result<AutoRegData> result) {
		// Success opens the bookshelf and finishes this screen so Back does not return to
		// registration.
		Intent intent = new Intent();
		intent.setClass(this, BookShelfActivity.class);
		startActivity(intent);
		finish();
	}
}
