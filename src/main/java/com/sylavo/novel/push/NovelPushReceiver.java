/*
 * Receives JPush broadcasts and routes them by intent action after logging each one with its
 * extras. Custom messages go to processCustomMessage, arrived notifications go to
 * PushSet.parseBundle, and opened notifications go to PushSet.notifClkEvent. Registration id,
 * rich-push callbacks, connection changes and unknown actions are only logged.
 */
package com.sylavo.novel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.valratro.bigapple.lib.utils.log.LogUtils;

public class NovelPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// An intent without extras is dropped whole: nothing is logged or dispatched, not even its
		// action.
		if (bundle != null) {

			LogUtils.d("[NovelPushReceiver] onReceive - " + intent.getAction()
					+ ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				LogUtils.d("[NovelPushReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				LogUtils.d("[NovelPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				LogUtils.d("[NovelPushReceiver] 接收到推送下来的通知");
				// getInt yields 0 when the notification id extra is absent.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				LogUtils.d("[NovelPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				PushSet.parseBundle(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				LogUtils.d("[NovelPushReceiver] 用户点击打开了通知");
				PushSet.notifClkEvent(context, bundle);

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				LogUtils.d("[NovelPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// The connection state is read from the intent itself, falling back to false when
				// the extra is missing.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				LogUtils.d("[NovelPushReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				LogUtils.d("[NovelPushReceiver] Unhandled intent - " + intent.getAction());
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id is read as an int and the connection flag as a boolean because
		// Bundle.getString gives null for non-String values. Every other key is read as a string,
		// so a non-String value under another key prints as null.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}

}
