package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;

import java.util.List;

/**
 * 搜索历史列表。持有调用方的 list 引用，调用方改完 list 后 notifyDataSetChanged 即可刷新。
 */
public class SearchHistoryAdapter extends MBaseAdapter {
	private List<String> dataList;
	private Context context;

	public SearchHistoryAdapter(Context context, List<String> dataList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
		}
		TextView textTv = (TextView) convertView.findViewById(R.id.searchHistoryTv);
		initTextView(textTv, dataList.get(position));
		return convertView;
	}
}
