// Stand-in for the missing outside framework interface com.valratro.bigappleui.lib.view.tab.sw.BUITabHost: written from its callers in this app.
package com.valratro.bigappleui.lib.view.tab.sw;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Supplies the parts BUSwTabHost is built from (see BUDefaultTabHost for the defaults).
 */
public interface BUITabHost {
    /** Row that holds the tab views. */
    LinearLayout getTabsLayout(Context context);

    /** Strip under the tabs in which the indicator slides. */
    FrameLayout getIndicatorLayout(Context context);

    /** The sliding indicator; it is made as wide as one tab. */
    View getIndicator(Context context);

    /** Holder of the swiped tab contents. */
    FrameLayout getTabContentsLayout(Context context);

    /** Optional line between the indicator strip and the contents; null for none. */
    View getDividerFromIndicatorToTabContents(Context context);
}
