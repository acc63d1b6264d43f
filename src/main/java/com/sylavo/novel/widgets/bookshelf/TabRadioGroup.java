/*
 * A row of radio-button tabs with a sliding indicator bar. setTitles rebuilds one button per
 * title, gives each button an id equal to its index, and checks the first. Each check change
 * animates the text sizes and slides the bar, and then notifies the outside listener. onMeasure
 * sizes the bar to the measured width divided by the number of tabs, and the slide distances use
 * that width.
 */
package com.sylavo.novel.widgets.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class TabRadioGroup extends DGBaseLayout {

	RadioGroup tabRadioButton;
	String[] titles;
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
	View segbarView;
	/**
	 * -1 after reset means there is no previous tab. The next check then takes the first-selection
	 * branch.
	 */
	int lastCheckId;
	int segbarWidth = 0;

	public TabRadioGroup(Context context) {
		super(context);
	}

	public TabRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_tab_radio_group, this);
		tabRadioButton = (RadioGroup) $(R.id.radioGroup);
		segbarView = $(R.id.v_segbar);

		tabRadioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				LogUtils.d("check id:" + checkedId);
				// Shrinks the old tab's text, enlarges the new one's and slides the bar between
				// them, all over 300 ms.
				if (lastCheckId != -1) {
					AnimatorSet animSet = new AnimatorSet();
					RadioButton checked = (RadioButton) tabRadioButton.getChildAt(checkedId);
					RadioButton uncheck = (RadioButton) tabRadioButton.getChildAt(lastCheckId);
					// For example, a width of 300 with three tabs gives a segbarWidth of 100, so
					// moving from tab 0 to tab 2 slides the bar from 0 to 200.
					int toX = segbarWidth * checkedId;
					int fromX = lastCheckId * segbarWidth;
					animSet.playTogether(ObjectAnimator.ofFloat(checked, "textSize", 12, 16),
							ObjectAnimator.ofFloat(uncheck, "textSize", 16, 12),
							ObjectAnimator.ofFloat(segbarView, "translationX", fromX, toX));
					animSet.setDuration(300);
					animSet.start();
				} else {
					// First check after a reset: only the new tab is enlarged, and the bar jumps
					// from 0 in 10 ms.
					RadioButton checked = (RadioButton) tabRadioButton.getChildAt(checkedId);
					checked.setTextSize(16);
					int toX = segbarWidth * checkedId;
					ObjectAnimator animSet = ObjectAnimator.ofFloat(segbarView, "translationX", 0, toX);
					animSet.setDuration(10);
					animSet.start();
				}
				lastCheckId = checkedId;
				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(tabRadioButton, checkedId);
				}
			}
		});
	}

	public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (titles != null) {
			int allWidth = this.getMeasuredWidth();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) segbarView.getLayoutParams();
			// Integer division, so a width of 301 over three tabs gives 100 and leaves 1 pixel
			// unused.
			params.width = allWidth / titles.length;
			segbarWidth = params.width;
		}
	}

	void reset() {
		// Clearing lastCheckId and titles here means the initial check in setTitles takes the
		// no-animation branch.
		tabRadioButton.removeAllViews();
		lastCheckId = -1;
		titles = null;
	}

	public void setTitles(String[] titles) {
		reset();
		this.titles = titles;
		if (titles != null) {
			int len = titles.length;
			for (int i = 0; i < len; i++) {
				inflate(getContext(), R.layout.widgets_tab_radio_button, tabRadioButton);
				RadioButton rb = (RadioButton) tabRadioButton.getChildAt(i);
				rb.setText(titles[i]);
				// Because ids equal child indexes, the change listener can use checkedId directly
				// in getChildAt and in the bar offset.
				rb.setId(i);
			}
			// Checking the first tab fires the change listener, so the outside listener also
			// receives index 0.
			setCheckTab(0);
		}
	}

	public void setCheckTab(int index) {
		// Indexes outside 0 to titles.length - 1 are ignored and leave the current tab checked.
		if (index < 0 || index >= titles.length) {
			return;
		} else {
			((RadioButton) tabRadioButton.getChildAt(index)).setChecked(true);
		}
	}

}
