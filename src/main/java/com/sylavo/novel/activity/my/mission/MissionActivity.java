/*
 * Shows the reader's current level, experience progress and a task list under a title bar with a
 * back button. getUIModel creates one MissionUIModel on first call and hands back that same
 * instance afterwards; the model writes straight into the public view fields declared here.
 * bindViews inflates the layout and configures the title, and onResume reloads the task list.
 */
package com.sylavo.novel.activity.my.mission;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.bookshelf.UIModelActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.widgets.bookcity.my.TaskLayout;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;

public class MissionActivity extends UIModelActivity {

	@InjectView(R.id.textView1)
	public TextView mCurLevel;
	@InjectView(R.id.textView2)
	public TextView mNextLevel;
	@InjectView(R.id.textView3)
	public TextView mExpText;
	@InjectView(R.id.progress)
	public ProgressBar mProgressBar;
	@InjectView(R.id.titleLayout)
	private TitleLayout mTitleLayout;
	@InjectView(R.id.tasklayout)
	public TaskLayout mTaskLayout;

	/**
	 * Created on the first getUIModel call and reused after that, so the screen keeps a single
	 * model.
	 */
	public MissionUIModel mModel;

	private void initWidgets() {
		mTitleLayout.configTitle("任务");
		mTitleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleLayout.configRightText("", null);
	}

	@Override
	public UIModel getUIModel() {
		if (mModel == null) {
			mModel = new MissionUIModel();
		}
		return mModel;
	}

	@Override
	protected void bindViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_task);
		initWidgets();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the task list is fetched again whenever the
		// screen comes back.
		mTaskLayout.loadData();
	}

}
