/*
 * Lays every adapter item out in one row, rebuilt from scratch whenever the adapter is set or
 * reports a change, and scrolls the row by changing scrollX. Measuring sums the children's widths,
 * and layout records how far scrolling may go. That limit clamps drags, flings, and the scroll
 * position after the content shrinks. A GestureDetector fed from dispatchTouchEvent drives
 * dragging and flinging, the Scroller animates flings through computeScroll, and a tap is mapped
 * back to a child to fire the item click.
 */
package com.sylavo.novel.widgets.scrollview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表（书封面一行）。每个条目由 ListAdapter 生成并从左到右排开，手指拖动或快速滑动可横向滚动，
 * 点击条目调用 AdapterView 的 OnItemClickListener（position 为条目在 adapter 中的位置）。
 * 条目数不多，所以所有条目一次全部建好，不做回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * The largest scrollX: content width plus padding minus the view width, never below 0.
	 */
	private int mMaxScrollX;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, mOnGesture);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered from the old adapter so its changes no longer rebuild this row.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		mScroller.forceFinished(true);
		// A new adapter starts at the left edge with any fling stopped.
		scrollTo(0, 0);
		rebuildChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Nothing in the app selects an item of this row.
	 */
	@Override
	public void setSelection(int position) {
	}

	private void rebuildChildren() {
		removeAllViewsInLayout();
		if (mAdapter != null) {
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// A null convertView means every item view is freshly created; nothing is reused.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// addViewInLayout does not request a layout by itself, hence the explicit
				// requestLayout below.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxChildHeight = 0;
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Fixed item widths are kept; other items are measured unconstrained so each takes its
			// natural width.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
			contentWidth += child.getMeasuredWidth();
		}
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(maxChildHeight + verticalPadding, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// For example, children ending at x=800 with a right padding of 10 in a 360px view give a
		// limit of 450.
		mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
		if (getScrollX() > mMaxScrollX) {
			// Keeps the view from showing empty space after the content gets narrower.
			scrollTo(mMaxScrollX, 0);
		}
	}

	private int clamp(int scrollX) {
		return Math.max(0, Math.min(scrollX, mMaxScrollX));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame clamps the fling position and requests another frame until the Scroller
			// finishes.
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	/**
	 * Every touch goes to the gesture detector as well as to the children, so drags over a child
	 * still scroll the row.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		mGesture.onTouchEvent(ev);
		// Returning true keeps the whole gesture coming here even if no child handled the down.
		return true;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			mScroller.forceFinished(true);
			// Stops a running fling so a touch holds the row still; returning true lets the
			// detector report the rest of the gesture.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// A mostly sideways drag belongs to this row: a vertical parent must not take it.
			if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// distanceX is positive when the finger moves left, which raises scrollX and reveals
			// items further right.
			scrollTo(clamp(getScrollX() + (int) distanceX), 0);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is negated because the content moves against the finger; the range
			// 0..mMaxScrollX bounds the fling.
			mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Adds scrollX to turn the touch into content coordinates, where the child bounds are
			// given.
			int x = (int) e.getX() + getScrollX();
			int y = (int) e.getY();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
					// The child index equals the adapter position because children are built in
					// adapter order.
					performItemClick(child, i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
