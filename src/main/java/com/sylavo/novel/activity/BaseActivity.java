package com.sylavo.novel.activity;

import android.util.Log;
import android.widget.Toast;

import com.sylavo.novel.utils.ActivityUtil;
import com.sylavo.novel.utils.ToastUtil;

/**
 * 普通界面的基类：注入与ActivityManager登记见BaseFragmentActivity；另有提示、跳转与防连点。
 */
public class BaseActivity extends BaseFragmentActivity {

    private long m_lastClickTime = 0;

    /**
     * 普通短提示
     */
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 居中的温馨提示
     */
    public void kindlyReminder(String text) {
        ToastUtil.diaplayKindlyReminder(this, text);
    }

    /**
     * 跳转到指定界面并关闭当前界面
     */
    public void gotoActivityAndFinish(Class<?> cls) {
        ActivityUtil.gotoActivity(this, cls);
        finish();
    }

    /**
     * Allows at most one call per 1000 ms (used to throttle paging requests); a refused call
     * does not restart the window.
     */
    protected boolean isCanGoOn() {
        long time = System.currentTimeMillis();
        long timeD = time - m_lastClickTime;

        if (timeD < 1000) {
            Log.i("isCanClicked", "你点的太快了！");
            return false;
        }
        m_lastClickTime = time;
        return true;
    }
}
