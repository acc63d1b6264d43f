/*
 * Passes one flag to showReply on each registered instance. The flag comes from the "SHOWRED"
 * boolean extra of a push-reply broadcast, and it is false when that extra is missing.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class PersonPushReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_SHOW_REPLY = "intent.filter.push.reply";

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isPerson = intent.getBooleanExtra("SHOWRED", false);
		showReply(isPerson);
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_SHOW_REPLY));
	}

	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * The caller supplies the intent, so it must already carry the INTENT_FILTER_SHOW_REPLY action
	 * and the "SHOWRED" flag.
	 */
	public static void notifyReceiver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void showReply(boolean isPerson);
}
