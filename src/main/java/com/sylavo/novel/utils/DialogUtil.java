/*
 * Null-tolerant show and dismiss wrappers that act only when the dialog's showing state would
 * actually change.
 */
package com.sylavo.novel.utils;

import android.app.Dialog;

public class DialogUtil {

    /**
     * 显示对话框；null或已显示时不做任何事
     */
    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框；null或未显示时不做任何事
     */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
