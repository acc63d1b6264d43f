/*
 * Forwards a ReaderInfo, read from the "reader_info" extra, to the subclass's reviewComment each
 * time a broadcast arrives through the change-addtention filter.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sylavo.novel.task.data.common.ReaderInfo;

public abstract class ChangeAddtentionReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_CHANGE_ADDTENTION = "intent.filter.change.addtention";

	@Override
	public void onReceive(Context context, Intent intent) {
		ReaderInfo readerInfo = (ReaderInfo) intent
				.getSerializableExtra("reader_info");
		reviewComment(readerInfo);

	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_CHANGE_ADDTENTION));
	}

	// 注销广播
	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	/**
	 * The caller builds the intent, so it must set INTENT_FILTER_CHANGE_ADDTENTION as the action
	 * and add the "reader_info" extra before registered instances can match it. This method only
	 * limits delivery to the app's package and sends it.
	 */
	public static void notifyReceiver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public abstract void reviewComment(ReaderInfo readerInfo);

}
