/*
 * Abstract fragment that runs lazyLoad each time it is marked visible to the user and calls
 * onInvisible when hidden; it also offers a one-second throttle for repeated actions.
 */
package com.sylavo.novel.activity.frame.call;

import android.util.Log;

public abstract class delayFragment extends CallFragment {

    private long m_lastClickTime = 0;

    protected boolean isVisible;
    protected boolean isPrepared;//是否初始化view成功
    protected boolean mHasLoadedOnce;//是否第一次加载数据完成

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();

    /**
     * 界面不可见时调用
     */
    protected void onInvisible() {
    }

    protected boolean isCanGoOn() {
        long time = System.currentTimeMillis();
        long timeD = time - m_lastClickTime;

        // Example: after an accepted call at 5000 ms, a call at 5800 gives a gap of 800 and is
        // rejected without moving the baseline, while a call at 6000 passes.
        if (timeD < 1000) {
            Log.i("isCanClicked", "你点的太快了！");
            return false;
        }
        m_lastClickTime = time;
        return true;
    }

}
