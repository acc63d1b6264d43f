// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.listview.BUHighHeightListView: written from its callers in this app.
package com.valratro.bigappleui.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView measured at the full height of its rows, for use inside a ScrollView or a list item.
 */
public class BUHighHeightListView extends ListView {

    public BUHighHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
