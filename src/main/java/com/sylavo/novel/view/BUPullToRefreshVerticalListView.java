/*
 * Lets the pull-to-refresh list refuse a gesture whose path is more horizontal than vertical, so
 * that a parent can take it instead. Distances are summed from each down event, and once
 * horizontal travel exceeds vertical travel, interception is declined.
 */
package com.sylavo.novel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valratro.bigappleui.lib.view.listview.BUPullToRefreshListView;

/**
 * 拉刷新的ListView
 * 
 */
public class BUPullToRefreshVerticalListView extends BUPullToRefreshListView{
	private float mLastY;
	private float mLastX;

	private float mYdistance;
	private float mXdistance;

	public BUPullToRefreshVerticalListView(Context context) {
		super(context);
	}

	public BUPullToRefreshVerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mYdistance = 0;
			mXdistance = 0;
			mLastX = ev.getX();
			mLastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float curX = ev.getX();
			final float curY = ev.getY();
			// Absolute steps are summed, not compared per move. For example, moves of (5,3) and
			// then (1,4) give X 6 and Y 7, so the second move still reaches the base class.
			mXdistance += Math.abs(curX - mLastX);
			mYdistance += Math.abs(curY - mLastY);
			mLastX = curX;
			mLastY = curY;
			if (mXdistance > mYdistance)
				return false;
			break;
		}
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
