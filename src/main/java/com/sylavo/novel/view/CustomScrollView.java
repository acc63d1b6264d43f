/*
 * A vertical scroll view that takes over a touch stream only when its base class wants to
 * intercept and the gesture reads as mainly vertical.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valratro.bigappleui.lib.view.scrollview.BUVerticalScrollView;

public class CustomScrollView extends BUVerticalScrollView {
    private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
    View.OnTouchListener mGestureListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector sees only the events the base class already
        // intercepts. A down event yields false, since the default onDown returns false.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // True when vertical travel exceeds horizontal travel.
            return (Math.abs(distanceY) > Math.abs(distanceX));
        }
    }
}
