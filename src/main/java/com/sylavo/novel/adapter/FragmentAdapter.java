package com.sylavo.novel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Each page is the fragment at the same position in mFragmentList, which is used directly without
 * a copy.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragmentList;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragmentList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
