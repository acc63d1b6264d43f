// Stand-in for the missing outside framework class com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView: written from its callers in this app.
package com.valratro.bigappleui.lib.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down-to-refresh header and a load-more footer.
 * <ul>
 * <li>Pull down at the top of the list past the header height and release:
 * onPullDownRefresh(); the header shows "正在刷新..." until onPullDownRefreshComplete(hint), whose
 * hint (e.g. the time of the update) is shown under the header text the next time.</li>
 * <li>Scroll to the end of the list: onScrollUpRefresh(); the footer shows "正在加载..." until
 * onScrollUpRefreshComplete(hint). onScrollUpNoMoreData(hint) stops loading more until
 * setCanScrollUp(true) is called again.</li>
 * </ul>
 * Both are off until setCanPullDown(true) / setCanScrollUp(true). A listener given to
 * setOnScrollListener still gets every scroll event.
 */
public class BUPullToRefreshListView extends ListView {
    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "松开刷新";
    private static final String REFRESHING_TEXT = "正在刷新...";
    private static final String MORE_TEXT = "上滑更多";
    private static final String LOADING_TEXT = "正在加载...";

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /** Pulled distance is divided by this, so the header follows the finger at half speed. */
    private static final int RATIO = 2;

    private LinearLayout mHeaderView;
    private TextView mHeaderStateTv;
    private TextView mHeaderHintTv;
    private int mHeaderHeight;

    private LinearLayout mFooterView;
    private TextView mFooterTv;

    private boolean mCanPullDown;
    private boolean mCanScrollUp;
    private boolean mNoMoreData;
    private boolean mLoadingMore;

    private int mState = STATE_DONE;
    private boolean mRecording;
    private float mStartY;

    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    private OnScrollListener mUserScrollListener;
    private BUPullToRefreshListViewListener mListener;

    public BUPullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public BUPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density);

        // The header wraps a content block of fixed height, so its top padding decides how much
        // of it shows: -mHeaderHeight hides it, 0 shows all of it.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mHeaderStateTv = createText(context, 14);
        mHeaderStateTv.setText(PULL_TEXT);
        mHeaderHintTv = createText(context, 12);
        mHeaderHintTv.setVisibility(View.GONE);
        content.addView(mHeaderStateTv);
        content.addView(mHeaderHintTv);
        mHeaderView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        setHeaderPadding(-mHeaderHeight);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterTv = createText(context, 14);
        mFooterTv.setMinHeight((int) (40 * density));
        mFooterTv.setText(MORE_TEXT);
        mFooterTv.setVisibility(View.GONE);
        mFooterView.addView(mFooterTv);
        addFooterView(mFooterView, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
                if (scrollState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a scroll of the user's (not a layout pass) loads more.
                if (mScrollState != SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
                if (mUserScrollListener != null) {
                    mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private TextView createText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** Header visible height is mHeaderHeight + top; top -mHeaderHeight hides it. */
    private void setHeaderPadding(int top) {
        mHeaderView.setPadding(0, top, 0, 0);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mUserScrollListener = l;
    }

    public void setPullToRefreshListViewListener(BUPullToRefreshListViewListener listener) {
        mListener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
        if (!canPullDown && mState != STATE_DONE) {
            mState = STATE_DONE;
            updateHeader();
        }
    }

    /** true also ends a previous onScrollUpNoMoreData, so the next page can be loaded again. */
    public void setCanScrollUp(boolean canScrollUp) {
        mCanScrollUp = canScrollUp;
        mLoadingMore = false;
        if (canScrollUp) {
            mNoMoreData = false;
            mFooterTv.setText(MORE_TEXT);
            mFooterTv.setVisibility(View.VISIBLE);
        } else {
            mFooterTv.setVisibility(View.GONE);
        }
    }

    public void onPullDownRefreshComplete(String hint) {
        mState = STATE_DONE;
        if (TextUtils.isEmpty(hint) || PULL_TEXT.equals(hint)) {
            mHeaderHintTv.setVisibility(View.GONE);
        } else {
            mHeaderHintTv.setText(hint);
            mHeaderHintTv.setVisibility(View.VISIBLE);
        }
        updateHeader();
    }

    public void onScrollUpRefreshComplete(String hint) {
        mLoadingMore = false;
        showFooterText(hint);
    }

    public void onScrollUpNoMoreData(String hint) {
        mLoadingMore = false;
        mNoMoreData = true;
        showFooterText(hint);
    }

    private void showFooterText(String hint) {
        mFooterTv.setText(hint);
        mFooterTv.setVisibility(mCanScrollUp && !TextUtils.isEmpty(hint) ? View.VISIBLE : View.GONE);
    }

    private void checkLoadMore() {
        if (!mCanScrollUp || mNoMoreData || mLoadingMore || mState == STATE_REFRESHING || mListener == null) {
            return;
        }
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (items <= 0 || getLastVisiblePosition() < getCount() - 1) {
            return;
        }
        mLoadingMore = true;
        mFooterTv.setText(LOADING_TEXT);
        mFooterTv.setVisibility(View.VISIBLE);
        mListener.onScrollUpRefresh();
    }

    private void updateHeader() {
        switch (mState) {
            case STATE_PULL:
                mHeaderStateTv.setText(PULL_TEXT);
                break;
            case STATE_RELEASE:
                mHeaderStateTv.setText(RELEASE_TEXT);
                break;
            case STATE_REFRESHING:
                mHeaderStateTv.setText(REFRESHING_TEXT);
                setHeaderPadding(0);
                break;
            default:
                mHeaderStateTv.setText(PULL_TEXT);
                setHeaderPadding(-mHeaderHeight);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCanPullDown && mState != STATE_REFRESHING) {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float y = ev.getY();
                    if (!mRecording && getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = y;
                    }
                    if (mRecording && mState == STATE_DONE && !isAtTop()) {
                        // The list is still scrolling back to its top: count the pull from here.
                        mStartY = y;
                    }
                    if (mRecording) {
                        int pulled = (int) ((y - mStartY) / RATIO);
                        if (pulled > 0 && (mState != STATE_DONE || isAtTop())) {
                            if (mState == STATE_DONE) {
                                // The pull takes over this touch: the list drops its tap / press.
                                cancelListTouch(ev);
                            }
                            mState = pulled >= mHeaderHeight ? STATE_RELEASE : STATE_PULL;
                            mHeaderStateTv.setText(mState == STATE_RELEASE ? RELEASE_TEXT : PULL_TEXT);
                            setHeaderPadding(pulled - mHeaderHeight);
                            setSelection(0);
                            return true;
                        } else if (mState != STATE_DONE) {
                            mState = STATE_DONE;
                            updateHeader();
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRecording = false;
                    if (mState == STATE_RELEASE) {
                        mState = STATE_REFRESHING;
                        updateHeader();
                        if (mListener != null) {
                            mListener.onPullDownRefresh();
                        }
                        return true;
                    } else if (mState == STATE_PULL) {
                        mState = STATE_DONE;
                        updateHeader();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** The header (first row) sits at the top edge: nothing above it to scroll to. */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= getListPaddingTop();
    }
}
