/*
 * Shows each Recharge record as three text lines: the coin amount, the ctime value and the bonus
 * coins. Rows are only ever added through addAll. setDataList and setListData append, and
 * resetListData clears first and then appends through setListData. Only setListData skips a null
 * list. Every path ends with notifyDataSetChanged.
 */
package com.sylavo.novel.activity.my.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.common.Recharge;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends MBaseAdapter {

	private List<Recharge> dataList = new ArrayList<Recharge>();
	private Context context;

	public PayRecordAdapter(Context context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}
	/**
	 * Appends like setListData but has no null check, so newList must not be null or addAll
	 * throws.
	 */
	public void setDataList(List<Recharge> newList) {
		this.dataList.addAll(newList);
		this.notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view that carries a ViewHolder tag is reused, and the rest are inflated from the row
		// layout.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_my_pay_record, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.textView1);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			holder.text3 = (TextView) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		}
		Recharge r = dataList.get(position);
		holder.text1.setText("充值"+r.getHlb()+"欢乐币");
		holder.text2.setText(r.getCtime());
		holder.text3.setText("送"+r.getBonus_hlb()+"欢乐币");
		return convertView;
	}
	/**
	 * Clearing first makes this a full replacement. With a null list the adapter ends up empty.
	 */
	public void resetListData(List<Recharge> list) {
		this.dataList.clear();
		setListData(list);
	}
	public void setListData(List<Recharge> list) {
		if (list != null) {
			this.dataList.addAll(list);
		}
		notifyDataSetChanged();
	}
	class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
	}
}
