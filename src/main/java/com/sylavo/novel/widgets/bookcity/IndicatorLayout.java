package com.sylavo.novel.widgets.bookcity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 轮播图的圆点指示器：一排圆点，当前页的圆点用激活图，其余用未激活图。
 */
public class IndicatorLayout extends LinearLayout {

	private int activeRes;
	private int inactiveRes;
	private int count;

	public IndicatorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Replaces any earlier dots with count new ones, all inactive.
	 */
	public void initIndicatorLayout(int activeRes, int inactiveRes, int count) {
		this.activeRes = activeRes;
		this.inactiveRes = inactiveRes;
		this.count = count;
		removeAllViews();
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(inactiveRes);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			addView(dot, params);
		}
	}

	/**
	 * Lights the dot at position and dims the others. Positions outside 0..count-1 (the cycling
	 * pager's padding pages) wrap around, so -1 lights the last dot and count lights the first.
	 */
	public void activatePosition(int position) {
		if (count <= 0) {
			return;
		}
		int index = ((position % count) + count) % count;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == index ? activeRes : inactiveRes);
		}
	}
}
