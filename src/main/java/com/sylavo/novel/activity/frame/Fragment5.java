/*
 * Hosts the personal-info tab. After the activity is created it binds the info layout, the item
 * list and the title bar. Each onResume shows cached person and prop data, then calls
 * loadPersonData and refreshes the item list's red indicator. The title bar's right "刷新" text
 * calls onResume directly to repeat that reload.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.widgets.bookcity.my.PersonInfoItem;
import com.sylavo.novel.widgets.bookcity.my.PersonInfoLayout;
import com.sylavo.novel.widgets.title.TitleLayout;

public class Fragment5 extends DGFrameFragment {
	
	public PersonInfoLayout mTabMyInfo;
	private TitleLayout mTitleLayout;
	/**
	 * Static, so it points at the view of the most recently created instance. It is reassigned on
	 * each initWidgets and cleared when that instance's view is destroyed; callers check for null.

	 */
	public static PersonInfoItem mTabMyItem;

	@Override
	protected View initFragmentView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment5, null);
	}

	@Override
	protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	}

	@Override
	protected String initTitle() {
		return "我的";
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Widgets are bound here because onResume, which runs later, uses them without null
		// checks.
		initWidgets();
	}
	
	private void initWidgets() {
		mTabMyInfo = (PersonInfoLayout) getView().findViewById(R.id.mypersoninfo);
		mTabMyItem = (PersonInfoItem) getView().findViewById(R.id.mypersonitems);
		// Gives the item layout a reference back to this fragment.
		mTabMyItem.setParent(this);
		mTitleLayout = (TitleLayout) getView().findViewById(R.id.titleLayout);
		mTitleLayout.seperatorDismiss();
		mTitleLayout.configRightText("刷新", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calling onResume by hand also reruns super.onResume, along with the data reloads
				// below.
				onResume();
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The static is only cleared if it still refers to this instance's view, so a newer
		// instance's reference is kept.
		if (getView() != null && mTabMyItem == getView().findViewById(R.id.mypersonitems)) {
			mTabMyItem = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Cached data is shown first; loadPersonData then runs after it.
		mTabMyInfo.loadPersonDataFromCache();
		mTabMyInfo.loadPropFromCache();
		mTabMyInfo.loadPersonData();
		mTabMyItem.taskShowRed();
	}
}
