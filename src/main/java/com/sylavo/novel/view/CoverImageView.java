/*
 * Image view that, when only its width is fixed, sets its height to four thirds of the width,
 * capped by an AT_MOST limit.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 书封面图：宽高比固定为 3:4。只有宽度确定而高度不确定时，高度按宽度算出；两边都给定时按给定的来。
 */
public class CoverImageView extends ImageView {

	private static final float RATIO = 4f / 3f;

	public CoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				&& MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = getMeasuredWidth();
			// A width of 300 gives a height of 400; with an AT_MOST limit of 350 the height
			// becomes 350.
			int height = (int) (width * RATIO);
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(width, height);
		}
	}
}
