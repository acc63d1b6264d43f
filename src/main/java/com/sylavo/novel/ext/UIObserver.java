/*
 * Moves Observable callbacks onto the handler's thread. update wraps the observable and data in a
 * DataHolder and posts it as a Message, and handleMessage unpacks it into updateUI.
 */
package com.sylavo.novel.ext;

import android.os.Handler;
import android.os.Message;

import java.util.Observable;
import java.util.Observer;

public abstract class UIObserver implements Observer {
	/**
	 * new Handler() binds to the looper of the thread that constructs the observer, so updateUI
	 * runs there and not on the notifying thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			DataHolder<Observable, Object> holder = (DataHolder<Observable, Object>) msg.obj;
			updateUI(holder.observable, holder.data);
		}
	};

	@Override
	public void update(Observable observable, Object data) {
		Message msg = handler.obtainMessage();
		DataHolder<Observable, Object> holder = new DataHolder<Observable, Object>();
		holder.observable = observable;
		holder.data = data;
		msg.obj = holder;
		msg.sendToTarget();
	}

	public abstract void updateUI(Observable observable, Object data);
}
