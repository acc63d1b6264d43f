/*
 * Wires the six setting rows of SettingsActivity to actions: two rows open pages in WebActivity
 * through the WEBURL and TITLE extras, and the others clear the bitmap cache, open the feedback
 * screen, share via ShareWX, or check for updates. The update check runs UpdateTask behind a
 * progress dialog. When compareVersion finds the server version newer than the built-in 1.1.7, it
 * offers a dialog that opens the download URL with ACTION_VIEW. bindViews must be called with a
 * SettingsActivity, since it casts it and reads its public row fields; updateViews does nothing.
 */
package com.sylavo.novel.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.my.Update;
import com.sylavo.novel.task.task.my.UpdateTask;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.listeners.ClearCacheListener;

import java.util.Observable;

public class SettingUIModel extends UIModel {

	private SettingsActivity mCurActivity;

	public SettingUIModel() {
		super();
	}

	@Override
	public void bindViews(Activity activity) {
		mCurActivity = (SettingsActivity) activity;

		mCurActivity.mItems1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mCurActivity, WebActivity.class);
				intent.putExtra("WEBURL",
						"http://app.reader.example/setting/view_about?app_version=1.1.7");
				intent.putExtra("TITLE", "关于星河阅读");
				mCurActivity.startActivity(intent);
			}
		});
		mCurActivity.mItems2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mCurActivity, WebActivity.class);
				intent.putExtra("WEBURL",
						"http://app.reader.example/setting/view_guide");
				intent.putExtra("TITLE", "用户须知");
				mCurActivity.startActivity(intent);
			}
		});
		mCurActivity.mItems3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toast is shown from the cache-clear callback whatever type and message it
				// reports.
				BPBitmapLoader.getInstance().clearCacheAll(
						new ClearCacheListener() {

							@Override
							public void afterClearCache(int type, String msg) {
								ToastUtil.diaplayKindlyReminder(mCurActivity,
										"清理完成！");
							}
						});
			}

		});
		mCurActivity.mItems4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCurActivity, SuggestActivity.class);
				mCurActivity.startActivity(intent);
			}

		});
		mCurActivity.mItems5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareWX.shareApp(mCurActivity);
			}
		});
		mCurActivity.mItems6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateTask task = new UpdateTask(mCurActivity);
				task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<Update>() {

					@Override
					public void successCallback(Result<Update> result) {
						Update data = result.getValue();
						// Only a strictly newer server version triggers the dialog; an equal one,
						// e.g. 1.1.7 against 1.1.7, falls through to the up-to-date toast.
						if (compareVersion(data.getData().android_version, "1.1.7") > 0) {
							// Captured as a final local so the positive-button listener can open
							// it after this callback returns.
							final String android_download_url = data.getData().android_down_url;
							AlertDialog.Builder dialog = new AlertDialog.Builder(mCurActivity);
							dialog.setMessage("检测到新版本，是否要升级?");
							dialog.setTitle("提示");
							dialog.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											Uri uri = Uri
													.parse(android_download_url);
											Intent rt = new Intent(Intent.ACTION_VIEW,
													uri);
											mCurActivity.startActivity(rt);
											dialog.dismiss();
										}
									});

							dialog.setNegativeButton("取消",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							dialog.create().show();
						} else {
							ToastUtil.diaplayKindlyReminder(mCurActivity,
									"已是最新版本！");
						}

					}
				});

				// The progress dialog is enabled before execute so it covers the request.
				task.setShowProgressDialog(true);
				task.execute();

			}
		});
	}

	/**
	 * Compares dot-separated versions numerically part by part, treating missing parts as zero:
	 * 1.1.10 against 1.1.7 gives 1 at the third part, and 1.2 against 1.2.0 gives 0.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long na = versionPart(pa, i);
			long nb = versionPart(pb, i);
			if (na != nb) {
				return na < nb ? -1 : 1;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Keeps only the leading digit run of a part, so 7beta reads as 7, and a part with no
		// leading digit, such as rc1, reads as 0.
		String digits = parts[i].trim().replaceAll("\\D.*", "");
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	@Override
	public void updateViews(Activity activity, Observable observable,
			Object data) {

	}

	@Override
	public void notifyChanged() {

		super.notifyChanged();
	}

	@Override
	public void notifyChanged(Object data) {

		super.notifyChanged(data);
	}

}
