/*
 * Builds a tabbed screen from two subclass-supplied arrays: fragment classes become
 * FragmentTabHost tabs with ids "0", "1", …, and titles fill a TabRadioGroup whose checked id is
 * passed straight to setTab as the tab index. initData runs before the layout is set, so
 * subclasses can prepare the state their getters use. With one fragment or none, the radio group
 * is hidden.
 */
package com.sylavo.novel.activity.bookshelf.reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.widgets.bookshelf.TabRadioGroup;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public abstract class TabBaseActivity extends CallFragmentActivity implements OnTabChangeListener {

	TitleLayout titleLayout;
	TabRadioGroup radioGroup;
	FragmentTabHost tabHost;

	Class<? extends Fragment>[] fragments;

	/**
	 * Hook for subclasses, called in onCreate before setContentView and before getFragments and
	 * getTabTitles.
	 */
	void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.layout_tab_frame);
		titleLayout = (TitleLayout) $(R.id.titleLayout);
		radioGroup = (TabRadioGroup) $(R.id.tabRadioGroup);
		tabHost = (FragmentTabHost) $(R.id.tabhost);
		fragments = getFragments();

		radioGroup.setTitles(getTabTitles());
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				setTab(arg1);
			}
		});

		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		for (int i = 0, j = fragments.length; i < j; i++) {
			TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.valueOf(i));
			tabHost.addTab(tabSpec, fragments[i], null);
		}
		// A single tab needs no switcher, so the radio group is hidden when there are zero or one
		// fragments.
		if (fragments.length <= 1)
			radioGroup.setVisibility(View.GONE);
		tabHost.setOnTabChangedListener(this);
	}

	/**
	 * Only logs the tab id, which is the tab's index as a string.
	 */
	@Override
	public void onTabChanged(String tabId) {
		LogUtils.d("tabId:" + tabId + " show");
	}

	public void setTab(int index) {
		tabHost.setCurrentTab(index);
	}

	public abstract Class<? extends Fragment>[] getFragments();

	public abstract String[] getTabTitles();
}
