/*
 * Binds one ShelfBookInfo to a swipeable bookshelf row. dgInit inflates the row and finds its
 * views once, and setBookInfo then fills in the badges, cover, title, a three-line description and
 * the reading-progress line. The public setBookInfo runs setBookInfoInner inside a try, so a
 * failure during binding is logged and not thrown. The row's click listener is stored by
 * setOnClickListener and only attached to the content area by the next binding, so it must be set
 * before setBookInfo. The same applies to setCanMoveTo.
 */
package com.sylavo.novel.widgets.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.entity.BookMark;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.ShelfBookInfo;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.sylavo.novel.widgets.swipeview.SwipeLayout;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.utils.log.LogUtils;

public class BookInfoLayout extends DGBaseLayout {
	public SwipeLayout swipeLayout;
	protected TextView titleTextView;
	protected TextView descriptionTextView;
	protected TextView chapterTextView;
	protected View contentLayout;

	protected View moveToButton;
	protected View deleteButton;
	/**
	 * Defaults to false, so the move button stays hidden unless setCanMoveTo(true) is called
	 * before a binding.
	 */
	protected boolean canMoveTo = false;
	protected ImageView photoImageView;
	protected ImageView newImageView;
	protected ImageView subscribeImageView;

	/**
	 * Stored here and not registered on this view. See setOnClickListener.
	 */
	OnClickListener onClickListener;

	public BookInfoLayout(Context context) {
		super(context);
	}

	public BookInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dgInit() {
		// Attaches the row layout under this view. The $ lookups that follow depend on these ids
		// existing in that layout.
		inflate(getContext(), R.layout.item_book_brief, this);
		swipeLayout = (SwipeLayout) $(R.id.swipe);
		moveToButton = $(R.id.tv_move);
		deleteButton = $(R.id.btn_delete);
		subscribeImageView = (ImageView) $(R.id.iv_subscribe);
		newImageView = (ImageView) $(R.id.iv_new);
		chapterTextView = (TextView) $(R.id.tv_chapters);
		titleTextView = (TextView) $(R.id.tv_title);
		photoImageView = (ImageView) $(R.id.iv_photo);
		descriptionTextView = (TextView) $(R.id.tv_description);
		contentLayout = $(R.id.layout_content);
		originaliconImageView= (ImageView) $(R.id.bookstore_original_icon);
		swipeLayout.setClickToClose(true);
	}

	public void setMoveToListener(OnClickListener moveToListener) {
		moveToButton.setOnClickListener(moveToListener);
	}

	public void setDeleteListener(OnClickListener deleteListener) {
		deleteButton.setOnClickListener(deleteListener);
	}

	public void setCanMoveTo(boolean canMoveTo) {
		this.canMoveTo = canMoveTo;
	}

	public void setBookInfo(ShelfBookInfo shelfBookInfo) {
		// Null listeners keep whatever move and delete listeners were set before, because the
		// inner method only replaces non-null ones.
		setBookInfo(shelfBookInfo, null, null);
	}
    private ImageView originaliconImageView;
	private void setBookInfoInner(ShelfBookInfo shelfBookInfo, OnClickListener moveToListener,
			OnClickListener deleteListener) {
		// Any exception from here on, such as a null book_info, is swallowed
		// by setBookInfo. Views already updated keep their new values, and the rest keep whatever
		// the previous binding left.
		if (moveToListener != null) {
			setMoveToListener(moveToListener);
		}
		if (deleteListener != null) {
			setDeleteListener(deleteListener);
		}
		// The badge shows only when is_original is exactly 1. Any other value hides it, so a
		// recycled row never keeps the badge of a previous book.
		if (shelfBookInfo.getBook_info().getIs_original() == 1) {
			originaliconImageView.setVisibility(VISIBLE);
		} else {
			originaliconImageView.setVisibility(GONE);
		}
		// These flags are also compared against 1 exactly, and any other value hides the badge.
		newImageView.setVisibility(shelfBookInfo.getIs_update() == 1 ? VISIBLE : GONE);
		subscribeImageView.setVisibility(shelfBookInfo. isIs_buy() == 1 ? VISIBLE : GONE);
		// Read at bind time, so a setCanMoveTo call after binding has no effect until the next
		// setBookInfo.
		if (!canMoveTo) {
			moveToButton.setVisibility(GONE);
		} else {
			moveToButton.setVisibility(VISIBLE);
		}
		BPBitmapLoader.getInstance().display(photoImageView, shelfBookInfo.getBook_info().getCover());
		titleTextView.setText(shelfBookInfo.getBook_info().getBook_name());
		BookInfo bookInfo = shelfBookInfo.getBook_info();
		// The first description line joins the author and the category name, for example "A / B".
		String infoText = String.format("%s / %s", bookInfo.getAuthor_name(),
				GetMetaData.getInstance().getCategoryNameByIndex(bookInfo.getCategory_index()));
		// An up_status of 0 selects the ongoing-status string, and any other value selects the
		// finished one.
		String upStatus = bookInfo.getUp_status() == 0 ? getContext().getString(R.string.up_status_update)
				: getContext().getString(R.string.up_status_finish);
		// The second line is the converted word count followed by that status string.
		String wordCount = String.format("%s / %s", StringUtil.convertWordCount(bookInfo.getTotal_word_count()),
				upStatus);
		ChapterInfo chapterInfo = shelfBookInfo.getBook_info().getLast_chapter_info();
		// A book without chapters yet has no last chapter, and its row leaves the update line empty.
		String timeStr = "";
		if (chapterInfo != null) {
			timeStr = "更新: " + FriendlyTimeUtils.friendlyTime2(chapterInfo.getUptime());
			timeStr += " / " + chapterInfo.getChapter_title();
		}
		// The three lines are always joined with newlines. With no last chapter the third line is
		// empty, and the text ends in a newline.
		descriptionTextView.setText(infoText + "\n" + wordCount + "\n" + timeStr);
		// Progress comes from the cached bookmark. A missing bookmark, or a bookmark with no
		// chapter, is shown as unread.
		BookMark bookMark = shelfBookInfo.getCacheBookMark(getContext());
		ChapterInfo chapterNow = bookMark == null ? null : bookMark.getChapterInfo();
		if (chapterNow == null) {
			chapterTextView.setText("未读");
			chapterTextView.setTextColor(Color.parseColor("#828282"));
		} else {
             // The colour comes from the font tag inside the HTML, which overrides the view's own
             // text colour. A grey set by an earlier unread binding therefore does not show here.
             chapterTextView.setText(Html.fromHtml(String.format("<font color='#49b232'>阅读至: %s </font>", chapterNow.getChapter_title())));
			
		}
		// Attaches whatever listener setOnClickListener last stored. If none was stored, null is
		// passed and any listener on the content area is cleared.
		contentLayout.setOnClickListener(onClickListener);
	}

	public void setBookInfo(ShelfBookInfo shelfBookInfo, OnClickListener moveToListener, OnClickListener deleteListener) {
		try {
			setBookInfoInner(shelfBookInfo, moveToListener, deleteListener);
		} catch (Exception e) {
			LogUtils.e(e.getMessage(), e);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Overrides View's method so that the listener goes to the content area and not to the
		// whole row. It takes effect only at the next setBookInfo call.
		onClickListener = l;
	}

}
