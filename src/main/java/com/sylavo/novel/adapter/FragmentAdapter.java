package com.sylavo.novel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Each page is the fragment at the same position in mFragmentList, which is used directly without
 * a copy. A page the fragment manager restored after the activity was recreated takes its place in
 * the list.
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
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		mFragmentList.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
