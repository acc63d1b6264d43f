/*
 * Builds the default views for a tab host: a 50dp horizontal row for tabs, a 5dp white strip
 * holding a black indicator, and a frame for tab contents. Each call creates a new view from the
 * given context. The containers get LinearLayout params, so they suit a vertical LinearLayout
 * parent.
 */
package com.valratro.bigappleui.lib.view.tab.sw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valratro.bigapple.lib.utils.display.DisplayUtils;

public class BUDefaultTabHost implements BUITabHost {
    public LinearLayout getTabsLayout(Context context) {
        LinearLayout tabsLayout = new LinearLayout(context);
        // The context must be an Activity, or the cast throws ClassCastException; the dp-to-pixel
        // result is truncated to int.
        tabsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) DisplayUtils.getPxByDp((Activity) context, 50)));
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        return tabsLayout;
    }

    public FrameLayout getIndicatorLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) DisplayUtils.getPxByDp((Activity)context,5)));
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    public View getIndicator(Context context) {
        View indicator = new View(context);
        // FrameLayout params fit the indicator inside the strip, filling its full width and 5dp
        // height.
        indicator.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        indicator.setBackgroundColor(Color.BLACK);
        return indicator;
    }

    public FrameLayout getTabContentsLayout(Context context) {
        FrameLayout tabsLayout = new FrameLayout(context);
        tabsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        return tabsLayout;
    }

    public View getDividerFromIndicatorToTabContents(Context context) {
        // No divider view is supplied; this always returns null.
        return null;
    }
}
