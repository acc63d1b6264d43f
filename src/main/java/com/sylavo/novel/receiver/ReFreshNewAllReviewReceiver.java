/*
 * Makes every registered instance run refreshAllReview through a data-free broadcast sent by
 * notifyReceiver; the action string is the only thing it carries.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新全部书评列表
 */
public abstract class ReFreshNewAllReviewReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_ALL_REVIEW = "intent.filter.refresh.all.review";

	@Override
	public void onReceive(Context context, Intent intent) {
		refreshAllReview();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_ALL_REVIEW));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_ALL_REVIEW);
		// Limiting the broadcast to this package keeps the refresh signal from reaching receivers
		// in other apps.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshAllReview();
}
