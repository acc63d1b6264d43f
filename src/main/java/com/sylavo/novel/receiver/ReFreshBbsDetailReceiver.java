/*
 * Tells registered instances to reload a detail view: when notifyReceiver's package-scoped
 * broadcast arrives, refreshBbsDetail is called, and the broadcast carries no data.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新书圈详情
 */
public abstract class ReFreshBbsDetailReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_BBS = "intent.filter.refresh.bbs";

	@Override
	public void onReceive(Context context, Intent intent) {
		refreshBbsDetail();
	}

	/**
	 * Subclass instances get refreshBbsDetail calls only while registered, and each register
	 * should be matched by one unRegister.
	 */
	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_BBS));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_BBS);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void refreshBbsDetail();
}
