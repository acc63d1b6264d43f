/*
 * Lists the replies under a comment on a book review and works like the forum reply list. Each row
 * shows the replier's name, a friendly time and a line made of 回复, the earlier reader's name, a
 * colon and the reply text. A tap opens the review activity's reply input, titled for writing a
 * reply, with the tapped replier's name as its hint. The data list is read by reference.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.review.AllReviewCommentReplyActivity;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class AllReviewCommentReplyAdapter extends MBaseAdapter {
	
	private Context context;
	private List<ReviewCommentReplyInfo> dataList;
	private AllReviewCommentReplyActivity act;

	public AllReviewCommentReplyAdapter(Context context,List<ReviewCommentReplyInfo> dataList) {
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
		// The context must be an AllReviewCommentReplyActivity, or this cast throws
		// ClassCastException; act is set again on every getView call before the click listener
		// uses it.
		act = (AllReviewCommentReplyActivity) context;
		mView = LayoutInflater.from(context).inflate(R.layout.listitem_inrecomment, null);
		
		
		final ReviewCommentReplyInfo reviewCommentReplyInfo = dataList.get(position);
		
		TextView nameTv = (TextView) mView.findViewById(R.id.nameTv);
		TextView timeTv = (TextView) mView.findViewById(R.id.timeTv);
		TextView contentTv = (TextView) mView.findViewById(R.id.contentTv);
		
		initTextView(nameTv, reviewCommentReplyInfo.getReader_info().getReader_name());
		
		String str = FriendlyTimeUtils.friendlyTime2(reviewCommentReplyInfo.getCtime());
		initTextView(timeTv, str);
	
		// The first name in this line is taken from old_reader_info, the reader being answered,
		// and not from the reply's own author shown in nameTv.
		initTextView(contentTv, "回复"+ reviewCommentReplyInfo.getOld_reader_info().getReader_name() + "：" +reviewCommentReplyInfo.getReply_content());
		
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.getRecommentLayout().setVisibility(View.VISIBLE);
				act.getRecommentLayout().showInput();
				act.getRecommentLayout().configTitle("写回复");
				// The hint is the author of the tapped reply, so that the next reply addresses
				// that person.
				act.getRecommentLayout().configHintText(reviewCommentReplyInfo.getReader_info().getReader_name());
				
			}
		});
		
		return mView;
	}

}
