// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.tab.sw.BUSwTabHost: written from its callers in this app.
package com.valratro.bigappleui.lib.view.tab.sw;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe tab host: a row of tabs, an indicator strip with an indicator one tab wide that follows
 * the pages, an optional divider, and a ViewPager of the tab contents.
 * <p>
 * Use: addTabAndContent(tab, content) for each tab, optionally setTabHost / setTabsLayoutHeight /
 * setIndicateLayoutColor / setIndicatorHeight / setOnPageChangeListener, then setup().
 * initPosition may come before or after setup(). The tabs' own click listeners are left to the
 * caller (callers call gotoPosition).
 */
public class BUSwTabHost extends LinearLayout {
    private final List<View> mTabs = new ArrayList<View>();
    private final List<View> mContents = new ArrayList<View>();

    private BUITabHost mTabHost;
    private int mTabsLayoutHeight = -1;
    private Integer mIndicateLayoutColor;
    private int mIndicatorHeight = -1;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private LinearLayout mTabsLayout;
    private FrameLayout mIndicatorLayout;
    private View mIndicator;
    private ViewPager mViewPager;
    private int mPosition;
    private float mPositionOffset;

    public BUSwTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addTabAndContent(View tab, View content) {
        mTabs.add(tab);
        mContents.add(content);
    }

    public void setTabHost(BUITabHost tabHost) {
        mTabHost = tabHost;
    }

    public void setTabsLayoutHeight(int px) {
        mTabsLayoutHeight = px;
    }

    public void setIndicateLayoutColor(int color) {
        mIndicateLayoutColor = color;
        if (mIndicatorLayout != null) {
            mIndicatorLayout.setBackgroundColor(color);
        }
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        if (mIndicatorLayout != null) {
            mIndicatorLayout.getLayoutParams().height = px;
            mIndicatorLayout.requestLayout();
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Builds the views from the tab host (BUDefaultTabHost if none was set) and the added tabs. */
    public void setup() {
        Context context = getContext();
        if (mTabHost == null) {
            mTabHost = new BUDefaultTabHost();
        }
        removeAllViews();

        mTabsLayout = mTabHost.getTabsLayout(context);
        LayoutParams tabsParams = layoutParams(mTabsLayout, LayoutParams.MATCH_PARENT);
        if (mTabsLayoutHeight >= 0) {
            tabsParams.height = mTabsLayoutHeight;
        }
        mTabsLayout.setLayoutParams(tabsParams);
        for (View tab : mTabs) {
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            mTabsLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(mTabsLayout);

        mIndicatorLayout = mTabHost.getIndicatorLayout(context);
        LayoutParams indicatorParams = layoutParams(mIndicatorLayout, LayoutParams.WRAP_CONTENT);
        if (mIndicatorHeight >= 0) {
            indicatorParams.height = mIndicatorHeight;
        }
        mIndicatorLayout.setLayoutParams(indicatorParams);
        if (mIndicateLayoutColor != null) {
            mIndicatorLayout.setBackgroundColor(mIndicateLayoutColor);
        }
        mIndicator = mTabHost.getIndicator(context);
        mIndicatorLayout.addView(mIndicator, new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mIndicatorLayout);

        View divider = mTabHost.getDividerFromIndicatorToTabContents(context);
        if (divider != null) {
            addView(divider, layoutParams(divider, LayoutParams.WRAP_CONTENT));
        }

        FrameLayout contentsLayout = mTabHost.getTabContentsLayout(context);
        // The contents take the rest of the height.
        contentsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mViewPager = new ViewPager(context);
        mViewPager.setOffscreenPageLimit(Math.max(1, mContents.size() - 1));
        mViewPager.setAdapter(new ContentsAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mPositionOffset = positionOffset;
                moveIndicator();
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        contentsLayout.addView(mViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentsLayout);

        if (mPosition > 0 && mPosition < mContents.size()) {
            mViewPager.setCurrentItem(mPosition, false);
        }
        moveIndicator();
    }

    /** Shows the given tab at once; works before or after setup(). */
    public void initPosition(int position) {
        mPosition = position;
        mPositionOffset = 0;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, false);
        }
        moveIndicator();
    }

    public void gotoPosition(int position, boolean smooth) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smooth);
        } else {
            initPosition(position);
        }
    }

    private LayoutParams layoutParams(View view, int defaultHeight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof LayoutParams) {
            return (LayoutParams) lp;
        }
        if (lp != null) {
            return new LayoutParams(lp.width, lp.height);
        }
        return new LayoutParams(LayoutParams.MATCH_PARENT, defaultHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The indicator is one tab wide.
        if (mIndicator != null && !mTabs.isEmpty()) {
            int tabWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / mTabs.size();
            ViewGroup.LayoutParams lp = mIndicator.getLayoutParams();
            // Set before the children are measured below, so no further layout request is needed.
            lp.width = tabWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        moveIndicator();
    }

    private void moveIndicator() {
        if (mIndicator == null) {
            return;
        }
        int width = mIndicator.getLayoutParams().width;
        mIndicator.setTranslationX((mPosition + mPositionOffset) * width);
    }

    private class ContentsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mContents.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View content = mContents.get(position);
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            container.addView(content);
            return content;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
