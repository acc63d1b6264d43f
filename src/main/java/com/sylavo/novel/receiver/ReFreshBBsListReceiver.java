/*
 * Triggers refreshBbsList on each registered instance when notifyReceiver sends its package-scoped
 * broadcast, which carries no data.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新书圈列表
 */
public abstract class ReFreshBBsListReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_BBS_LIST = "intent.filter.refresh.bbs.list";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's contents and action are not read here; the filter set in register alone
		// decides which broadcasts arrive.
		refreshBbsList();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_BBS_LIST));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_BBS_LIST);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshBbsList();
}
