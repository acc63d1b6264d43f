/*
 * Lists the replies under a forum comment. Each row shows the replier's name, a friendly time and
 * a line made of 回复, the name of the reader being answered, a colon and the reply text. Tapping a
 * row opens the activity's reply input, titled for writing a reply, with the tapped replier's name
 * as its hint. The list is held by reference, so changes to it show on the next redraw.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.Bbs.AllReplyActivity;
import com.sylavo.novel.task.data.common.BbsCommentReplyInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class AllReplyListAdapter extends MBaseAdapter {
	
	private Context context;
	private List<BbsCommentReplyInfo> dataList;
	private AllReplyActivity act;

	public AllReplyListAdapter(Context context,List<BbsCommentReplyInfo> dataList) {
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

		View mView = null;
		// The context must be an AllReplyActivity, or this cast throws ClassCastException; it is
		// repeated on every getView call.
		act = (AllReplyActivity) context;
		mView = LayoutInflater.from(context).inflate(R.layout.listitem_inrecomment, null);
		
		
		final BbsCommentReplyInfo bbsCommentReplyInfo = dataList.get(position);
		
		TextView nameTv = (TextView) mView.findViewById(R.id.nameTv);
		TextView timeTv = (TextView) mView.findViewById(R.id.timeTv);
		TextView contentTv = (TextView) mView.findViewById(R.id.contentTv);
		
		initTextView(nameTv, bbsCommentReplyInfo.getReader_info().getReader_name());
		
		String str = FriendlyTimeUtils.friendlyTime2(bbsCommentReplyInfo.getCtime());
		initTextView(timeTv, str);
	
		// The name in this line comes from old_reader_info, which is the reader being answered,
		// while nameTv shows reader_info, which is the author of this reply.
		initTextView(contentTv, "回复"+ bbsCommentReplyInfo.getOld_reader_info().getReader_name() + "：" +bbsCommentReplyInfo.getReply_content());
		
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.getRecommentLayout().setVisibility(View.VISIBLE);
				act.getRecommentLayout().showInput();
				act.getRecommentLayout().configTitle("写回复");
				// The hint uses the author of the tapped reply, so a new reply is aimed at that
				// person.
				act.getRecommentLayout().configHintText(bbsCommentReplyInfo.getReader_info().getReader_name());
				
			}
		});
		
		return mView;
	}


}
