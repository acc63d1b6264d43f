package com.valratro.bigapple.lib.ioc.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valratro.bigapple.lib.ioc.ViewUtils;

/**
 * Stand-in for the missing outside framework class
 * com.valratro.bigapple.lib.ioc.app.BPFragmentActivity: written from its callers in this app.
 *
 * setContentView后自动注入@InjectView字段的FragmentActivity
 */
public class BPFragmentActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewUtils.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewUtils.inject(this);
    }
}
