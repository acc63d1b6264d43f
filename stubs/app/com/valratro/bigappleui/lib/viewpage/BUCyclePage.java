// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.viewpage.BUCyclePage: written from its callers in this app.
package com.valratro.bigappleui.lib.viewpage;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valratro.bigappleui.lib.viewpage.listeners.OnScrollCompleteListener;

/**
 * Endless carousel over the views of a plain BaseAdapter (getView / getCount).
 * <p>
 * With n > 1 items the pager holds n + 2 pages: page 0 repeats the last item and page n + 1 the
 * first, and on settling there it jumps without animation to the real page, so swiping never
 * ends. Pages 1..n are the items 0..n-1; that 1-based page number is what
 * OnScrollCompleteListener.onScrollComplete gets. start(period) turns the pages automatically
 * every period ms, paused while the user touches it.
 */
public class BUCyclePage extends ViewPager {
    private BaseAdapter mAdapter;
    private OnScrollCompleteListener mOnScrollCompleteListener;
    private boolean mbRequestTouchEvent;
    private int mOffset;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPeriod;
    private boolean mStarted;
    private boolean mTouching;

    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            if (!mTouching && getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mPeriod);
        }
    };

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetPages();
        }

        @Override
        public void onInvalidated() {
            resetPages();
        }
    };

    public BUCyclePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mOffset = positionOffsetPixels;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
    }

    /** true: a touch on the carousel keeps the parents (lists, scroll views) from taking it. */
    public void setbRequestTouchEvent(boolean bRequestTouchEvent) {
        mbRequestTouchEvent = bRequestTouchEvent;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        resetPages();
    }

    public void setOnScrollCompleteListener(OnScrollCompleteListener listener) {
        mOnScrollCompleteListener = listener;
    }

    /** How far (px) the shown page is dragged from its rest place; 0 when settled. */
    public int getOffset() {
        return mOffset;
    }

    /** Turns to the next page every periodMs (restarts the timer if already started). */
    public void start(int periodMs) {
        mPeriod = periodMs;
        mStarted = true;
        mHandler.removeCallbacks(mAutoScroll);
        mHandler.postDelayed(mAutoScroll, mPeriod);
    }

    private int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void resetPages() {
        super.setAdapter(new CyclePagerAdapter());
        if (getRealCount() > 1) {
            setCurrentItem(1, false);
        }
        mOffset = 0;
    }

    /** Jumps from a repeated end page to the real one and reports the settled page. */
    private void settle() {
        int n = getRealCount();
        if (n == 0) {
            return;
        }
        int page = getCurrentItem();
        if (n > 1) {
            if (page == 0) {
                page = n;
                setCurrentItem(page, false);
            } else if (page == n + 1) {
                page = 1;
                setCurrentItem(page, false);
            }
        } else {
            page = 1;
        }
        mOffset = 0;
        if (mOnScrollCompleteListener != null) {
            mOnScrollCompleteListener.onScrollComplete(page);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                if (mbRequestTouchEvent && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            mHandler.removeCallbacks(mAutoScroll);
            mHandler.postDelayed(mAutoScroll, mPeriod);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int n = getRealCount();
            return n > 1 ? n + 2 : n;
        }

        private int toItem(int page) {
            int n = getRealCount();
            if (n <= 1) {
                return page;
            }
            if (page == 0) {
                return n - 1;
            }
            if (page == n + 1) {
                return 0;
            }
            return page - 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mAdapter.getView(toItem(position), null, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
