/*
 * Lets any code in the app tell every registered instance to run invalidateAllReply, through a
 * broadcast that carries only its action and no extras.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/***
 * 刷新列表：全部回复
 */
public abstract class InvalidateAllReply extends BroadcastReceiver {
	public static final String INTENT_FILTER_INVALIDATE_ALL_REPLY = "intent.filter.invaldate.all.reply";

	@Override
	public void onReceive(Context context, Intent intent) {
		invalidateAllReply();
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_INVALIDATE_ALL_REPLY));
	}

	/**
	 * Must follow a matching register on the same instance; Android throws
	 * IllegalArgumentException when asked to unregister a receiver that is not registered.
	 */
	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context) {
		Intent intent = new Intent(INTENT_FILTER_INVALIDATE_ALL_REPLY);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void invalidateAllReply();
}
