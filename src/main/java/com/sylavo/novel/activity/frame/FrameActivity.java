/*
 * Frame activity host that gives its base class five fragment classes, in this order, through
 * initFragment; onCreate adds nothing beyond the base class.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;

import com.sylavo.novel.activity.frame.call.DGFrameActivity;

public class FrameActivity extends DGFrameActivity {

    @Override
    protected Class<?>[] initFragment() {
        return new Class<?>[]{Fragment1.class, Fragment2.class, Fragment3.class, FragmentFind.class, Fragment5.class};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
