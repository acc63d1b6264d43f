// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.gridview.BUHighHeightGridView: written from its callers in this app.
package com.valratro.bigappleui.lib.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured at the full height of its rows, for use inside a ScrollView.
 */
public class BUHighHeightGridView extends GridView {

    public BUHighHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode takes the top two bits of a MeasureSpec, so MAX_VALUE >> 2 is the largest size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
