/*
 * Sets the JPush alias from MSG_SET_ALIAS messages whose obj is the alias string, and retries on
 * failure. When the SDK reports code 6002, the same alias is re-sent to this handler after 60
 * seconds if the network is connected; otherwise a toast asks the user to check the network.
 */
package com.sylavo.novel.push;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sylavo.novel.App;

import java.util.Set;

/**
 * 极光推送，设置别名
 * 
 */
public class SetAliasTagHandler extends Handler {
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case PushSet.MSG_SET_ALIAS:
			// 调用JPush API设置Alias
			JPushInterface.setAliasAndTags(App.getContext(),
					(String) msg.obj, null, mAliasCallback);
			break;
		}
	}
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				// 延迟 60 秒来调用 Handler 设置别名
				if (PushDataUtil.isConnected(App.getContext())){
					SetAliasTagHandler tagAliasHandler = SetAliasTagHandler.this;
					tagAliasHandler.sendMessageDelayed(
							tagAliasHandler.obtainMessage(PushSet.MSG_SET_ALIAS, alias), 1000* 60);
				}else{
					PushDataUtil.showToast("请检查您的网络", App.getContext());
				}
				break;

			// All other result codes, including success, are ignored.
			default:
				break;
			}
			
		}
		
	};
}
