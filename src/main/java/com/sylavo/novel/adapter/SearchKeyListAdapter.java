package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;

/**
 * 输入时的搜索联想词列表，每行一个关键词。
 */
public class SearchKeyListAdapter extends MBaseAdapter {
	private String[] keys;
	private Context context;

	public SearchKeyListAdapter(Context context, String[] keys) {
		this.context = context;
		this.keys = keys;
	}

	@Override
	public int getCount() {
		// A missing key_list shows no rows.
		return keys == null ? 0 : keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_key, null);
		}
		TextView textTv = (TextView) convertView.findViewById(R.id.searchKeyTv);
		initTextView(textTv, keys[position]);
		return convertView;
	}
}
