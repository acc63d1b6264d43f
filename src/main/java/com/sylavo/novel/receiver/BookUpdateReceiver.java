/*
 * Relays a BookInfo from notifyReceiver to bookUpdate on each registered instance, through a
 * package-scoped broadcast keyed by the "bookInfo" extra. Unlike the abstract receivers in this
 * package, the class is concrete, and bookUpdate does nothing until a subclass overrides it.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sylavo.novel.task.data.common.BookInfo;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class BookUpdateReceiver extends BroadcastReceiver {
	public static final String INTENT_FILTER_BOOK_UPDATE = "intent.filter.book.update";

	@Override
	public void onReceive(Context context, Intent intent) {
		// This is null when the sender put no "bookInfo" extra, and that null reaches bookUpdate
		// unchanged.
		BookInfo info = (BookInfo) intent.getSerializableExtra("bookInfo");
		bookUpdate(info);
	}

	protected void bookUpdate(BookInfo info) {
	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(
				INTENT_FILTER_BOOK_UPDATE));
	}

	// 注销广播
	public void unRegister(Context context) {
		context.unregisterReceiver(this);
	}

	public static void notifyReceiver(Context context, BookInfo info) {
		Intent intent = new Intent(INTENT_FILTER_BOOK_UPDATE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("bookInfo", info);
		context.sendBroadcast(intent);
		LogUtils.d("发送广播了");
	}
}
