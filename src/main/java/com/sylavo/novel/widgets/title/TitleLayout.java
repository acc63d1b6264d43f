/*
 * Title bar view built from the widgets_title layout in dgInit. The config methods show or hide
 * the title, the left icon area and the right text, and each one returns this so calls can be
 * chained. They use the views that dgInit looks up, so they only work after dgInit has run.
 */
package com.sylavo.novel.widgets.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.utils.Validators;

public class TitleLayout extends DGBaseLayout {

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitleLayout(Context context) {
		super(context);
	}

	private View leftLayout;
	private ImageView leftIv;

	private TextView rightTv;

	private TextView titleTv;
	private View seperatorView;

	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.widgets_title, this);

		leftLayout = findViewById(R.id.leftLayout);
		leftIv = (ImageView) findViewById(R.id.leftIv);

		rightTv = (TextView) findViewById(R.id.rightTv);

		titleTv = (TextView) findViewById(R.id.titleTv);
		seperatorView = findViewById(R.id.seperatorView);
	}

	/**
	 * An empty title, as judged by Validators.isEmpty, hides the title view instead of showing it
	 * blank.
	 */
	public TitleLayout configTitle(String title) {
		if (!Validators.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(VISIBLE);
		} else {
			titleTv.setVisibility(GONE);
		}
		return this;
	}

	/**
	 * A resId of -1 keeps the current icon. A null listener hides the whole left area, whatever
	 * icon was set.
	 */
	public TitleLayout configLeft(int resId, View.OnClickListener l) {
		if (-1 != resId) {
			leftIv.setImageResource(resId);
		}
		if (l != null) {
			leftLayout.setVisibility(VISIBLE);
			leftLayout.setOnClickListener(l);
		} else {
			leftLayout.setVisibility(GONE);
		}
		return this;
	}

	/**
	 * Shows the return icon on the left; passing a null listener hides the left area instead.
	 */
	public TitleLayout configReturn(View.OnClickListener l) {
		return configLeft(R.drawable.icon_title_return, l);
	}

	public TitleLayout configSearch(View.OnClickListener l) {
		return configLeft(R.drawable.icon_title_search, l);
	}

	/**
	 * A null listener with non-empty text shows the text but leaves any earlier click listener in
	 * place.
	 */
	public TitleLayout configRightText(String title, View.OnClickListener l) {
		if (!Validators.isEmpty(title)) {
			rightTv.setText(title);
			rightTv.setVisibility(VISIBLE);
			if (l != null) {
				rightTv.setOnClickListener(l);
			}
		} else {
			rightTv.setVisibility(GONE);
		}
		return this;
	}

	/**
	 * INVISIBLE hides the separator but keeps the space it takes in the layout.
	 */
	public TitleLayout seperatorDismiss() {
		seperatorView.setVisibility(INVISIBLE);
		return this;
	}
}
