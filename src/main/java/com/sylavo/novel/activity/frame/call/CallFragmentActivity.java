package com.sylavo.novel.activity.frame.call;

import android.view.View;

import com.sylavo.novel.activity.BaseFragmentActivity;

/**
 * 可被Fragment调用的Activity：Fragment通过CallFragment.callActivity(code, params)调到
 * callByFragment，子类按需重写。
 */
public class CallFragmentActivity extends BaseFragmentActivity implements CallByFragmentListener {

    @Override
    public void callByFragment(int code, Object... params) {
    }

    /**
     * Unchecked cast: a wrong target type only fails where the result is used.
     */
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
