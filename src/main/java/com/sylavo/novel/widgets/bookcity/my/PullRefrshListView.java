/*
 * A pull-to-refresh list that asks for its full content height, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.util.AttributeSet;

import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;

public class PullRefrshListView extends BUPullToRefreshListView{

	public PullRefrshListView(Context context) {
		super(context);
	}
	public PullRefrshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	// Measure at full height so the list expands inside scrolling parents
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the bits of a measure spec that hold the size, so the
		// AT_MOST mode is not overwritten.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
