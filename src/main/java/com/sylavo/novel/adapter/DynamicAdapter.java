/*
 * Binds a feed of DynamicInfo activity items to rows of listitem_dynamic, choosing the source
 * object by dynamic_type: "tsukkomi", "review" or "bbs". For each type, getView reads the author,
 * time and text from the matching nested info object and sets the avatar, the name, a line of
 * relative time plus an action phrase, and a title and description. Tsukkomi and review rows show
 * the book's name in 《》 with its description, while bbs rows show the post title and content.
 * Three click listeners then send the avatar to the author page, the top part to the item's own
 * detail screen, and the bottom part to the post or the book.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.activity.Found.review.ReviewDetailListActivity;
import com.sylavo.novel.activity.Found.tsukkomi.TsukkomiActivity;
import com.sylavo.novel.activity.rank.BookDetailActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.task.data.common.BookInfo;
import com.sylavo.novel.task.data.common.DynamicInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

/**
 * 发现---我的  动态列表
 *
 */
public class DynamicAdapter extends MBaseAdapter {
	private Context context;
	private List<DynamicInfo> dataList;
	/**
	 * Set by each bind to the current row's author and shared by all rows, so click handlers must
	 * not read it later.
	 */
	private ReaderInfo readerInfo;

	public DynamicAdapter(Context context, List<DynamicInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// Only the inflated layout is reused from a recycled row; child views are looked up again
		// on every bind.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_dynamic, null);
		}
		// Final so the anonymous listeners below can capture this row's item and type.
		final DynamicInfo dynamicInfoData = dataList.get(position);
		RelativeLayout topRl = (RelativeLayout) view.findViewById(R.id.topRl);
		final LinearLayout bottomRl = (LinearLayout) view.findViewById(R.id.bottomRl);
		ImageView touxiangIv = (ImageView) view.findViewById(R.id.photoIv);
		TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
		TextView gengxinTv = (TextView) view.findViewById(R.id.dynamicTv);
		TextView titleTv = (TextView) view.findViewById(R.id.titleTv);
		TextView descriptionTv = (TextView) view
				.findViewById(R.id.descriptionTv);
		final String dynamicType = dynamicInfoData.getDynamic_type();
		// For a type other than these three, no branch runs: the row's views keep what the
		// recycled row last held, and readerInfo keeps the previous row's author.
		if (dynamicType.equals("tsukkomi")) { // 吐槽
			readerInfo = dynamicInfoData.getTsukkomi_info().getReader_info();
			// Gender 1 uses the boy default avatar when the URL is empty and any other value uses
			// the girl one; the same rule repeats in each branch.
			if (readerInfo.getGender() == 1) {
				initImageViewDefaultBoy(touxiangIv, dynamicInfoData
						.getTsukkomi_info().getReader_info().getAvatar_thumb_url());
			} else {
				initImageViewDefaultGirl(touxiangIv, dynamicInfoData
						.getTsukkomi_info().getReader_info().getAvatar_thumb_url());
			}
			initTextView(nameTv, dynamicInfoData.getTsukkomi_info()
					.getReader_info().getReader_name());
			// The relative time from FriendlyTimeUtils comes first, followed by the action phrase
			// for this type.
			initTextView(
					gengxinTv,
					new StringBuilder(String
							.valueOf(FriendlyTimeUtils
									.friendlyTime2(dynamicInfoData
											.getTsukkomi_info().getCtime())))
							.append("发布了一条间帖").toString());
			initTextView(titleTv,
					"《" + dynamicInfoData.getBook_info().getBook_name() + "》");
			initTextView(descriptionTv, dynamicInfoData.getBook_info()
					.getDescription());

		} else if (dynamicType.equals("review")) { // 书评
			readerInfo = dynamicInfoData.getReview_info().getReader_info();
			if (readerInfo.getGender() == 1) {
				initImageViewDefaultBoy(touxiangIv, dynamicInfoData
						.getReview_info().getReader_info().getAvatar_thumb_url());
			} else {
				initImageViewDefaultGirl(touxiangIv, dynamicInfoData
						.getReview_info().getReader_info().getAvatar_thumb_url());
			}
			initTextView(nameTv, dynamicInfoData.getReview_info()
					.getReader_info().getReader_name());
			initTextView(
					gengxinTv,
					new StringBuilder(
							String.valueOf(FriendlyTimeUtils
									.friendlyTime2(dynamicInfoData
											.getReview_info().getCtime())))
							.append("发布了一条书评").toString());
			initTextView(titleTv,
					"《" + dynamicInfoData.getBook_info().getBook_name() + "》");
			initTextView(descriptionTv, dynamicInfoData.getBook_info()
					.getDescription());
		} else if (dynamicType.equals("bbs")) { // 论坛
			readerInfo = dynamicInfoData.getBbs_info().getReader_info();
			if (readerInfo.getGender() == 1) {
				initImageViewDefaultBoy(touxiangIv, dynamicInfoData.getBbs_info()
						.getReader_info().getAvatar_thumb_url());
			} else {
				initImageViewDefaultGirl(touxiangIv, dynamicInfoData.getBbs_info()
						.getReader_info().getAvatar_thumb_url());
			}
			initTextView(nameTv, dynamicInfoData.getBbs_info().getReader_info()
					.getReader_name());
			initTextView(
					gengxinTv,
					new StringBuilder(String.valueOf(FriendlyTimeUtils
							.friendlyTime2(dynamicInfoData.getBbs_info()
									.getCtime()))).append("发布了一条帖子")
							.toString());
			initTextView(titleTv, dynamicInfoData.getBbs_info().getBbs_title());
			initTextView(descriptionTv, dynamicInfoData.getBbs_info()
					.getBbs_content());

		}

		// the field is overwritten by every bound row, so keep this row's reader
		final ReaderInfo rowReaderInfo = readerInfo;
		touxiangIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,
						UPMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("reader_info", rowReaderInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		topRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the top area, bbs opens BbsDetailActivity with the post id under "bbs.id" and
				// review opens ReviewDetailListActivity with REVIEWID. Every other type is treated
				// as tsukkomi.
				if (dynamicType.equals("bbs")) {
					Intent intent = new Intent();
					intent.putExtra("bbs.id", dynamicInfoData.getBbs_info()
							.getBbs_id());
					intent.setClass(context,
							BbsDetailActivity.class);
					context.startActivity(intent);
				} else if (dynamicType.equals("review")) {
					Intent intent = new Intent();
					intent.putExtra("REVIEWID",dynamicInfoData.getReview_info()
							.getReview_id());
					intent.setClass(context,
							ReviewDetailListActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent();
					// The paragraph index is passed as a string, alongside the chapter and book
					// ids.
					intent.putExtra("index",String.valueOf(dynamicInfoData.getTsukkomi_info().getParagraph_index()));
					intent.putExtra("chapter_id",dynamicInfoData.getTsukkomi_info().getChapter_id());
					intent.putExtra("book_id",dynamicInfoData.getTsukkomi_info().getBook_id());
					intent.setClass(context, TsukkomiActivity.class);
					context.startActivity(intent);
				}

			}
		});
		bottomRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the bottom area, bbs again opens the post. Tsukkomi and review rows, whose
				// bottom shows a book, open BookDetailActivity with book_id as a serializable
				// extra.
				if (dynamicType.equals("bbs")) {
					Intent intent = new Intent();
					intent.putExtra("bbs.id", dynamicInfoData.getBbs_info()
							.getBbs_id());
					intent.setClass(context,
							BbsDetailActivity.class);
					context.startActivity(intent);
				} else {
					BookInfo data = dynamicInfoData.getBook_info();
					Intent intent = new Intent();
					intent.setClass(context, BookDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("book_id", data.getBook_id());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return view;
	}

}
