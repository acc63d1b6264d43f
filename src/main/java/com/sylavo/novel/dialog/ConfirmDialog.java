/*
 * Confirmation dialog whose only behaviour is setting the dialog_view_confirm layout.
 */
package com.sylavo.novel.dialog;

import android.content.Context;

import com.sylavo.novel.R;

public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void buInit() {
		buSetContentView(R.layout.dialog_view_confirm);
	}

}
