/*
 * Binds a list of BbsInfo forum posts to rows of listitem_discussion, showing title, content,
 * author name, relative time, a circular avatar and a reply count. getView reuses a recycled row
 * through the ViewHolder kept in its tag and fills it from dataList at that position. It then
 * attaches two click listeners that hold the position. Tapping the avatar opens UPMainActivity
 * with the author's ReaderInfo as a serializable extra, and tapping elsewhere on the row opens
 * BbsDetailActivity with the post id under BBS_ID.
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
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.task.data.common.BbsInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class DiscussionListAdapter extends MBaseAdapter {
	/**
	 * Intent extra key for the post id; DynamicAdapter puts the same literal "bbs.id" for its
	 * forum rows.
	 */
	public static final String BBS_ID = "bbs.id";
	private Context context;
	private List<BbsInfo> dataList;
	/**
	 * Written by ItemBtnListener just before it goes into the intent, so it holds the id of the
	 * last row tapped.
	 */
	private String bbs_id;

	public DiscussionListAdapter(Context context, List<BbsInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A null view means there is no recycled row, so one is inflated and its child views are
		// cached in a ViewHolder in the tag; later binds skip the lookups.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.listitem_discussion, null);
			holder = new ViewHolder();
			holder.touxiangIv = (ImageView) view.findViewById(R.id.touxiangIv);
			holder.titleTv = (TextView) view.findViewById(R.id.titleTv);
			holder.contentTv = (TextView) view.findViewById(R.id.contentTv);
			holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
			holder.timeTv = (TextView) view.findViewById(R.id.timeTv);
			holder.gengtieTv = (TextView) view.findViewById(R.id.gengtieTv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		BbsInfo data = dataList.get(position);
		initTextView(holder.titleTv, data.getBbs_title());
		initTextView(holder.contentTv, data.getBbs_content());
		initTextView(holder.nameTv, data.getReader_info().getReader_name());
		initTextView(holder.timeTv,
				FriendlyTimeUtils.friendlyTime2(data.getCtime()));
		// Gender 1 falls back to the boy picture when the avatar URL is empty; any other value
		// falls back to the girl picture.
		if (data.getReader_info().getGender() == 1) {
			initImageViewDefaultBoy(holder.touxiangIv, data.getReader_info()
					.getAvatar_thumb_url());
		} else {
			initImageViewDefaultGirl(holder.touxiangIv, data.getReader_info()
					.getAvatar_thumb_url());
		}
		// counts of ten thousand or more are shown in units of 万 with one decimal
		if(data.getComment_amount()/10000>=1){
			// Integer division truncates: 12345 gives a = 1 and b = 12345 % 10000 / 1000 = 2,
			// shown as 1.2万跟帖, and 19999 shows 1.9, not 2.0.
			int a = data.getComment_amount()/10000;
			int b = data.getComment_amount()%10000/1000;
			String answerStr = new StringBuilder(String.valueOf(String.valueOf(a)))
			.append(".").append(String.valueOf(b)).append("万跟帖").toString();
			initTextView(holder.gengtieTv,answerStr);
		}else{
			initTextView(holder.gengtieTv,new StringBuilder(String.valueOf(String
					.valueOf(data.getComment_amount()))).append("跟帖").toString());
		}
		// Listeners are made anew on each bind with the current position, so a recycled row never
		// opens the item it showed before.
		holder.touxiangIv.setOnClickListener(new HeadBtnListener(position,
				holder.touxiangIv));
		view.setOnClickListener(new ItemBtnListener(position, view));
		return view;
	}

	class HeadBtnListener implements View.OnClickListener {
		private View btn;
		private int position;

		public HeadBtnListener(int position, View v) {
			this.position = position;
			btn = v;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, UPMainActivity.class);
			Bundle bundle = new Bundle();
			ReaderInfo data = dataList.get(position).getReader_info();
			bundle.putSerializable("reader_info", data);
			intent.putExtras(bundle);
			context.startActivity(intent);

		}
	}

	class ItemBtnListener implements View.OnClickListener {
		private View btn;
		private int position;

		public ItemBtnListener(int position, View v) {
			this.position = position;
			btn = v;
		}

		@Override
		public void onClick(View v) {
			bbs_id = dataList.get(position).getBbs_id();
			Intent intent = new Intent();
			intent.putExtra(BBS_ID, bbs_id);
			intent.setClass(context, BbsDetailActivity.class);
			context.startActivity(intent);

		}
	}

	class ViewHolder {
		public ImageView touxiangIv;
		public TextView titleTv;
		public TextView contentTv;
		public TextView nameTv;
		public TextView timeTv;
		public TextView gengtieTv;

	}
}
