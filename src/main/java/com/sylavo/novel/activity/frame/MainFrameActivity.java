/*
 * Gives the base frame activity its five fragment classes in this order: FragmentRecommend,
 * FragmentRank, FragmentSort, FragmentFind and Fragment5.
 */
package com.sylavo.novel.activity.frame;

import android.os.Bundle;

import com.sylavo.novel.activity.frame.call.DGFrameActivity;

public class MainFrameActivity extends DGFrameActivity {

	@Override
	protected Class<?>[] initFragment() {
		return new Class<?>[]{FragmentRecommend.class,FragmentRank.class,FragmentSort.class,FragmentFind.class,Fragment5.class};
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
