// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.pullrefresh.core.PullToRefreshBase: written from its callers in this app.
package com.valratro.bigappleui.lib.pullrefresh.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

/**
 * Vertical container around a refreshable view T with a pull-down header above it and a pull-up
 * footer below it. Both are hidden by negative padding and shown by scrolling this container:
 * drag down while T is at its top (or up while it is at its end) past the header height and
 * release, and OnRefreshListener.onPullDownToRefresh (onPullUpToRefresh) is called; the header
 * (footer) stays shown until onPullDownRefreshComplete (onPullUpRefreshComplete).
 * Pull-down is on and pull-up off until set otherwise.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Refresh triggers, on the main thread. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING_DOWN = 3;
    private static final int REFRESHING_UP = 4;

    /** The container moves at half the finger's speed. */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mLoadingHeight;
    private int mTouchSlop;

    private boolean mPullDownEnabled = true;
    private boolean mPullUpEnabled = false;
    private OnRefreshListener<T> mOnRefreshListener;

    private int mState = NONE;
    private float mLastY;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /** Makes the view that is wrapped (called once, from the constructor). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its top, so a drag down pulls the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when T shows its end, so a drag up pulls the footer. */
    protected abstract boolean isReadyForPullUp();

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        mHeaderView = createLoadingView(context, "下拉刷新");
        mFooterView = createLoadingView(context, "上拉加载更多");
        mRefreshableView = createRefreshableView(context, attrs);

        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // Header above and footer below the visible area.
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    private TextView createLoadingView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(14);
        tv.setText(text);
        return tv;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullDownRefreshEnabled(boolean enabled) {
        mPullDownEnabled = enabled;
    }

    public void setPullUpRefreshEnabled(boolean enabled) {
        mPullUpEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onPullDownRefreshComplete() {
        if (mState == REFRESHING_DOWN) {
            reset();
        }
    }

    public void onPullUpRefreshComplete() {
        if (mState == REFRESHING_UP) {
            reset();
        }
    }

    private void reset() {
        mState = NONE;
        mHeaderView.setText("下拉刷新");
        mFooterView.setText("上拉加载更多");
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == REFRESHING_DOWN || mState == REFRESHING_UP) {
            return false;
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mState = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mPullDownEnabled && isReadyForPullDown()) {
                        mState = PULLING_DOWN;
                    } else if (dy < 0 && mPullUpEnabled && isReadyForPullUp()) {
                        mState = PULLING_UP;
                    }
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mState == PULLING_DOWN || mState == PULLING_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != PULLING_DOWN && mState != PULLING_UP) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                int scroll = getScrollY() - (int) ((y - mLastY) / FRICTION);
                mLastY = y;
                if (mState == PULLING_DOWN) {
                    scroll = Math.max(Math.min(scroll, 0), -2 * mLoadingHeight);
                    mHeaderView.setText(-scroll >= mLoadingHeight ? "松开刷新" : "下拉刷新");
                } else {
                    scroll = Math.min(Math.max(scroll, 0), 2 * mLoadingHeight);
                    mFooterView.setText(scroll >= mLoadingHeight ? "松开加载更多" : "上拉加载更多");
                }
                scrollTo(0, scroll);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULLING_DOWN && -getScrollY() >= mLoadingHeight) {
                    mState = REFRESHING_DOWN;
                    mHeaderView.setText("正在刷新...");
                    scrollTo(0, -mLoadingHeight);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullDownToRefresh(this);
                    }
                } else if (mState == PULLING_UP && getScrollY() >= mLoadingHeight) {
                    mState = REFRESHING_UP;
                    mFooterView.setText("正在加载...");
                    scrollTo(0, mLoadingHeight);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }
}
