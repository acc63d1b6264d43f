/*
 * Binds a list of ReviewInfo items to listitem_up_mian rows, one row per review, and reuses the
 * row view passed in when there is one. Each row shows the reader's name, avatar, gender and vip
 * icons, plus the time, book id, review text and like and unlike counts. The like, unlike and
 * share layouts are looked up but get no click handlers.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.ReviewInfo;

import java.util.List;

public class UPMainReviewListAdapter extends MBaseAdapter {

	private Context context;
	private List<ReviewInfo> dataList;

	public UPMainReviewListAdapter(Context context, List<ReviewInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is supplied, so every field below is
		// rebound for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_up_mian, null);
		}

		if (dataList != null) {
			ReviewInfo item = dataList.get(position);
			
				System.out.println("Tsukkomi_id++++++++"+item.getReview_id());
				ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv);// 头像
				TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);// 用户姓名
				ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv);// 性别图标
				ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv);// vip图标
				TextView timeTv = (TextView) convertView.findViewById(R.id.timeTv);// 时间
				TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv);// 书名
				TextView chapterTv = (TextView) convertView.findViewById(R.id.chapterTv);// 章节名称
				
				TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv);// 评论内容
				LinearLayout goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
				ImageView goodIv = (ImageView) convertView.findViewById(R.id.goodIv);// 赞图标
				TextView goodNumTv = (TextView) convertView.findViewById(R.id.goodNumTv);// 赞
																							// 数量
				LinearLayout badLayout = (LinearLayout) convertView.findViewById(R.id.badLayout);
				ImageView badIv = (ImageView) convertView.findViewById(R.id.badIv);// 踩图标
				TextView badNumTv = (TextView) convertView.findViewById(R.id.badNumTv);// 踩数量
				LinearLayout shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout);

				

				nameTv.setText(item.getReader_info().getReader_name());
				// Gender 1 takes the boy avatar and icon; any other value takes the girl branch.
				if (item.getReader_info().getGender() == 1) {
					initImageViewDefaultBoy(headerIv, item.getReader_info().getAvatar_url());
					sexIv.setImageResource(R.drawable.icon_sex_boy);
				} else {
					initImageViewDefaultGirl(headerIv, item.getReader_info().getAvatar_url());
					sexIv.setImageResource(R.drawable.icon_sex_girl);
				}
				switch (item.getReader_info().getVip_lv()) {
				case 1:// 没有vip
					vipIv.setVisibility(View.GONE);
					break;
				case 2:// 低级vip
					vipIv.setVisibility(View.VISIBLE);
					vipIv.setImageResource(R.drawable.lowvip);
					break;
				case 3:// 高级vip
					vipIv.setVisibility(View.VISIBLE);
					vipIv.setImageResource(R.drawable.highvip);
					break;
				// Other values leave vipIv as the layout or the previous binding left it.
				default:
					break;
				}
				// ctime is shown unformatted, the title view shows the book id, and the chapter
				// text is cleared.
				timeTv.setText(item.getCtime());
				titleTv.setText(item.getBook_id());
				chapterTv.setText("");
				contentTv.setText(item.getReview_content());
				// Appending "" makes the counts Strings, so setText does not read the int as a
				// resource id.
				goodNumTv.setText(item.getLike_amount()+"");
				badNumTv.setText(item.getUnlike_amount()+"");

		}
		return convertView;
	}

}
