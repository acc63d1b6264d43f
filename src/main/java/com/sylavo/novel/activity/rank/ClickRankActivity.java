/*
 * Shows a ranking in a ViewPager with week, month and total tabs, using the title and order passed
 * in the intent. When order is "yp" (compared ignoring case), the week page is dropped and the
 * pages are month then total. Any other order gives week, month and total, with one
 * ClickRankFragment per period. Swiping checks the matching tab, and tapping a tab moves the
 * pager, both using the same page mapping.
 */
package com.sylavo.novel.activity.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.frame.call.CallFragmentActivity;
import com.sylavo.novel.adapter.FragmentAdapter;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigappleui.lib.view.BUNumRadioButton;

import java.util.ArrayList;
import java.util.List;

public class ClickRankActivity extends CallFragmentActivity implements OnClickListener {
    @InjectView(R.id.titleLayout)
    private TitleLayout titleLayout;


    @InjectView(R.id.id_page_vp)
    private ViewPager mPageVp;
    
    private String title;
    
    @InjectView(R.id.tab_total)
    private BUNumRadioButton tab_total;

    @InjectView(R.id.tab_month)
    private BUNumRadioButton tab_month;
    
    @InjectView(R.id.tab_week)
    private BUNumRadioButton tab_week;

    private String order;
    
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    
    private FragmentAdapter mFragmentAdapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rank_click);
        title = getIntent().getStringExtra("title");
        order = getIntent().getStringExtra("order");
        init();
    }

    private void init() {
        titleLayout.configReturn(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleLayout.configTitle(title);
        titleLayout.configRightText("",null);
        titleLayout.seperatorDismiss();

        // When the week fragment exists it is added first, so page indices shift by one between
        // the two modes. The tab checked here is the one for page 0.
        if(order.equalsIgnoreCase("yp")){
            tab_week.setVisibility(View.GONE);
            tab_month.setChecked(true);
        }else{
            // The week tab gets a listener only in this mode; under "yp" it is hidden.
            findViewById(R.id.tab_week).setOnClickListener(this);
            mFragmentList.add(new ClickRankFragment(order, "week"));
            tab_week.setChecked(true);
        }
        findViewById(R.id.tab_month).setOnClickListener(this);
        findViewById(R.id.tab_total).setOnClickListener(this);

        mFragmentList.add(new ClickRankFragment(order, "month"));
        mFragmentList.add(new ClickRankFragment(order, "total"));
        mFragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), mFragmentList);
        
        // Keeps one page alive on each side, so with three pages the middle page holds all of them
        // in memory.
        mPageVp.setOffscreenPageLimit(1);
        mPageVp.setAdapter(mFragmentAdapter);
        // Page 0 is the week page, or the month page under "yp", which matches the tab checked
        // above.
        mPageVp.setCurrentItem(0);
        mPageVp.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a page back to its tab. Under "yp", page 1 is total. Otherwise page 1 is
                // month and page 2 is total.
                switch (position) {
                case 0:
                    if(order.equalsIgnoreCase("yp")){
                        tab_month.setChecked(true);
                    }else{
                        tab_week.setChecked(true);
                    }
                    break;
                case 1:
                    if(order.equalsIgnoreCase("yp")){
                        tab_total.setChecked(true);
                    }else{
                        tab_month.setChecked(true);
                    }
                    break;
                case 2:
                    tab_total.setChecked(true);
                    break;

                default:
                    break;
                }
                
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // The reverse of the page mapping: month is page 0 under "yp" and page 1 otherwise, and
        // total is page 1 or page 2. For example, with order "yp", tapping total moves to page 1.
        switch(v.getId()){
        case R.id.tab_week:
            mPageVp.setCurrentItem(0,true);
            break;
        case R.id.tab_month:
            if(order.equalsIgnoreCase("yp")){
                mPageVp.setCurrentItem(0,true);
            }else{
                mPageVp.setCurrentItem(1,true);
            }
            break;
        case R.id.tab_total:
            if(order.equalsIgnoreCase("yp")){
                mPageVp.setCurrentItem(1,true);
            }else{
                mPageVp.setCurrentItem(2,true);
            }
        }
        
    }
}
