package com.sylavo.novel.activity.frame.call;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 可与所在Activity互相调用的Fragment：callActivity把code和参数交给实现了
 * CallByFragmentListener的Activity；Activity调用callByActivity，子类按需重写。
 */
public class CallFragment extends Fragment implements CallByActivityListener {

    @Override
    public void callByActivity(int code, Object... params) {
    }

    /**
     * Does nothing when the fragment is not attached or its activity does not listen.
     */
    protected void callActivity(int code, Object... params) {
        Activity activity = getActivity();
        if (activity instanceof CallByFragmentListener) {
            ((CallByFragmentListener) activity).callByFragment(code, params);
        }
    }
}
