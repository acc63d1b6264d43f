// Stand-in for the iapppay SDK class com.iapppay.ui.widget.ProgressDialog: written from its callers in this app.
package com.iapppay.ui.widget;

import android.content.Context;

/**
 * The SDK's waiting dialog: a spinner with a message that the user cannot cancel.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
        setIndeterminate(true);
    }
}
