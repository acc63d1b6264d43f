package com.valratro.bigapple.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for the missing outside framework class com.valratro.bigapple.lib.utils.ContextUtils:
 * written from its callers in this app.
 *
 * 软键盘显示/隐藏
 */
public class ContextUtils {

    /**
     * @param view 输入框，可为null（此时显示时切换键盘，隐藏时使用Activity当前焦点的窗口）
     */
    public static void showSoftInput(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            if (view != null) {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        } else {
            View target = view;
            if (target == null && context instanceof Activity) {
                target = ((Activity) context).getCurrentFocus();
            }
            if (target != null) {
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }
    }
}
