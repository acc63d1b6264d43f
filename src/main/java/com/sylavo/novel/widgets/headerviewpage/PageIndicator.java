/*
 * Draws one dot per page of a bound carousel, centred in the view, with the current page in solid
 * white and the rest in half-transparent white. The page count is read live from the carousel on
 * every measure and draw. The current page is updated from the carousel's scroll-complete callback
 * and wrapped into range.
 */
package com.sylavo.novel.widgets.headerviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sylavo.novel.widgets.bookshelf.BookShelfCarouselLayout;
import com.valratro.bigappleui.lib.viewpage.listeners.OnScrollCompleteListener;

/**
 * 书架轮播的页码圆点：每页一个圆点，当前页的圆点高亮。页数取自绑定的轮播的 getCount()，
 * 当前页随轮播的滚动完成回调更新。
 */
public class PageIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float gap;

	private BookShelfCarouselLayout pager;
	private int current;

	/**
	 * The cycling pager reports 1-based positions (its first and last pages are padding), so
	 * position 1 is the first dot.
	 */
	private final OnScrollCompleteListener scrollListener = new OnScrollCompleteListener() {
		@Override
		public void onScrollComplete(int position) {
			setCurrent(position - 1);
		}
	};

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 3dp and the gap between dots is 9dp.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		gap = radius * 3;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.argb(128, 255, 255, 255));
	}

	/**
	 * Binds to the carousel (again): reads its page count now and follows its page changes. A
	 * second call on the same carousel does not register twice.
	 */
	public void setViewPager(BookShelfCarouselLayout pager) {
		if (this.pager != null) {
			// The previous carousel is detached first, so it stops moving this indicator.
			this.pager.removeScrollCompleteListener(scrollListener);
		}
		this.pager = pager;
		// pager must be non-null here.
		pager.addOnScrollCompleteListener(scrollListener);
		current = 0;
		// The page count may differ, so the width is measured again.
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return pager == null ? 0 : pager.getCount();
	}

	private void setCurrent(int position) {
		int count = getCount();
		if (count <= 0) {
			return;
		}
		// With 5 pages, -1 becomes 4 and 5 becomes 0.
		current = ((position % count) + count) % count;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// For 4 dots at radius 6px with a gap of 18px, the content is 4*12 + 3*18 = 102px, plus
		// padding, rounded to the nearest pixel.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 0.5f);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 0.5f);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// One dot needs no indicator.
		if (count <= 1) {
			return;
		}
		float total = count * 2 * radius + (count - 1) * gap;
		// Centres the row: the first centre sits half the leftover width plus one radius from the
		// left edge.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x, y, radius, i == current ? activePaint : inactivePaint);
			x += 2 * radius + gap;
		}
	}
}
