package com.sylavo.novel.widgets.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：一个转圈的进度条加一行提示。BaseTask 用它作为请求时的进度框。
 */
public class DGProgressDialog extends ProgressDialog {

    public DGProgressDialog(Context context) {
        super(context);
    }

    /**
     * The dialog is only built here; callers show and dismiss it. A touch outside does not close
     * it, the back key does.
     */
    public static DGProgressDialog createInstance(Context context, String tip) {
        DGProgressDialog dialog = new DGProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setMessage(tip);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
