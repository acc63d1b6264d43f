/*
 * Adds nothing to BaseDialog; the constructor only passes the context on.
 */
package com.sylavo.novel.dialog;

import android.content.Context;

public class RecommentDialog extends BaseDialog {

	public RecommentDialog(Context context) {
		super(context);
	}

}
