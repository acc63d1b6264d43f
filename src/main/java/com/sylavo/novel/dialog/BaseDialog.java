package com.sylavo.novel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 对话框基类：无标题、透明背景、铺满窗口，内容视图就是整个窗口，
 * 因此布局的根视图即半透明遮罩，内部放提示内容。
 * buInit() runs inside the constructor; subclasses set their layout there with
 * buSetContentView(int), after which contentView and findViewById work.
 */
public class BaseDialog extends Dialog {

    /** buSetContentView设置的根视图 */
    protected View contentView;

    public BaseDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        buInit();
    }

    /**
     * 初始化，子类重写并在其中调用buSetContentView
     */
    protected void buInit() {
    }

    protected void buSetContentView(int layoutResId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setContentView(contentView);
    }
}
