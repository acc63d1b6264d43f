/*
 * Lists readers' gift actions. Each row shows the reader's avatar, name and one line joining a
 * friendly time to a monthly-ticket or coin action. A row reuses convertView when one is given but
 * looks up its child views each time. Tapping a row opens UPMainActivity with that reader's
 * ReaderInfo in the extras under "reader_info".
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
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.task.data.bookcity.ConsumeInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

/**
 * 读者送礼
 */
public class ConsumeItemAdapter extends MBaseAdapter {

	private Context context;
	private List<ConsumeInfo> dataList;
	
	public ConsumeItemAdapter(Context context, List<ConsumeInfo> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View mView = convertView;
		if (mView == null) {
			mView = LayoutInflater.from(context).inflate(R.layout.listitem_consume, null);
		}
		
		final ConsumeInfo consumeInfo = dataList.get(position);
		
		ImageView photoIv = (ImageView) mView.findViewById(R.id.photoIv);
		TextView nameTv = (TextView) mView.findViewById(R.id.nameTv);
		TextView dynamicTv = (TextView) mView.findViewById(R.id.dynamicTv);
		
		// Final so that the click listener created below can capture the reader of this row.
		final ReaderInfo readerInfo = consumeInfo.getReader_info();
		
		// Gender 1 picks initImageViewDefaultBoy; every other value, including 0, picks
		// initImageViewDefaultGirl.
		if (readerInfo.getGender() == 1) {
			initImageViewDefaultBoy(photoIv, readerInfo.getAvatar_thumb_url());
		} else {
			initImageViewDefaultGirl(photoIv, readerInfo.getAvatar_thumb_url());
		}
		
		initTextView(nameTv, readerInfo.getReader_name());
		initTextView(dynamicTv, getConsumeItemString(consumeInfo));
		
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent(context, UPMainActivity.class);
				Bundle bundle = new Bundle();
				// ReaderInfo is put in as Serializable, so the opened activity must read it back
				// with getSerializable under the same key.
				bundle.putSerializable("reader_info", readerInfo);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return mView;
	}
	
	
	/**
	 * 构成读者动态
	 * 如 6小时前投了一张月票
	 * 6小时前打赏5欢乐币
	 * @param consumeInfo
	 * @return
	 */
	private String getConsumeItemString(ConsumeInfo consumeInfo) {
		String timeStr = FriendlyTimeUtils.friendlyTime2(consumeInfo.getOperate_time()); //时间格式
		String operateStr = null;
		// Operate type 1 gives the ticket text, and every other type gives the coin text. For
		// example, type 2 with num 5 gives the time string followed by 打赏5欢乐币.
		if (consumeInfo.getOperate_type() == 1) { //投月票
			operateStr = "投了" + consumeInfo.getNum() + "张月票";
		} else { //打赏欢乐币
			operateStr = "打赏" + consumeInfo.getNum() + "欢乐币";
		}
		
		// The time and the action are joined with no separator, as in the example 6小时前投了一张月票.
		return timeStr + operateStr;
	}

}
