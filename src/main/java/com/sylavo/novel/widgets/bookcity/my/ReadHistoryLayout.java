/*
 * One swipeable reading-history row: a book cover, title, a three-line description, and the
 * chapter the reader last reached. setReadHistory fills every field from a ReadHistory and its
 * BookInfo, and also attaches the handler for the delete button revealed by swiping.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.entity.ReadHistory;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.sylavo.novel.widgets.swipeview.SwipeLayout;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;

public class ReadHistoryLayout extends DGBaseLayout{
	protected ImageView photoImageView;
	protected ImageView subscribeImageView;
	protected ImageView newImageView;
	protected TextView titleTextView;
	protected TextView chapterTextView;
	protected TextView descriptionTextView;
	protected View deleteButton;
	protected SwipeLayout swipeLayout;
	
	
	public ReadHistoryLayout(Context context) {
		super(context);
	}
	
	public ReadHistoryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void dgInit() {
		inflate(getContext(), R.layout.listitem_my_readhistory, this);
		
		swipeLayout = (SwipeLayout) $(R.id.swipe);
		deleteButton = $(R.id.btn_delete);
		subscribeImageView = (ImageView) $(R.id.iv_subscribe);
		newImageView = (ImageView) $(R.id.iv_new);
		chapterTextView = (TextView) $(R.id.tv_chapters);
		titleTextView = (TextView) $(R.id.tv_title);

		photoImageView = (ImageView) $(R.id.iv_photo);
		descriptionTextView = (TextView) $(R.id.tv_description);
		// Lets a tap on the row close the swipe menu.
		swipeLayout.setClickToClose(true);
	}
	
	/**
	 * Passing null removes any earlier handler, which matters when a recycled row is bound again.
	 */
	public void setDeleteListener(OnClickListener listener) {
		deleteButton.setOnClickListener(listener);
	}
	
	public void setReadHistory(ReadHistory readHistory) {
		// Binds with no delete handler, so a reused row loses the one it had.
		setReadHistory(readHistory, null);
	}
	
	/**
	 * The description is three lines, for example "author / category", then "word count / status",
	 * then "更新: time / chapter title". Status uses the updating string when up_status is 0 and the
	 * finished string otherwise. BookInfo, its last chapter info and the entry's own chapter info
	 * must be non-null, or this throws NullPointerException.
	 */
	public void setReadHistory(ReadHistory readHistory, OnClickListener listener) {
		this.setDeleteListener(listener);
		BookInfo bookInfo = readHistory.getBookInfo();
		BPBitmapLoader.getInstance().display(photoImageView, bookInfo.getCover());
		titleTextView.setText(bookInfo.getBook_name());
		
		GetMetaData metaData = GetMetaData.getInstance();
		String categoryName = metaData.getCategoryNameByIndex(bookInfo.getCategory_index());
		String firstLineContent = String.format("%s / %s", bookInfo.getAuthor_name(), categoryName);
		
		String upStatus = bookInfo.getUp_status() == 0? getContext().getString(R.string.up_status_update) : getContext().getString(R.string.up_status_finish);
		int wordCount = bookInfo.getTotal_word_count();
		String wordCountDescription = StringUtil.convertWordCount(wordCount);
		String secondLineContent = String.format("%s / %s", wordCountDescription, upStatus);
		
		ChapterInfo chapterInfo = bookInfo.getLast_chapter_info();
		String update_time = chapterInfo.getUptime();
		String updateTimeDescrption = FriendlyTimeUtils.friendlyTime2(update_time);
		String chapterTitle = chapterInfo.getChapter_title();
		String update = "更新: " + updateTimeDescrption + " / " + chapterTitle;
		
		String content = firstLineContent + "\n" + secondLineContent + "\n" +update;
		descriptionTextView.setText(content);
		// The subscribe and new markers are hidden on every bind; nothing in this class shows
		// them.
		subscribeImageView.setVisibility(GONE);
		newImageView.setVisibility(GONE);
		
		ChapterInfo chapterInfo2 = readHistory.getchapterInfo();
		// The read-up-to text is wrapped in a green font tag, and Html.fromHtml turns it into
		// styled text for the TextView.
		String readUntil = String.format("<font color='#49b232'>阅读至: %s </font>", chapterInfo2.getChapter_title());
		chapterTextView.setText(Html.fromHtml(readUntil));
	}
}
