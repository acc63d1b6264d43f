/*
 * Shows up to two replies to a forum comment as rows of listitem_inrecomment, each with the
 * replier's name, relative time, and "回复" + replied-to name + "：" + reply content.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.BbsDetailActivity;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class InRecommentListAdapter extends MBaseAdapter {
	private Context context;
	private List<BbsCommentReplyInfo> dataList;
	private BbsDetailActivity act;

	public InRecommentListAdapter(Context context,
			List<BbsCommentReplyInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Caps the row count at two: a list of five replies still shows only the first two, and an
		// empty list shows none.
		return dataList.size() < 2 ? dataList.size() : 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A context that is not a BbsDetailActivity makes this cast throw ClassCastException.
		act = (BbsDetailActivity) context;
		// A new row is inflated on every call; the recycled view is not reused.
		view = LayoutInflater.from(context).inflate(
				R.layout.listitem_inrecomment, null);
		BbsCommentReplyInfo data = dataList.get(position);
		TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
		TextView timeTv = (TextView) view.findViewById(R.id.timeTv);
		TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
		initTextView(nameTv, data.getReader_info().getReader_name());
		initTextView(timeTv, FriendlyTimeUtils.friendlyTime2(data.getCtime()));
		initTextView(contentTv,
				"回复" + data.getOld_reader_info().getReader_name() + "："
						+ data.getReply_content());
		return view;
	}

}
