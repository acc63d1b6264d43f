/*
 * Declares the fragment-side callback, taking an integer code and untyped variable arguments.
 */
package com.sylavo.novel.activity.frame.call;

public interface CallByFragmentListener {
    void callByFragment(int code, Object... params);
}
