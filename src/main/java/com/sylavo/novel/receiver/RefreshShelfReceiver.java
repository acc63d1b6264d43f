/*
 * Asks registered instances to reload the shelf, choosing between two refresh paths with a boolean
 * carried in the "refresh_all" extra. notifyReceiver writes the flag, and onReceive reads it to
 * pick which abstract method to call.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class RefreshShelfReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_REFRESH_SHELF = "intent.filter.refresh.shelf";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as false, so a sender that leaves it out gets refreshShelf.
		// notifyReceiver(context, true) leads to refreshAllShelf instead.
		boolean refressall = intent.getBooleanExtra("refresh_all", false);
		if (refressall) {
			refreshAllShelf();
		} else {
			refreshShelf();
		}
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_REFRESH_SHELF));
	}

	// 注销广播
	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context, boolean bool) {
		Intent intent = new Intent(INTENT_FILTER_REFRESH_SHELF);
		intent.setPackage(context.getPackageName());
		intent.putExtra("refresh_all", bool);
		context.sendBroadcast(intent);
	}

	// 刷新书架
	public abstract void refreshAllShelf();

	public abstract void refreshShelf();
}
