/*
 * Builds the three-tab footprint screen on the activity's tab host. Each tab gets a TextView title
 * and a page view. The tab host is styled, set up and moved to position 0. Title taps and page
 * swipes both route through titleChecked, which keeps the current title highlighted. bindViews
 * reads the activity's injected mSwTabhost and mTitleLayout, so it needs those fields set first.
 * updateViews does nothing.
 */
package com.sylavo.novel.activity.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.widgets.bookcity.my.FootPrintBBSPage;
import com.sylavo.novel.widgets.bookcity.my.FootPrintReviewPage;
import com.sylavo.novel.widgets.bookcity.my.FootPrintTsukkoPage;
import com.valratro.bigapple.lib.utils.display.DisplayUtils;
import com.valratro.bigappleui.lib.view.tab.sw.BUDefaultTabHost;

import java.util.Observable;

public class FootPrintModel extends UIModel implements ViewPager.OnPageChangeListener{

	/**
	 * Titles are indexed like the pages in createPage: 0 tsukkomi, 1 review, 2 BBS. PAGE_SIZE must
	 * not exceed this array's length.
	 */
	private static final String[] TITLE = { "间贴", "书评", "帖子" };
	private static final int PAGE_SIZE = 3;
	
	private FootPrintActivity mActivity;
	
	@Override
	public void bindViews(Activity mActivity) {
		
		this.mActivity = (FootPrintActivity)mActivity;
		
		// Fills mTitleViews; titleChecked later relies on every entry being non-null.
		for (int i = 0; i < PAGE_SIZE; i++) {
			mTitleViews[i] = createText(i);
			this.mActivity.mSwTabhost.addTabAndContent(mTitleViews[i], createPage(i));
		}

		this.mActivity.mSwTabhost.setTabsLayoutHeight((int) DisplayUtils.getPxByDp(this.mActivity, 40));
		this.mActivity.mSwTabhost.setOnPageChangeListener(this);
		// The indicator is a green-filled view inside a FrameLayout; the divider under the tabs is
		// a translucent gray line one pixel tall.
		this.mActivity.mSwTabhost.setTabHost(new BUDefaultTabHost() {

			@Override
			public View getIndicator(Context context) {
				FrameLayout f = new FrameLayout(FootPrintModel.this.mActivity);
				View v = new View(FootPrintModel.this.mActivity);
				v.setBackgroundColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
				f.addView(v);
				return f;
			}

			@Override
			public View getDividerFromIndicatorToTabContents(Context context) {
				View v = new View(FootPrintModel.this.mActivity);
				v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				v.setBackgroundColor(Color.argb(0x40, 0x80, 0x80, 0x80));
				return v;
			}

		});
		this.mActivity.mSwTabhost.setIndicateLayoutColor(Color.argb(0xff, 0xf7, 0xf7, 0xf7));
		this.mActivity.mSwTabhost.setIndicatorHeight(2);
		// setup is called only after all tabs, listeners and styling are configured.
		this.mActivity.mSwTabhost.setup();

		this.mActivity.mSwTabhost.initPosition(0);
		// Highlights the first title explicitly so the titles match initPosition(0) from the
		// start.
		titleChecked(0);

		this.mActivity.mTitleLayout.configTitle("我的足迹");
		this.mActivity.mTitleLayout.configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FootPrintModel.this.mActivity.finish();
			}
		});
		this.mActivity.mTitleLayout.configRightText("", null);
		this.mActivity.mTitleLayout.seperatorDismiss();
	}
	
	
	private View createPage(int position) {
		if (position == 0) {
			return new FootPrintTsukkoPage(this.mActivity);
		} else if (position == 1) {
			return new FootPrintReviewPage(this.mActivity);
		} else if (position == 2) {
			return new FootPrintBBSPage(this.mActivity);
		} else {
			// Positions outside 0 to 2 give null; the loop in bindViews only asks for 0, 1 and 2.
			return null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlighted title in step when the user swipes between pages.
		titleChecked(position);
	}


	private TextView createText(final int index) {
		TextView t = new TextView(FootPrintModel.this.mActivity);
		t.setText(TITLE[index]);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(Color.argb(0xff, 0xf7, 0xf7, 0xf7));
		t.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on a title jumps to its tab, passing false as gotoPosition's second
				// argument.
				FootPrintModel.this.mActivity.mSwTabhost.gotoPosition(index, false);
			}
		});
		return t;
	}

	/**
	 * This instance initializer runs at construction, so the array exists before bindViews fills
	 * it.
	 */
	private TextView[] mTitleViews = new TextView[PAGE_SIZE];

	/**
	 * The selected title turns green at size 16 and the rest gray at size 12; e.g. position 1
	 * highlights index 1 and grays 0 and 2.
	 */
	private void titleChecked(int position) {
		for (int i = 0; i < mTitleViews.length; i++) {
			if (position == i) {
				mTitleViews[i].setTextColor(mActivity.getResources().getColor(R.color.color_my_green));
				mTitleViews[i].setTextSize(16);
			} else {
				mTitleViews[i].setTextColor(mActivity.getResources().getColor(R.color.color_my_gray));
				mTitleViews[i].setTextSize(12);
			}
		}
	}


	@Override
	public void updateViews(Activity context, Observable observable, Object data) {
		
	}

}
