/*
 * Shows the auto-buy tip layout and closes itself three seconds after buInit runs.
 */
package com.sylavo.novel.dialog;

import android.content.Context;
import android.os.Handler;

import com.sylavo.novel.R;

public class AutoBuySuccessDialog extends BaseDialog {

	private Handler handler;

	public AutoBuySuccessDialog(Context context) {
		super(context);
	}

	@Override
	protected void buInit() {
		super.buInit();
		buSetContentView(R.layout.dialog_view_tip_auto_buy);
		initWidgets();
	}

	private void initWidgets() {
		// The no-argument Handler posts to the calling thread's looper, and the 3000 ms delay
		// starts here rather than when the dialog appears.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				//关闭对话框
				dismiss();
			}
		}, 3 * 1000);
	}

}
