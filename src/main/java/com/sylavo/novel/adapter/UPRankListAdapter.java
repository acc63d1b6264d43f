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
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.task.data.common.Fansinfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.UPinfo;

import java.util.List;

/**
 * 排行榜的读者行（listitem_fans_rank）：头像、作者帽、昵称、性别、VIP 和一行说明。
 * 两种数据：UP主排名（UPinfo，说明为上传作品数，行点击由列表的 OnItemClickListener 处理）和
 * 粉丝榜（Fansinfo，说明为名次，点击行打开该读者的主页 UPMainActivity）。
 */
public class UPRankListAdapter extends MBaseAdapter {

	static class ViewHolder {
		ImageView headerIv;
		ImageView yellowHatIv;
		TextView nameTv;
		ImageView sexIv;
		ImageView vipIv;
		TextView infoTv;
		ImageView rankIv;
		ImageView moreIv;
	}

	private Context context;
	private List<UPinfo> upList;
	private List<Fansinfo> fansList;
	/** Fans ranking period: "week", "month", "total", or "book_total" for one book's fans. */
	private String type;

	public UPRankListAdapter(Context context, List<UPinfo> upList) {
		this.context = context;
		this.upList = upList;
	}

	public UPRankListAdapter(Context context, List<Fansinfo> fansList, String type) {
		this.context = context;
		this.fansList = fansList;
		this.type = type;
	}

	@Override
	public int getCount() {
		if (upList != null) {
			return upList.size();
		}
		return fansList == null ? 0 : fansList.size();
	}

	/**
	 * A UPinfo for the UP ranking, a Fansinfo for a fans ranking.
	 */
	@Override
	public Object getItem(int position) {
		if (upList != null) {
			return upList.get(position);
		}
		return fansList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_fans_rank, null);
			holder = new ViewHolder();
			holder.headerIv = (ImageView) convertView.findViewById(R.id.headerIv);
			holder.yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.upNameTv);
			holder.sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
			holder.vipIv = (ImageView) convertView.findViewById(R.id.VIPIv);
			holder.infoTv = (TextView) convertView.findViewById(R.id.text_info);
			holder.rankIv = (ImageView) convertView.findViewById(R.id.rankIv);
			holder.moreIv = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The follow button of this row layout has no use in a ranking; the arrow shows the row
		// opens something.
		holder.rankIv.setVisibility(View.GONE);
		holder.moreIv.setVisibility(View.VISIBLE);

		final ReaderInfo readerInfo;
		if (upList != null) {
			UPinfo upinfo = upList.get(position);
			readerInfo = upinfo.getReader_info();
			holder.infoTv.setText("上传作品 " + upinfo.getBook_num() + " 部");
		} else {
			readerInfo = fansList.get(position).getReader_info();
			holder.infoTv.setText(getRankLabel() + "第" + (position + 1) + "名");
		}
		if (readerInfo != null) {
			bindReader(holder, readerInfo);
		} else {
			holder.headerIv.setImageDrawable(null);
			holder.yellowHatIv.setVisibility(View.INVISIBLE);
			holder.nameTv.setText("");
			holder.sexIv.setImageDrawable(null);
			holder.vipIv.setVisibility(View.GONE);
		}

		if (fansList != null && readerInfo != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UPMainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("reader_info", readerInfo);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else if (fansList != null) {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}
		return convertView;
	}

	private String getRankLabel() {
		if ("week".equals(type)) {
			return "周榜";
		} else if ("month".equals(type)) {
			return "月榜";
		} else if ("total".equals(type)) {
			return "总榜";
		}
		// "book_total": one book's fans of all time.
		return "粉丝榜";
	}

	private void bindReader(ViewHolder holder, ReaderInfo readerInfo) {
		// Gender 1 is a boy; any other value gets the girl placeholder and icon.
		if (readerInfo.getGender() == 1) {
			initImageViewDefaultBoy(holder.headerIv, readerInfo.getAvatar_thumb_url());
			holder.sexIv.setImageResource(R.drawable.icon_sex_boy);
		} else {
			initImageViewDefaultGirl(holder.headerIv, readerInfo.getAvatar_thumb_url());
			holder.sexIv.setImageResource(R.drawable.icon_sex_girl);
		}
		holder.yellowHatIv.setVisibility(readerInfo.getIs_author() == 1 ? View.VISIBLE : View.INVISIBLE);
		holder.nameTv.setText(readerInfo.getReader_name());
		// vip_lv 1 has no badge, 2 the low badge, higher the high badge.
		if (readerInfo.getVip_lv() == 1) {
			holder.vipIv.setVisibility(View.GONE);
		} else {
			holder.vipIv.setVisibility(View.VISIBLE);
			holder.vipIv.setImageResource(readerInfo.getVip_lv() == 2 ? R.drawable.lowvip : R.drawable.highvip);
		}
	}
}
