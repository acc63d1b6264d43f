/*
 * Shows one category's books on four SortDetailFragment pages (best, new, finished, free) in a
 * ViewPager, with four radio buttons kept in step with the pager. The category arrives as the
 * "title" serializable extra; if it is missing, only a reminder is shown and no tabs or pages are
 * set up. Tapping a button scrolls the pager to its page, and changing the page checks the
 * matching button. Index order 0 to 3 must match across the fragment list, onPageSelected and
 * onClick.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

public class SortDetailActivity extends CallFragmentActivity implements View.OnClickListener{

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;

	@InjectView(R.id.id_page_vp)
	private ViewPager mPageVp;
	
	@InjectView(R.id.tab_like)
	private BUNumRadioButton tabLike;
	@InjectView(R.id.tab_new)
	private BUNumRadioButton tab_new;
	@InjectView(R.id.tab_complete)
	private BUNumRadioButton tab_complete;
	@InjectView(R.id.tab_free)
	private BUNumRadioButton tab_free;
	
	private FragmentAdapter mFragmentAdapter;
	/**
	 * The position in this list is the pager page index, and it must match the button mapping in
	 * onPageSelected and onClick.
	 */
	private List<Fragment> mFragmentList=new ArrayList<Fragment>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sortdetail);
		Category.CategoryDetail categoryDetail=(Category.CategoryDetail) getIntent().getSerializableExtra("title");
		// Without a category nothing is built, so the pager, its adapter and the tab listeners all
		// stay unset.
		if (categoryDetail==null) {
			ToastUtil.diaplayKindlyReminder(this, "\u7c7b\u76ee\u662f\u7a7a\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
		}else {
		 init(categoryDetail);
		}
	}



	private void init(final Category.CategoryDetail title) {
		// Click listeners are set by id on the same views the injected buttons refer to.
		findViewById(R.id.tab_like).setOnClickListener(this);
		findViewById(R.id.tab_new).setOnClickListener(this);
		findViewById(R.id.tab_complete).setOnClickListener(this);
		findViewById(R.id.tab_free).setOnClickListener(this);
		titleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SortDetailActivity.this.finish();
			}
		});
		titleLayout.configTitle(title.getCategory_name());
		titleLayout.configRightText("", null);
		titleLayout.seperatorDismiss();
		
		// Every page gets the same category index, passed as a string, and differs only in its
		// type constant.
		mFragmentList.add(new SortDetailFragment(String.valueOf(title.getCategory_index()), SortDetailFragment.TYPE_BEST));
		mFragmentList.add(new SortDetailFragment(String.valueOf(title.getCategory_index()), SortDetailFragment.TYPE_NEW));
		mFragmentList.add(new SortDetailFragment(String.valueOf(title.getCategory_index()), SortDetailFragment.TYPE_FINISH));
		mFragmentList.add(new SortDetailFragment(String.valueOf(title.getCategory_index()), SortDetailFragment.TYPE_FREE));
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		// Keeps one neighbouring page on each side loaded while the user stays on the current
		// page.
		mPageVp.setOffscreenPageLimit(1);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checks the button for the page just shown, so the tab strip follows swipes as
				// well as taps.
				switch (position) {
				case 0:
					tabLike.setChecked(true);
					break;
				case 1:
					tab_new.setChecked(true);

					break;
				case 2:
					tab_complete.setChecked(true);

					break;
				case 3:
					tab_free.setChecked(true);

					break;
					
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The page listener is attached after setCurrentItem(0), so the first button is checked
		// here directly.
		tabLike.setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		// Maps each button id to its page index and scrolls there with animation; onPageSelected
		// then checks the button.
		switch (v.getId()) {
		case R.id.tab_like:
			mPageVp.setCurrentItem(0, true);
			break; 
		case R.id.tab_new:
			mPageVp.setCurrentItem(1, true);
			break;
		case R.id.tab_complete:
			mPageVp.setCurrentItem(2, true);
			break;
		case R.id.tab_free:
			mPageVp.setCurrentItem(3, true);
			break;

		default:
			break;
		}
		
	}
}
