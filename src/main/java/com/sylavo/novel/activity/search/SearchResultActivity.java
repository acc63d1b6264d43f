/*
 * Shows search results for the "tag" extra in four SearchResultFragment pages inside a ViewPager,
 * with four tab buttons kept in step with the pages. A tab click moves the pager, and a page
 * change checks the matching tab. Editing the search field passes the new tag to every page and
 * refreshes the page on screen. Touches outside the focused field hide the keyboard, as on the
 * search screen.
 */
package com.sylavo.novel.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for all four tab buttons.
 */
public class SearchResultActivity extends CallFragmentActivity implements OnClickListener  {
	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.id_page_vp)
	private ViewPager mPageVp;

	@InjectView(R.id.tab_like)
	private BUNumRadioButton tabLike;

	@InjectView(R.id.backIv)
	private ImageView backIv;
	@InjectView(R.id.clearIv)
	private ImageView clearIv;
	@InjectView(R.id.tab_new)
	private BUNumRadioButton tab_new;//最新
	@InjectView(R.id.tab_complete)
	private BUNumRadioButton tab_complete;//完结
	@InjectView(R.id.tab_free)
	private BUNumRadioButton tab_free;//免费
	@InjectView(R.id.searchEt)
	private EditText searchEt;
	
	private FragmentAdapter mFragmentAdapter;
	/**
	 * The list order is the page index and the tab order; onClick and onPageSelected both map
	 * indexes 0 to 3 to like, new, complete and free.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	/**
	 * Starts as the intent extra and is replaced by each non-empty edit of the search field.
	 */
	private String tag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_result);
		// getStringExtra returns null when the extra is absent.
		tag= getIntent().getStringExtra("tag");
		// The text is set before the watcher is added at the next step, so showing the first tag
		// does not trigger a refresh.
		searchEt.setText(tag);
		clearIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEt.setText("");
			}
		});
		searchEt.addTextChangedListener(mTextWatcher1);
		searchEt.clearFocus();
		// Puts the cursor after the existing text.
		searchEt.setSelection(searchEt.getText().length());
		// Runs after tag is read, because each page is built with it.
		init();
	}
	
	private void init() {
		backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tab_like).setOnClickListener(this);
		findViewById(R.id.tab_new).setOnClickListener(this);
		findViewById(R.id.tab_complete).setOnClickListener(this);
		findViewById(R.id.tab_free).setOnClickListener(this);
		
		// Each page gets the same tag and a second argument numbered 1 to 4 in page order.
		mFragmentList.add(new SearchResultFragment(tag,1));
		mFragmentList.add(new SearchResultFragment(tag,2));
		mFragmentList.add(new SearchResultFragment(tag,3));
		mFragmentList.add(new SearchResultFragment(tag,4));
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);

		// Only the pages next to the current one are kept alive off screen; pages farther away may
		// be destroyed and rebuilt.
		mPageVp.setOffscreenPageLimit(1);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Positions 0 to 3 check the tab for that page; with four pages, default is never
				// reached.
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
		});

		// The first tab is checked directly so that it matches page 0 when the screen opens.
		tabLike.setChecked(true);
	}
	
	
	TextWatcher mTextWatcher1 = new TextWatcher() {

		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every page gets the new tag, so the others load it when first shown; the page
			// currently shown is refreshed. Empty text changes nothing.
			if (temp.length() != 0) {
				clearIv.setVisibility(View.VISIBLE);
				tag=temp.toString();
				// These casts hold because init adds only SearchResultFragment instances to the
				// list.
				for (Fragment page : mFragmentList) ((SearchResultFragment) page).setTag(tag);
				((SearchResultFragment) mFragmentList.get(SearchResultActivity.this.mPageVp.getCurrentItem())).doPullDownRefresh();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// Each tab id maps to its page index with an animated scroll; the resulting onPageSelected
		// re-checks the same tab.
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

	    // Same handling as on the search screen: a press outside the focused field hides the
	    // keyboard before normal dispatch.
	    if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        View v = getCurrentFocus();
	        if (isShouldHideInput(v, event)) {

	            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (imm != null) {
	                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	            }
	        }
	        return super.dispatchTouchEvent(event);
	    }

	    // 必不可少，否则所有的组件都不会有TouchEvent了
	    if (getWindow().superDispatchTouchEvent(event)) {
	        return true;
	    }
	    return onTouchEvent(event);
	}

	/**
	 * A touch exactly on the field's edge counts as outside, because the bounds checks are strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
	    if (v != null && (v instanceof EditText)) {
	        int[] leftTop = { 0, 0 };
	        //获取输入框当前的location位置
	        v.getLocationInWindow(leftTop);
	        int left = leftTop[0];
	        int top = leftTop[1];
	        int bottom = top + v.getHeight();
	        int right = left + v.getWidth();
	        if (event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom) {
	            // 点击的是输入框区域，保留点击EditText的事件
	            return false;
	        } else {
	            return true;
	        }
	    }
	    return false;
	}
}
