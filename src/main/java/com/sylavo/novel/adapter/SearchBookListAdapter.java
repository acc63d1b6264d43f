/*
 * Supplies a search result list whose rows use one of three layouts, picked by each SbItemInfo's
 * type: a not-found row, a recommendation heading row, or a book row. Book rows are filled from
 * the item's BookInfo. The category name comes from a scan of the GetMetaData category table, and
 * tapping the row opens BookDetailActivity with the book's id. The constructor's list is kept by
 * reference and read on every call.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.task.search.SbItemInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.StringUtil;

import java.util.List;

public class SearchBookListAdapter extends MBaseAdapter {

	private Context context;
	/**
	 * Rows in display order; getCount, getItem and getView all index into it by position, so its
	 * size is the row count.
	 */
	private List<SbItemInfo> sbItemList;

	public SearchBookListAdapter(Context context, List<SbItemInfo> sbItemList) {
		this.context = context;
		this.sbItemList = sbItemList;
	}

	@Override
	public int getCount() {
		return sbItemList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return sbItemList.get(position);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Maps item types to view types 0 to 2 so a recycled view only comes back for a row with the
	 * same layout: type 2 gives 0, type 1 gives 1, and every other type gives 2, which is why
	 * getViewTypeCount returns 3.
	 */
	@Override
	public int getItemViewType(int position) {
		switch (sbItemList.get(position).getType()) {
		case 1:
			return 1;
		case 2:
			return 0;
		default:
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SbItemInfo sbItemInfo = sbItemList.get(position);
		if (sbItemInfo != null) {
			// type 1: nothing found, type 2: recommendations, anything else: a book entry
			if (1 == sbItemInfo.getType()) {
				// Inflates only when no recycled view is offered; the view type mapping means a
				// recycled view already has this row's layout.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_no_found, null);
				}
			} else if (2 == sbItemInfo.getType()) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_you_like, null);
				}
			} else {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.more_booklist_item, null);
				}
				// Book rows rebind every field on each call because a recycled view may still show
				// the previous book.
				final BookInfo bookData = sbItemInfo.getBookInfo();

				ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
				TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
				TextView tvChapters = (TextView) convertView.findViewById(R.id.tv_chapters);
				initImageViewDefault(ivPhoto, bookData.getCover());
				initTextView(tvTitle, bookData.getBook_name());
				Category[] category_list = GetMetaData.getInstance().getCategory_list();
				// Stays empty if no detail matches. The loops never stop early, so if several
				// details share the index, the last one found wins. The index is compared as a
				// string, so category index 12 matches a book category_index of "12".
				String categoryName = "";
				for(int i = 0;i< category_list.length;i++){
					for(int j = 0;j< category_list[i].getCategory_detail().length;j++){
						if(String.valueOf(category_list[i].getCategory_detail()[j].getCategory_index()).equals(bookData.getCategory_index())){
							categoryName = category_list[i].getCategory_detail()[j].getCategory_name();
						}
					}
				}
				// Builds two lines: author and category, then the update label, the friendly
				// update time and the latest chapter title.
				initTextView(tvDescription, bookData.getAuthor_name() + "/" + categoryName
						+ "\n" + "更新："
						+ FriendlyTimeUtils.friendlyTime2(bookData.getLast_chapter_info().getUptime())
						+ "/" + bookData.getLast_chapter_info().getChapter_title());
				initTextView(tvChapters, bookData.getDescription());
				// The listener is replaced on each bind and captures the final bookData, so a
				// reused row opens the book it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("book_id", bookData.getBook_id());
						intent.putExtras(bundle);
						intent.setClass(context, BookDetailActivity.class);
						context.startActivity(intent);
					}
				});
				TextView tv_clickcount = (TextView) convertView.findViewById(R.id.clickcount);
		        TextView tv_icon = (TextView) convertView.findViewById(R.id.icon);
		        // The click total is formatted by StringUtil and then suffixed with the
		        // ten-thousands unit character.
		        tv_clickcount.setText(StringUtil.totalClickFormat(bookData.getTotal_click())+"万");
		        tv_icon.setText("点击");
			}
		}
		return convertView;
	}

}
