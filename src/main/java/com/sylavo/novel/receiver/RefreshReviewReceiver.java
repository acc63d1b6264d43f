/*
 * Calls refreshReview on each registered instance when notifyReceiver sends its action-only
 * broadcast inside the app's package.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class RefreshReviewReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_REVIEW = "intent.filter.refresh.review";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not inspected, so every delivery leads to a refresh whatever extras it
		// carries.
		refreshReview();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_REVIEW));
	}

	// 注销广播
	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_REVIEW);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshReview();
}
