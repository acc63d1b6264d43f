/*
 * Makes each registered instance run refreshReviewDetail whenever notifyReceiver sends its
 * package-scoped broadcast, which carries no extras.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新书评详情
 */
public abstract class ReFreshReviewDetailReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_REVIEW_DETAIL = "intent.filter.refresh.review.detail";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast that matches the filter triggers a refresh, because nothing in the intent
		// is read.
		refreshReviewDetail();
	}

	/**
	 * 注册广播
	 */
	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_REVIEW_DETAIL));
	}

	/**
	 * 注销广播
	 */
	public void unRegister(Context context) {
		// Android throws IllegalArgumentException when this is called on an instance that was
		// never registered or was already unregistered.
		context.unregisterReceiver(this);
	}

	/**
	 * 发送广播
	 */
	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_REVIEW_DETAIL);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshReviewDetail();
}
