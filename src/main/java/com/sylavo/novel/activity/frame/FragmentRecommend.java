/*
 * Hosts three recommendation child fragments (choice, male and female) in a pager, with three
 * radio tabs that switch pages. The order in which mFragmentList is filled fixes pager indices 0,
 * 1 and 2, which both onClick and SwitchTab use. Tab clicks move the pager with smooth scrolling.
 * The choice child also gets a SwitchTabListener, so it can move the pager to page 1 or 2 and
 * check the matching tab itself.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.DGFrameFragment;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.view.NoScrollPagerView;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

public class FragmentRecommend extends DGFrameFragment implements View.OnClickListener{

	private View mContentView;
	@InjectView(R.id.tab_choice)
    private BUNumRadioButton tabChoice;
    @InjectView(R.id.tab_male)
    private BUNumRadioButton tab_male;
    @InjectView(R.id.tab_female)
    private BUNumRadioButton tab_female;
    @InjectView(R.id.id_page_vp)
    private NoScrollPagerView mPageVp;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter;
	@Override
	protected View initFragmentView() {
		mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main_recommend, null);
		// Click listeners are attached to the freshly inflated view, by id, in the same order as
		// the pager pages.
		mContentView.findViewById(R.id.tab_choice).setOnClickListener(this);
		mContentView.findViewById(R.id.tab_male).setOnClickListener(this);
		mContentView.findViewById(R.id.tab_female).setOnClickListener(this);
		return mContentView;
	}
	
	
	@Override
	protected void initFragmentWidgets(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		initWidgets();
	}
	@Override
	protected String initTitle() {
		return "推荐";
	}
	
	private void initWidgets() {
		// Index 1 selects the male page and 2 the female page, checking the matching tab; any
		// other value does nothing.
		mFragmentList.add(new FragmentRecommendChild(FragmentRecommendChild.TYPE_CHOICE, new SwitchTabListener() {
			@Override
			public void SwitchTab(int i) {
				if (i == 1) {
					mPageVp.setCurrentItem(1);
					tab_male.setChecked(true);
				} else if (i == 2) {
					mPageVp.setCurrentItem(2);
					tab_female.setChecked(true);
				}
			}
		}));
		// The male and female children get no listener.
		mFragmentList.add(new FragmentRecommendChild(FragmentRecommendChild.TYPE_MALE_LIKE, null));
		mFragmentList.add(new FragmentRecommendChild(FragmentRecommendChild.TYPE_FEMALE_LIKE, null));
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList);
		// Keeps one page on each side of the current page alive.
		mPageVp.setOffscreenPageLimit(1);
		mPageVp.setAdapter(mFragmentAdapter);
		// Starts on page 0 and checks the choice tab so the two agree.
		mPageVp.setCurrentItem(0);
		tabChoice.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		// Only moves the pager; clicks from any other view id are ignored.
		switch (v.getId()) {
		case R.id.tab_choice:
			mPageVp.setCurrentItem(0, true);
			break;
		case R.id.tab_male:
			mPageVp.setCurrentItem(1, true);
			break;
		case R.id.tab_female:
			mPageVp.setCurrentItem(2, true);
			break;
		default:
			break;
		}
	}
	/**
	 * Lets a child ask for a page switch by pager index.
	 */
	public interface SwitchTabListener{
		public void SwitchTab(int i);
	}
}
