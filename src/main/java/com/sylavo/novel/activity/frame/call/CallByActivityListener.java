/*
 * Declares one callback taking an integer code and variable-length untyped arguments.
 */
package com.sylavo.novel.activity.frame.call;

public interface CallByActivityListener {
    void callByActivity(int code, Object... params);
}
