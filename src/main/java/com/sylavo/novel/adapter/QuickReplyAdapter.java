/*
 * Shows quick-reply strings one per row, each inflated fresh from the quick-reply layout with the
 * entry as its text.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;

import java.util.List;

public class QuickReplyAdapter extends MBaseAdapter{
	private List<String> dataList;
	private Context context;
	public QuickReplyAdapter(Context context ,List<String> dataList){
		this.context=context;
		this.dataList=dataList;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		v=LayoutInflater.from(context).inflate(R.layout.listitem_quick_reply, null);
		String str=dataList.get(i);
		TextView textTv=(TextView)v.findViewById(R.id.contentTv);
		initTextView(textTv, str);
		return v;
	}

	@Override
	public int getCount() {
		// An empty list gives no rows; dataList must not be null.
		return dataList.size();
	}
}
