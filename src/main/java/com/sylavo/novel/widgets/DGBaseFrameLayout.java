/*
 * An abstract FrameLayout that calls the dgInit hook from both constructors, and a generic $
 * helper that casts findViewById results.
 */
package com.sylavo.novel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 框架FrameLayout
 * 
 */
public abstract class DGBaseFrameLayout extends FrameLayout 
{

    public DGBaseFrameLayout(Context context)
    {
        super(context);
        dgInit();
    }

    public DGBaseFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        dgInit();
    }

    protected void dgInit()
    {
    }

    protected<T extends View> T $(int resId)
    {
        // This is an unchecked cast. A wrong T fails with ClassCastException where the result is
        // assigned.
        return (T)this.findViewById(resId);
    }
}
