/*
 * Grid adapter for recharge options. setListData pads the list with blank PayInfo entries tagged
 * 1111, so the item count is a multiple of three. getView draws a tagged entry as an empty square
 * cell with no click handler. Every other entry shows its price, coin amount and any bonus, and a
 * tap calls PayActivity.loadPayGoods. The adapter needs a PayActivity as its context, because both
 * the constructor and the click handler depend on it.
 */
package com.sylavo.novel.activity.my.pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.common.PayInfo;
import com.valratro.bigapple.lib.utils.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PayAdapter extends MBaseAdapter {

	private List<PayInfo> mListData = new ArrayList<PayInfo>();
	private PayActivity mActivity;
	private int type;

	// 封面对应的布局
	private AbsListView.LayoutParams alp;
	/**
	 * The context is cast to PayActivity, so any other context throws ClassCastException here.
	 */
	public PayAdapter(Context context) {
		mActivity = (PayActivity) context;
		int screenWidth = DisplayUtils.getDisplayMetrics((Activity) context).widthPixels;
		// The square side is screen width divided by 2.5: a 1080 px screen gives 432 px, which
		// sizes the blank cells' cover.
		int st = (int) (screenWidth/(float)2.5);
		alp = new AbsListView.LayoutParams(st, st);

	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view brings its ViewHolder in the tag, and a view with no tag is inflated
		// again.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_my_paytypes, null);
			holder.rmb = (TextView) $(convertView, R.id.textView1);
			holder.hlb = (TextView) $(convertView, R.id.textView3);
			holder.bonus_hlb = (TextView) $(convertView, R.id.textView5);
			holder.bonus_yp = (TextView) $(convertView, R.id.textView1);
			holder.bonus_recommend = (TextView) $(convertView, R.id.textView1);
			holder.bonus_rmb = (TextView) $(convertView, R.id.textView4);
			holder.giftView = (ImageView) $(convertView, R.id.imageView1);
			holder.cover = $(convertView, R.id.conver_c);
			convertView.setTag(holder);
		}
		final PayInfo payInfo = mListData.get(position);
		// Tag 1111 marks padding from setListData. Such a cell gets a white background and a
		// square cover, and its click handler is removed.
		if (payInfo.getData_tag() == 1111) {// 添加的空的view
			convertView.setBackgroundColor(Color.WHITE);
			holder.cover.getLayoutParams().width = alp.width;
			holder.cover.getLayoutParams().height = alp.width;
			convertView.findViewById(R.id.conver_c).setVisibility(View.VISIBLE);
			convertView.setOnClickListener(null);
			// The placeholder cell is not kept for reuse, so a later row inflates a fresh cell.
			convertView.setTag(null);
		}else{
			if (payInfo != null) {
				holder.rmb.setText(new StringBuilder().append(payInfo.getRmb()).toString());
				holder.hlb.setText(new StringBuilder().append(payInfo.getHlb()).append("欢乐币").toString());
				// Bonus views show only for a non-zero bonus. The yuan figure uses integer
				// division by 100, so 250 shows 送2元.
				if (payInfo.getBonus_hlb() != 0) {
					holder.giftView.setVisibility(View.VISIBLE);
					holder.bonus_hlb.setVisibility(View.VISIBLE);
					holder.bonus_rmb.setVisibility(View.VISIBLE);
					holder.bonus_hlb.setText("送"+payInfo.getBonus_hlb()+"欢乐币");
					holder.bonus_rmb.setText("送"+payInfo.getBonus_hlb()/100+"元");
				} else {
					// INVISIBLE rather than GONE keeps the bonus views' space, so cells with and
					// without a bonus keep the same layout.
					holder.giftView.setVisibility(View.INVISIBLE);
					holder.bonus_hlb.setVisibility(View.INVISIBLE);
					holder.bonus_rmb.setVisibility(View.INVISIBLE);
				}
			}
			// The listener is bound again on each call, so a recycled cell always pays for the
			// item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.loadPayGoods(payInfo );
				}
			});
		}
		return convertView;
	}

	/**
	 * 设置数据
	 * @param list
	 */
	public void setListData(List<PayInfo> list){
		// New entries are appended to what is already held rather than replacing it.
		mListData.addAll(list);

		// 添加空的view
		if (mListData.size()>0) {
			int size = mListData.size();
			int addSize=0;
			// 添加空格
			if (size%3 !=0) {
				addSize = 3-size%3;
				for (int i = 0; i < addSize; i++) {
					PayInfo info = new PayInfo();
					info.setData_tag(1111);
					mListData.add(info);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Unchecked generic lookup. The type comes from the caller, so a wrong view type fails at the
	 * caller's cast or use.
	 */
	protected <T extends View> T $(View view, int id) {
		return (T) view.findViewById(id);
	}

	class ViewHolder {
		TextView rmb;
		TextView hlb;
		TextView bonus_hlb;
		TextView bonus_recommend;
		TextView bonus_yp;
		TextView bonus_rmb;
		ImageView giftView;
		View cover;
	}

}
