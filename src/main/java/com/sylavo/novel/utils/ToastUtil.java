/*
 * Shows short, centered toasts with the text padded by four spaces on each side; the success and
 * failure helpers send fixed Chinese messages or the caller's text through the same method.
 */
package com.sylavo.novel.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.valratro.bigapple.lib.utils.Validators;

public class ToastUtil {

    public static void diaplayKindlyReminder(Context ctx, String text) {
        Toast toast = Toast.makeText(ctx, "    " + text + "    ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        ViewGroup v = ((ViewGroup) toast.getView());
        // When the toast has a view, the inflated layout is inserted at index 0, before the
        // message.
        if (v != null) v.addView(LayoutInflater.from(ctx).inflate(R.layout.view_text, null), 0); // text toasts have no view from API 30
        toast.show();
    }

    public static void displaySuccess(Context ctx) {
        diaplayKindlyReminder(ctx, "提交成功");
    }

    public static void displayFail(Context context, String text) {
        // Empty text falls back to the default retry message.
        if (Validators.isEmpty(text)) {
            diaplayKindlyReminder(context, "操作失败，请重试");
        } else {
            diaplayKindlyReminder(context, text);
        }
    }
}
