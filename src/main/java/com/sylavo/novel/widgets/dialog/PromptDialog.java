/*
 * Builds and shows a two-button AlertDialog in one call; nothing is returned, so the caller cannot
 * dismiss it later.
 */
package com.sylavo.novel.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：一段提示文字，"确定" 回调监听，"取消" 只关闭。
 */
public class PromptDialog {

    public interface OnPromptDialogListener {
        void onClickEvent();
    }

    /**
     * Shows the prompt at once. The listener runs only for "确定".
     */
    public static void showSinigle(Context context, String message, final OnPromptDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so a non-null listener is
                        // required whenever the user may press 确定.
                        listener.onClickEvent();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
