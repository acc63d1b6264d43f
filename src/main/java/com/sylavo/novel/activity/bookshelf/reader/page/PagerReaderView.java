/*
 * Draws one paginated reader page into a custom View and turns taps on paragraph badges into
 * opening a comment screen. setPage stores the Page, reads which side the badge line goes on, and
 * requests a redraw. onDraw then walks page.itemList in order, drawing the header, chapter
 * headings and text lines with one shared paint that PageUtil restyles before each draw. It also
 * draws a vertical line at a fixed x that is broken by a badge at each tail item. A running y
 * value holds the bottom of the last drawn piece, so each line segment starts where the previous
 * one ended. isClickedTsukkomi is called by outside code with a touch event and, on a hit, starts
 * TsukkomiActivity for that paragraph.
 */
package com.sylavo.novel.activity.bookshelf.reader.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.tsukkomi.TsukkomiActivity;
import com.sylavo.novel.utils.coustmFont;
import com.sylavo.novel.widgets.reader.DanmuSettingLayout;
import com.valratro.bigapple.lib.utils.Validators;

import java.text.DecimalFormat;

public class PagerReaderView extends View {

	Page page;
	/**
	 * When true, the badge line sits in the left margin and text is shifted right by split.
	 * setPage sets it to the inverse of DanmuSettingLayout.getbarrageStyle.
	 */
	boolean isDanmuLeft = true;
	/**
	 * A single paint is reused for every draw call, so each branch must apply its PageUtil style
	 * first. Any text-alignment change is restored afterwards so later draws are unaffected.
	 */
	TextPaint paint;
	/**
	 * Extra padding in pixels, from dp_5, added to the badge radius when hit-testing taps.
	 */
	int radiusOffset;

	private Context context;

	public PagerReaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public PagerReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PagerReaderView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	void init() {
		paint = new TextPaint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		Typeface font =  coustmFont.setFont(context);
		paint.setTypeface(font);
		radiusOffset = (int) getResources().getDimension(R.dimen.dp_5);
	}

	public void setPage(Page page) {
		this.page = page;
		// The side setting is read here rather than in onDraw, so a changed setting only takes
		// effect on the next setPage.
		isDanmuLeft = !DanmuSettingLayout.getbarrageStyle(context);
		// postInvalidate may be called off the UI thread; the draw happens on a later frame.
		postInvalidate();
	}

	public Page getPage() {
		return page;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With no page or no items nothing is drawn, not even the background.
		if (page == null || Validators.isEmpty(page.itemList)) {
			return;
		}

		canvas.drawColor(PageUtil.getIns().backgroundColor);

		float lineX ;

		// draw each item
		float split=0;
		float y = 0;
		if (isDanmuLeft) {
			// For example, with textRightMargin 40 and leftMargin 20, the line sits at x 20 and
			// text moves right by 20.
			lineX = PageUtil.getIns().textRightMargin / 2;
			split = PageUtil.getIns().textRightMargin - PageUtil.getIns().leftMargin;
		}else{
			// In right mode the line shares its x with the centred percentage in the header.
			lineX = PageUtil.getIns().viewWidth - PageUtil.getIns().lineRightMargin;
		}
		float smallbadgeMargin = PageUtil.getIns().badgeMargin ;
		for (Item it : page.itemList) {
			if (it instanceof Title) {
				// Title
				PageUtil.getIns().setTopTitlePaint(paint);
				String title = ((Title) it).title;
				// The title is trimmed to topTitleWidth before the brackets are added, so the
				// drawn string can run slightly wider than that slot.
				title = PageUtil.getIns().ellipseText(title, paint,
						PageUtil.getIns().topTitleWidth);
				title = "《" + title + "》";
				canvas.drawText(title, it.rect.left, it.rect.bottom, paint);

				String chapter = ((Title) it).chapterTitle;
				chapter = PageUtil.getIns().ellipseText(chapter, paint,
						PageUtil.getIns().topChapterTitleWidth);
				// The chapter title starts after the title slot plus its left margin.
				canvas.drawText(chapter, it.rect.left
								+  PageUtil.getIns().topChapterTitleMarginLeft + PageUtil.getIns().topTitleWidth,
						it.rect.bottom, paint);

				float amount = page.bookInfo.getChapter_amount();
				float chapterIndex = page.chapterInfo.getChapter_index();
				float pageIndex = page.index + 1F;
				float pageAmount = page.amount;
				String percentageValue = "0.00";
				if(pageAmount!=0){
					DecimalFormat df = new DecimalFormat("0.00");
					// For example, chapter index 3 of 10, page 2 of 4 gives (3 + 0.5 - 1) / 10 *
					// 100 = 25.00.
					percentageValue = df.format((chapterIndex + pageIndex/pageAmount - 1)/amount*100);
				}
				PageUtil.getIns().setPercentagePaint(paint);
				Paint.Align oldAlign = paint.getTextAlign();
				// Centred so the percentage sits on the line's x in right mode; the old alignment
				// is put back right after.
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(percentageValue + "%", PageUtil.getIns().viewWidth - PageUtil.getIns().lineRightMargin, it.rect.bottom, paint);
				paint.setTextAlign(oldAlign);

				// The vertical line starts below the header area.
				y = it.rect.bottom + PageUtil.getIns().TextAreaMarginTop;

			} else if (it instanceof ChapterTitle) {
				PageUtil.getIns().setChapterTitlePaint(paint);
				canvas.drawText(((ChapterTitle) it).content, isDanmuLeft ? it.rect.left + split : it.rect.left, it.rect.bottom, paint);

				PageUtil.getIns().setLinePaint(paint);
				// The segment runs from the previous y, offset 5 px, down to the heading's
				// baseline.
				canvas.drawLine(lineX, y +5, lineX, it.rect.bottom, paint);
				y = it.rect.bottom;
			} else if (it instanceof Text) {
				//drawText
				PageUtil.getIns().setTextPaint(paint);
				canvas.drawText(((Text) it).content, isDanmuLeft ? it.rect.left + split : it.rect.left, it.rect.bottom, paint);
				// Only tail items get a badge. The line is drawn from y to the badge top, then y
				// jumps to the row bottom, which leaves a gap where the badge is.
				if (it.tail) {
					if(it.badgeCount>0){
						PageUtil.getIns().setBigBadgePaint(paint);
						int badgeRadius = (int) (PageUtil.getIns().bigBadgeHeight/2);
						// For example, with bottom 500, height 30 and margin 4, the top is 462 and
						// the circle centre is 462 + 15 + 4 = 481.
						float badgeTopY = it.rect.bottom - PageUtil.getIns().bigBadgeHeight-smallbadgeMargin*2;
						PageUtil.getIns().setBigBadgePaint(paint);
						canvas.drawCircle(lineX, badgeTopY + badgeRadius + smallbadgeMargin, badgeRadius, paint);
						PageUtil.getIns().setBigBadgeTextPaint(paint);
						Paint.Align oldAlign = paint.getTextAlign();
						paint.setTextAlign(Paint.Align.CENTER);
						// The baseline is half a radius below the centre, so the digits appear
						// roughly centred in the circle.
						float textY = badgeTopY + badgeRadius + smallbadgeMargin + badgeRadius * 0.5f;
						// Counts of 100 or more are shown as "99+".
						if (it.badgeCount < 100) {
							canvas.drawText(it.badgeCount + "", lineX, textY, paint);
						} else {
							canvas.drawText("99+", lineX, textY, paint);
						}
						paint.setTextAlign(oldAlign);
						PageUtil.getIns().setLinePaint(paint);
						canvas.drawLine(lineX, y, lineX, badgeTopY, paint);
						y = it.rect.bottom;
					}else{
						// A zero count draws the smaller, textless dot.
						PageUtil.getIns().setSmallBadgePaint(paint);
						int badgeRadius = (int) (PageUtil.getIns().smallBadgeHeight/2);
						float badgeTopY = it.rect.bottom - PageUtil.getIns().smallBadgeHeight-smallbadgeMargin*2;
						PageUtil.getIns().setSmallBadgePaint(paint);
						canvas.drawCircle(lineX, badgeTopY + badgeRadius + smallbadgeMargin, badgeRadius , paint);
						PageUtil.getIns().setLinePaint(paint);
						canvas.drawLine(lineX, y, lineX, badgeTopY, paint);
						y = it.rect.bottom;
					}
				}
			}
		}

		PageUtil.getIns().setLinePaint(paint);
		// The last segment runs from the final y to the bottom of the view.
		canvas.drawLine(lineX, y, lineX, getHeight(), paint);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Uses the same lineX as onDraw, but always hit-tests with the big badge size plus
	 * radiusOffset, even for small dots.
	 */
	public boolean isClickedTsukkomi(MotionEvent event) {
		if (page == null) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (Validators.isEmpty(page.itemList)) {
			return false;
		}

		for (Item it : page.itemList) {
			if (it.tail) {
				// 判断 x y 是否属于 badge 的 rect
				float lineX ;
				if(isDanmuLeft){
					lineX = PageUtil.getIns().textRightMargin/2;
				}else{
					lineX = PageUtil.getIns().viewWidth - PageUtil.getIns().lineRightMargin;
				}

				Rect cr = new Rect();
				int radiusBig = (int) (PageUtil.getIns().bigBadgeHeight/2)+radiusOffset;
				// The box spans lineX ± 2·radiusBig horizontally and the item rect ± radiusBig
				// vertically. For example, with bigBadgeHeight 30 and offset 10, radiusBig is 25
				// and x runs from lineX−50 to lineX+50.
				cr.set((int) (lineX - radiusBig)-radiusBig, it.rect.top - radiusBig, (int)(lineX + radiusBig)+radiusBig ,
						it.rect.bottom + radiusBig);
				// The first matching item wins, and the event is reported as consumed.
				if (cr.contains(x, y)) {
					gotoTsukkomi(it.paraGraph_index);
					return true;
				}
			}
		}

		return false;
	}

	private void gotoTsukkomi(int index) {
		// The paragraph index is passed as a string under "index", together with the chapter and
		// book ids.
		String book_index = String.valueOf(index);
		String chapter_id = page.chapterInfo.getChapter_id();
		String book_id = page.bookInfo.getBook_id();
		Intent intent = new Intent();
		intent.putExtra("index", book_index);
		intent.putExtra("chapter_id", chapter_id);
		intent.putExtra("book_id", book_id);
		intent.setClass(getContext(), TsukkomiActivity.class);
		getContext().startActivity(intent);
	}
}
