/*
 * Tells registered instances to reload a count: refershTskNum is called when notifyReceiver's
 * data-free, package-scoped broadcast arrives.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新吐槽数
 */
public abstract class ReFreshTskNumReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_TSK_NUM = "intent.filter.refresh.tsk.num";

	@Override
	public void onReceive(Context context, Intent intent) {
		refershTskNum();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_TSK_NUM));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * Every registered instance in the app receives the same signal, and there is no way to target
	 * just one of them.
	 */
	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_TSK_NUM);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refershTskNum();
}
