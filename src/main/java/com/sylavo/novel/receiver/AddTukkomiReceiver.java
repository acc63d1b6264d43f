/*
 * Carries a newly added tsukkomi from the sender to every registered receiver in the app through a
 * broadcast. notifyAddTsukkomi builds a TsukkomiInfo and stamps it with the logged-in reader's
 * info and the current time. It then sends the object as a serializable extra, and onReceive reads
 * it back and hands it to the subclass's onAddTsukkomi. A subclass instance gets these calls only
 * between register and unregister.
 */
package com.sylavo.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.valratro.bigapple.lib.utils.DateUtils;

public abstract class AddTukkomiReceiver extends BroadcastReceiver {

	final static String ACTION = "com.sylavo.intentfilter.addtukkomi";
	final static String INTENT_KEY_DATA = "data";

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals(ACTION)) {
			onAddTsukkomi((TsukkomiInfo) intent
					.getSerializableExtra(INTENT_KEY_DATA));
		}

	}

	public void register(Context context) {
		context.registerReceiver(this, new IntentFilter(ACTION));
	}

	// 注销广播
	public void unregister(Context context) {
		context.unregisterReceiver(this);
	}

	// 发送广播 通知新增吐槽
	public static void notifyAddTsukkomi(Context context, String readerId,
			String bookId, String tskContent) {
		TsukkomiInfo tsk = new TsukkomiInfo();
		tsk.setBook_id(readerId);
		tsk.setChapter_id(bookId);
		tsk.setTsukkomi_content(tskContent);
		tsk.setParagraph_index(1);
		tsk.setReader_info(LoginedUser.getLoginedUser().getReaderInfo());
		tsk.setCtime(DateUtils.currentDate2String());
		Intent intent = new Intent(ACTION);
		// Restricts delivery to receivers in this app's own package, so other apps never see the
		// tsukkomi data.
		intent.setPackage(context.getPackageName());
		intent.putExtra(INTENT_KEY_DATA, tsk);
		context.sendBroadcast(intent);
	}

	public abstract void onAddTsukkomi(TsukkomiInfo t);
}
