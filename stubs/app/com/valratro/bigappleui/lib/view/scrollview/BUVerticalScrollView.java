// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.scrollview.BUVerticalScrollView: written from its callers in this app.
package com.valratro.bigappleui.lib.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that takes over only vertical drags: a mostly horizontal drag stays with the
 * children (for example a horizontal pager inside it).
 */
public class BUVerticalScrollView extends ScrollView {
    private float mLastX;
    private float mLastY;
    private float mXDistance;
    private float mYDistance;

    public BUVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mXDistance = 0;
                mYDistance = 0;
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                mXDistance += Math.abs(x - mLastX);
                mYDistance += Math.abs(y - mLastY);
                mLastX = x;
                mLastY = y;
                if (mXDistance > mYDistance) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
