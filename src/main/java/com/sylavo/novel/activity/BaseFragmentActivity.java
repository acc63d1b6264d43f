package com.sylavo.novel.activity;

import android.os.Bundle;

import com.sylavo.novel.utils.ActivityManager;
import com.valratro.bigapple.lib.ioc.app.BPFragmentActivity;

/**
 * 使用Fragment的界面的基类（support FragmentActivity）：@InjectView字段在setContentView时由
 * BPFragmentActivity注入；存活期间登记在ActivityManager中。
 */
public class BaseFragmentActivity extends BPFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.remove(this);
        super.onDestroy();
    }
}
