/*
 * Pins the header of the current group over an expandable list. On every layout and scroll it asks
 * the adapter, through HeaderAdapter, for the header state of the first visible row, lets the
 * adapter fill the single header view, positions that view, and draws it after the rows. The
 * header view is never added as a child, so this class measures it, lays it out, draws it and
 * hit-tests taps on it itself. Group clicks, whether from rows or from the pinned header, go
 * through one toggle that also records 1 or 0 with the adapter.
 */
package com.sylavo.novel.widgets.expandlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sylavo.novel.R;

/**
 * 分类列表：可展开的列表，滚动时当前分组的组头固定在顶部，下一组到来时把它向上推走。
 * 组头是 R.layout.listitem_group 的一个实例，由 HeaderAdapter.configureHeader 填充。
 * 点击组（或固定的组头）展开/收起该组，并把状态记到 HeaderAdapter。
 */
public class SortExPandableListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * The adapter set on this list must implement it.
	 */
	public interface HeaderAdapter {
		/** 不显示固定组头 */
		int PINNED_HEADER_GONE = 0;
		/** 固定组头显示在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 固定组头正被下一组向上推 */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Must return one of the PINNED_HEADER_ constants; any other value leaves the header as it
		 * was.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		/**
		 * alpha runs from 0 to 255 and falls as the header is pushed off the top.
		 */
		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private HeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * True only while the header should be drawn; it also gates the header tap handling in
	 * onTouchEvent.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private float mDownX;
	private float mDownY;

	public SortExPandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list is its own scroll and group-click listener, so setting another listener from
		// outside replaces this one and stops the header updates or the toggling.
		setOnScrollListener(this);
		setOnGroupClickListener(this);
		// Inflated with this list as parent only for its layout params; attachToRoot false keeps
		// it out of the child list.
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.listitem_group, this, false);
		setFadingEdgeLength(0);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement HeaderAdapter fails here with ClassCastException.
		mAdapter = (HeaderAdapter) adapter;
		requestLayout();
	}

	/**
	 * Expanded groups collapse and collapsed ones expand; the click status follows (1 open, 0
	 * closed).
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		toggleGroup(groupPosition);
		// Returning true consumes the click, so the list's default expand/collapse does not run on
		// top of toggleGroup.
		return true;
	}

	private void toggleGroup(int groupPosition) {
		if (isGroupExpanded(groupPosition)) {
			collapseGroup(groupPosition);
			if (mAdapter != null) {
				mAdapter.setGroupClickStatus(groupPosition, 0);
			}
		} else {
			expandGroup(groupPosition);
			if (mAdapter != null) {
				mAdapter.setGroupClickStatus(groupPosition, 1);
			}
			// Scrolls so that the newly expanded group sits at the top.
			setSelectedGroup(groupPosition);
		}
	}

	/**
	 * A tap that starts and ends on the pinned header toggles the group it stands for; other
	 * touches go to the list.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mHeaderViewVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				// A down inside the header's rect at the top-left is consumed, so the row beneath
				// it does not react.
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float x = ev.getX();
				float y = ev.getY();
				if (mDownX <= mHeaderViewWidth && mDownY <= mHeaderViewHeight
						&& x <= mHeaderViewWidth && y <= mHeaderViewHeight
						&& Math.abs(x - mDownX) < mHeaderViewWidth && Math.abs(y - mDownY) < mHeaderViewHeight) {
					// The first visible row belongs to the group whose header is pinned, so that
					// group is toggled.
					int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
					if (groupPosition >= 0) {
						toggleGroup(groupPosition);
					}
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Measured with the list's own specs, so the header gets the width the list allows.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
		}
		// Re-evaluated after each layout, since expanding or collapsing changes which row comes
		// first.
		configureHeaderViewAt(getFirstVisiblePosition());
	}

	private void configureHeaderViewAt(int flatPosition) {
		long packed = getExpandableListPosition(flatPosition);
		configureHeaderView(getPackedPositionGroup(packed), getPackedPositionChild(packed));
	}

	/**
	 * Places and fills the pinned header for the first visible row. A header that is being pushed
	 * up moves with the bottom of that row and fades out.
	 */
	private void configureHeaderView(int groupPosition, int childPosition) {
		if (mHeaderView == null || mAdapter == null || groupPosition < 0
				|| ((ExpandableListAdapter) mAdapter).getGroupCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		int state = mAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
		case HeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			break;
		case HeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, MAX_ALPHA);
			// Re-laid out only if a push-up had moved it, which avoids a layout on every scroll.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			if (firstView == null) {
				mHeaderViewVisible = false;
				break;
			}
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			int y;
			int alpha;
			// With headerHeight 60 and the first row's bottom at 45, y is -15 and alpha is
			// 255*45/60 = 191; once the bottom reaches 60, the header is back at 0 and opaque.
			if (headerHeight > 0 && bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = MAX_ALPHA;
			}
			mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawn after the rows so it sits over them.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderViewAt(firstVisibleItem);
		// Invalidate so dispatchDraw paints the header in its new place or state.
		invalidate();
	}
}
