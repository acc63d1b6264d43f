/*
 * Relays a data-free refresh signal from notifyReceiver to refreshTsukkomi on every registered
 * instance, with delivery limited to this app's package.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新吐槽列表
 */
public abstract class ReFreshTsukkomiReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_TSUKKOMI = "intent.filter.refresh.tsukkomi";

	@Override
	public void onReceive(Context context, Intent intent) {
		refreshTsukkomi();
	}

	/**
	 * Broadcasts sent by notifyReceiver before this runs are not delivered to this instance, and
	 * each call should be paired with unRegister.
	 */
	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_TSUKKOMI));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_TSUKKOMI);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshTsukkomi();
}
