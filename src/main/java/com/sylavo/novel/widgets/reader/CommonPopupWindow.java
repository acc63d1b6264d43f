/*
 * A PopupWindow with a translucent background that takes outside touches, is not focusable, and
 * sizes itself to its content whenever the content is set.
 */
package com.sylavo.novel.widgets.reader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.sylavo.novel.R;

public class CommonPopupWindow extends PopupWindow {
	
	Context context;

	public CommonPopupWindow(Context context) {
		super(context);
		this.context=context;
		ColorDrawable dw0 = new ColorDrawable(
				context.getResources().getColor(R.color.color_translucent));
		setBackgroundDrawable(dw0);
		setOutsideTouchable(true);
		setFocusable(false);
	}

	/**
	 * Measures the content at exactly the screen width and at most the screen height, then uses
	 * the measured size for the window, so content taller than the screen is capped.
	 */
	@Override
	public void setContentView(View contentView) {
		super.setContentView(contentView);
		
		int widthSpec = context.getResources().getDisplayMetrics().widthPixels;
		int heightSpec = context.getResources().getDisplayMetrics().heightPixels;
		contentView.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(heightSpec,
						View.MeasureSpec.AT_MOST));
		setWidth(contentView.getMeasuredWidth());
		setHeight(contentView.getMeasuredHeight());
	}
}
