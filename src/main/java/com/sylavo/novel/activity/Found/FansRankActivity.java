/*
 * Hosts three FansRankFragment pages in a ViewPager for the "week", "month" and "total" rankings,
 * with three radio tabs kept in step with the pager both ways. Tapping a tab moves the pager
 * through onClick, and a swipe fires onPageSelected, which checks the matching tab. Index order (0
 * week, 1 month, 2 total) must agree across the fragment list, onPageSelected and onClick. The
 * title bar's right text opens WebActivity on a rules page.
 */
package com.sylavo.novel.activity.Found;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.WebActivity;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

public class FansRankActivity extends CallFragmentActivity implements View.OnClickListener{

	@InjectView(R.id.titleLayout)
	private TitleLayout titleLayout;
	@InjectView(R.id.id_page_vp)
    private ViewPager mPageVp;
	 @InjectView(R.id.tab_month)
	 private BUNumRadioButton tab_month;
	    @InjectView(R.id.tab_total)
	    private BUNumRadioButton tab_total;
	    @InjectView(R.id.tab_week)
	    private BUNumRadioButton tab_week;
	/**
	 * Insertion order fixes each fragment's page index, which onClick and onPageSelected rely on.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	/** Fragment适配器 */
	private FragmentAdapter mFragmentAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_uprank);
			init();
	}
	private void init() {
		titleLayout.configReturn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FansRankActivity.this.finish();
			}
		});
		titleLayout.configTitle("土豪粉丝榜");
		titleLayout.configRightText("细则", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到activity
				Intent intent = new Intent();
				intent.setClass(FansRankActivity.this, WebActivity.class);
				 // The page address is passed to WebActivity under the "WEBURL" extra.
				 intent.putExtra("WEBURL", "http://app.novel.example/setting/top_rich_detail");
				 startActivity(intent);
			}
		});
		titleLayout.seperatorDismiss();
		 // The activity handles all three tab clicks itself; onClick maps each view id to a page
		 // index.
		 findViewById(R.id.tab_week).setOnClickListener(this);
	        findViewById(R.id.tab_month).setOnClickListener(this);
	        findViewById(R.id.tab_total).setOnClickListener(this);
	        mFragmentList.add(new FansRankFragment("week"));
	        mFragmentList.add(new FansRankFragment("month"));
	        mFragmentList.add(new FansRankFragment("total"));
	        mFragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(),
	                mFragmentList);
	        // A limit of 1 keeps only the pages next to the current one alive. Starting on page 0,
	        // the week and month fragments are created first, and total is created once the pager
	        // reaches month.
	        mPageVp.setOffscreenPageLimit(1);
	        mPageVp.setAdapter(mFragmentAdapter);
	        mPageVp.setCurrentItem(0);
	        // This listener is attached after setCurrentItem(0), so it does not fire for the
	        // initial page.
	        mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

	            @Override
	            public void onPageScrollStateChanged(int state) {

	            }

	            @Override
	            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	            }

	            @Override
	            public void onPageSelected(int position) {
	                switch (position) {
	                    case 0:
	                        tab_week.setChecked(true);
	                        break;
	                    case 1:
	                        tab_month.setChecked(true);
	                        break;
	                    case 2:
	                        tab_total.setChecked(true);
	                        break;
	                    default:
	                        break;
	                }
	            }
	        });
	        // The first tab is checked by hand because onPageSelected has not run for page 0.
	        tab_week.setChecked(true);
	}
	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
          case R.id.tab_week:
              // A smooth scroll to the page also fires onPageSelected, which checks the tab that
              // was just tapped a second time.
              mPageVp.setCurrentItem(0, true);
              break;
          case R.id.tab_month:
              mPageVp.setCurrentItem(1, true);
              break;
          case R.id.tab_total:
              mPageVp.setCurrentItem(2, true);
              break;
          default:
              break;
      }
	}
}
