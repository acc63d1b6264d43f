/*
 * Wraps JPush setup and gives pushed notifications their in-app meaning. The notification extra is
 * parsed with fastjson into PushExtra and routed by msg_type. On arrival, types 1 and 2 persist a
 * new-message flag and show the red dot if the tab item exists, while type 3 fetches the book for
 * BookUpdateReceiver. When a notification is opened, types 1 and 2 clear the flag and open the
 * message center, type 3 fetches the book and opens the reader, and 101 shows a payment toast.
 */
package com.sylavo.novel.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.App;
import com.sylavo.novel.activity.bookshelf.reader.ReaderActivity;
import com.sylavo.novel.activity.frame.Fragment5;
import com.sylavo.novel.activity.my.MessageCenterActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.receiver.BookUpdateReceiver;
import com.sylavo.novel.task.data.bookcity.GetBookDetailData;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.task.bookcity.GetBookDetailTask;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class PushSet {

	public PushSet() {

	}

	/**
	 * Message code shared with SetAliasTagHandler, which acts on it and re-sends it when it
	 * retries.
	 */
	public static final int MSG_SET_ALIAS = 1001;

	public static void stopPush(Context context) {
		JPushInterface.stopPush(context.getApplicationContext());
	}

	public static void resumePush(Context context) {
		JPushInterface.resumePush(context.getApplicationContext());
	}

	/**
	 * 修改当前推送别名
	 * 
	 * @param user
	 */
	public static void setAlias(LoginedUser user) {
		// A null user is ignored. Each call builds a new handler bound to the caller's looper, so
		// the caller must run on a thread with a Looper, such as the main thread.
		if (user != null) {
			SetAliasTagHandler mAliasTagHandler = new SetAliasTagHandler();
			mAliasTagHandler.sendMessage(mAliasTagHandler
					.obtainMessage(MSG_SET_ALIAS, user.getUserCode()));
		}
	}

	/**
	 * 通知打开事件
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void notifClkEvent(Context context, Bundle bundle) {
		JPushEntity jpushEntity = parseData(bundle);
		PushExtra extra = JSON.parseObject(jpushEntity.getExtra(),
				PushExtra.class);
		// Unknown msg_type values and a null parse result do nothing.
		if (extra != null) {
			String extraStr = extra.msg_type;
			if ("1".equals(extraStr)) {
				toMessageListActivity(context);
			} else if ("2".equals(extraStr)) {
				toMessageListActivity(context);
			} else if ("3".equals(extraStr)) {
			 // With isClick true, the reader opens once the book detail loads, instead of
			 // BookUpdateReceiver being notified.
			 receiveBookUpdate(context, extra.book_id, null, null, true);
			}else if("101".equals(extraStr)){
				ToastUtil.diaplayKindlyReminder(context, "支付成功!");
			}

		}

	}

	/**
	 * 解析 bundle数据
	 * 
	 * @param bundle
	 * @return
	 */
	public static JPushEntity parseData(Bundle bundle) {
		JPushEntity pushData = new JPushEntity();
		pushData.setMsgid(bundle.getString(JPushInterface.EXTRA_MSG_ID));
		pushData.setAlert(bundle.getString(JPushInterface.EXTRA_ALERT));
		pushData.setNotifTitle(bundle
				.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
		pushData.setExtra(bundle.getString(JPushInterface.EXTRA_EXTRA));
		pushData.setPushid(bundle.getString(JPushInterface.EXTRA_PUSH_ID));
		// getInt returns 0 when the id is absent and the value is boxed, so notifid is never null
		// here.
		pushData.setNotifid(bundle
				.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
		return pushData;
	}

	/**
	 * 解析 bundle数据
	 * 
	 * @param context
	 * @param bundle
	 */
	public static void parseBundle(Context context, Bundle bundle) {
		String msgid = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
		String notifTitle = bundle
				.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String extra_s = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String pushid = bundle.getString(JPushInterface.EXTRA_PUSH_ID);
		Integer notifid = bundle
				.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

		LogUtils.d(msgid + "==" + alert + "==" + notifTitle + "==" + extra_s
				+ "==" + pushid + "==" + notifid);
		PushExtra extra = JSON.parseObject(extra_s, PushExtra.class);
		// Types 1 and 2 are handled the same way. The flag is persisted even when the tab item
		// does not exist yet, so it survives until it is read back through getNewMsgFlag.
		if (extra != null) {
			String extraStr = extra.msg_type;
			if ("1".equals(extraStr)) {
				if(Fragment5.mTabMyItem!=null){
					setNewFlagMsg(true);
					Fragment5.mTabMyItem.showMsgRed(true);
				}else{
					setNewFlagMsg(true);
				}
			} else if ("2".equals(extraStr)) {
				if(Fragment5.mTabMyItem!=null){
					setNewFlagMsg(true);
					Fragment5.mTabMyItem.showMsgRed(true);
				}else{
					setNewFlagMsg(true);
				}
			} else if ("3".equals(extraStr)) {
				// With isClick false, the fetched BookInfo goes to
				// BookUpdateReceiver.notifyReceiver rather than opening the reader.
				receiveBookUpdate(context, extra.book_id, notifTitle, alert,
						false);
			}

		}

	}

	/**
	 * 消息中心
	 */
	private static void toMessageListActivity(Context context) {
	    // Opening the message center counts as reading, so the flag is cleared and the red dot
	    // hidden before the activity starts.
	    setNewFlagMsg(false);
	    if(Fragment5.mTabMyItem!=null){
			Fragment5.mTabMyItem.showMsgRed(false);
		}
		Intent intent = new Intent(context, MessageCenterActivity.class);
		// NEW_TASK lets a non-Activity context, such as the receiver's, start the activity.
		// CLEAR_TOP closes activities above an existing MessageCenterActivity instead of stacking
		// another one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 书籍更新接受
	 * 
	 * @param context
	 */
	private static void receiveBookUpdate(final Context context,
			String bookId, final String title, final String message,
			final boolean isClick) {
		// The book is fetched by id in the background without a progress dialog, and its result is
		// used only in the success callback.
		GetBookDetailTask getBookDetailTask = new GetBookDetailTask(context);
		getBookDetailTask.setShowProgressDialog(false);
		getBookDetailTask
				.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetBookDetailData>() {
					@Override
					public void successCallback(
							Result<GetBookDetailData> resultEntity) {
						GetBookDetailData data = resultEntity.getValue();
						BookInfo bookInfo = data.getBook_info();
						if (isClick) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// The reader receives the whole BookInfo as a Serializable under the
							// key "bookInfo".
							bundle.putSerializable("bookInfo", bookInfo);
							intent.putExtras(bundle);
							intent.setClass(context, ReaderActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							BookUpdateReceiver.notifyReceiver(context, bookInfo);
						}
					}
				});
		getBookDetailTask
				.execute(bookId);
	}

	/**
	 * 初始化推送
	 */
	public static void init() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(App.getContext());

	}
	
	public static boolean getNewMsgFlag(){
		SharedPreferences sp = App.getContext().getSharedPreferences("NEW_MSG_READ_SP", Context.MODE_PRIVATE);
		// Returns false when the flag has never been written.
		return sp!=null?sp.getBoolean("NEW_MSG_READ", false):false;
	}
	
	public static void setNewFlagMsg(boolean isNewMsg){
		SharedPreferences sp = App.getContext().getSharedPreferences("NEW_MSG_READ_SP", Context.MODE_PRIVATE);
		// Uses the same file and key as getNewMsgFlag; commit writes synchronously, so a following
		// read sees the new value.
		sp.edit().putBoolean("NEW_MSG_READ", isNewMsg).commit();
	}
}
