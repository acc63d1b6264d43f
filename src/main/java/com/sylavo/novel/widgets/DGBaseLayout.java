/*
 * Vertical LinearLayout base: both constructors set vertical orientation, then call dgInit, where
 * subclasses inflate their own layout into this view.
 */
package com.sylavo.novel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 框架LinearLayout（竖向）：子类在dgInit()中inflate自己的布局到this。
 */
public abstract class DGBaseLayout extends LinearLayout
{

    public DGBaseLayout(Context context)
    {
        super(context);
        setOrientation(VERTICAL);
        // dgInit runs before subclass constructors and field initializers, so overrides must not
        // rely on subclass fields.
        dgInit();
    }

    public DGBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        dgInit();
    }

    protected void dgInit()
    {
    }

    protected<T extends View> T $(int resId)
    {
        // Unchecked cast: a mismatched type fails with ClassCastException at the caller's
        // assignment.
        return (T)this.findViewById(resId);
    }
}
