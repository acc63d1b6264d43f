/*
 * Frame layout whose onMeasure only defers to FrameLayout, so it measures like a plain frame.
 * getSize works out a size from a measure spec and the padding on one axis, but onMeasure does not
 * call it.
 */
package com.sylavo.novel.widgets.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeWrapper extends FrameLayout {

    public SwipeWrapper(Context context) {
        super(context);
    }

    public SwipeWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeWrapper(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * EXACTLY and UNSPECIFIED return the spec size. AT_MOST returns the smaller of the spec size
     * and padding plus spec size, so a size of 300 with padding 20 gives 300.
     */
    int getSize(int measureSpec, boolean isWidth) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight()
                : getPaddingTop() + getPaddingBottom();
        int result = size;
        if (mode != MeasureSpec.EXACTLY) {
            int desired = padding + size;
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(size, desired);
            }
        }
        return result;
    }
}
