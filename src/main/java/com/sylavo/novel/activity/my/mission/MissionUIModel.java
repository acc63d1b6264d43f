/*
 * Fetches the reader's details with GetDetailsTask and fills MissionActivity's level labels,
 * experience text and progress bar from the reader's level and the shared level table. bindViews
 * has to run first, because it stores the activity that loadData and refreshView write into. It
 * also starts the task list load and then this model's own load.
 */
package com.sylavo.novel.activity.my.mission;

import android.app.Activity;
import android.view.View;

import com.sylavo.novel.activity.frame.Fragment5;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.meta.ExpLv;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.my.DetailsData;
import com.sylavo.novel.task.task.my.GetDetailsTask;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

import java.util.Observable;

public class MissionUIModel extends UIModel {

	MissionActivity mCurActivity;

	@Override
	public void bindViews(Activity activity) {
		mCurActivity = (MissionActivity) activity;
		mCurActivity.mTaskLayout.loadData();
		loadData();
	}

	@Override
	public void updateViews(Activity activity, Observable observable, Object data) {
	}

	public void refreshView(ReaderInfo info) {
		ExpLv[] exp_lv_list = GetMetaData.getInstance().getExp_lv_list();
		int lvIndex = 0;
		// Turns the 1-based level into a 0-based table index, held at 0 so a level of 0 or below
		// reads the first entry.
		if (info.getExp_lv() - 1 >= 0) {
			lvIndex = info.getExp_lv() - 1;
		}
		mCurActivity.mCurLevel.setText("当前等级: LV " + info.getExp_lv() + " " + exp_lv_list[lvIndex].getLv_name());
		// The next level's number and name stop at the last table entry: with 10 entries and level
		// 10 this shows "LV 10" and repeats the name at index 9.
		mCurActivity.mNextLevel.setText("下一等级: LV " + Math.min(info.getExp_lv() + 1, exp_lv_list.length) + " "
 + exp_lv_list[Math.min(lvIndex + 1, exp_lv_list.length - 1)].getLv_name());

		int exp_value = info.getExp_value();
		// The level itself serves as the index of the next entry, whose reach value is the target:
		// level 3 reads index 3, the entry for LV 4.
		int reachIndex = Math.min(info.getExp_lv(), exp_lv_list.length - 1);
		mCurActivity.mExpText.setText("升级经验：" + exp_value + "/" + exp_lv_list[reachIndex].getReach_value());

		// A percentage truncated by the int cast: 150 of 600 gives 25.0, so the bar is set to 25.
		double progress = ((double) exp_value / (double) exp_lv_list[reachIndex].getReach_value()) * 100;
		mCurActivity.mProgressBar.setProgress((int) progress);
	}

	public void loadData() {
		GetDetailsTask task = new GetDetailsTask(mCurActivity);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<DetailsData>() {
			@Override
			public void successCallback(Result<DetailsData> result) {
				DetailsData value = result.getValue();
				// When one_more_task is 0, the first red badge on the static Fragment5.mTabMyItem
				// is hidden. The null check covers the case where that item has not been set.
				if (value.one_more_task == 0) {
					if (Fragment5.mTabMyItem != null) {
						Fragment5.mTabMyItem.mRedView[0].setVisibility(View.GONE);
					}
				}
				ReaderInfo reader_info = value.reader_info;
				refreshView(reader_info);
			}
		});
		task.execute();
	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}

	@Override
	public void notifyChanged(Object params) {
		super.notifyChanged(params);
	}

}
