/*
 * A ViewPager whose swipe handling is off until setScanScroll(true) is called. The page can still
 * be changed in code through setCurrentItem.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollPagerView extends ViewPager {
    private boolean isCanScroll = false;
    public NoScrollPagerView(Context context) {
        super(context);
    }

    public NoScrollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because the flag starts false, swipes are ignored by default.
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never called, so the pager neither handles nor
        // intercepts touches.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
