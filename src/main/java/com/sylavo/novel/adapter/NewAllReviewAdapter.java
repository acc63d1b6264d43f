/*
 * Fills the list on the page that shows one review comment and its replies. Row 0 shows the
 * comment itself, with the author's avatar, gender icon, author badge and VIP badge. Each later
 * row shows one reply from dataList. Tapping a reply row drives the hosting activity's reply
 * layout so the user can answer that reply's author, which is why the adapter needs its Context to
 * be a NewAllReviewReplyActivity.
 */
package com.sylavo.novel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.NewAllReviewReplyActivity;
import com.sylavo.novel.task.data.common.ReviewCommentInfo;
import com.sylavo.novel.task.data.common.ReviewCommentReplyInfo;
import com.sylavo.novel.utils.FriendlyTimeUtils;

import java.util.List;

public class NewAllReviewAdapter extends MBaseAdapter{
	/**
	 * Replies in display order; list row i (i >= 1) shows dataList.get(i-1), because row 0 is
	 * taken by the comment.
	 */
	private List<ReviewCommentReplyInfo> dataList;
	private ReviewCommentInfo reviewCommentInfo;
	private Context context;
	private NewAllReviewReplyActivity act;
	public NewAllReviewAdapter(Context context,ReviewCommentInfo reviewCommentInfo,List<ReviewCommentReplyInfo> dataList){
		this.context =context;
		this.reviewCommentInfo=reviewCommentInfo;
		this.dataList=dataList;
	}
	@Override
	public int getCount() {
		// With no comment the list is empty even if replies exist; otherwise there is one header
		// row plus one row per reply, e.g. 3 replies give 4 rows.
		return reviewCommentInfo==null?0:dataList.size()+1;
	}


	@Override
	public View getView(int i, View v, ViewGroup parent) {
		// The cast fails unless the adapter was built with the reply activity as its context; act
		// is kept so the click listeners created below can reach its reply layout when tapped.
		act=(NewAllReviewReplyActivity)context;
		// The convertView is ignored and a new view is inflated on every call, because row 0, row
		// 1 and rows 2 and up each use their own layout.
		if(i==0){
			v=LayoutInflater.from(context).inflate(R.layout.listitem_new_reply_first,null);
		}else if(i==1){
			v=LayoutInflater.from(context).inflate(R.layout.listitem_new_all_reply_two,null);
		}else{
			v=LayoutInflater.from(context).inflate(R.layout.listitem_new_all_reply_three,null);
		}
		if(i==0){
			ImageView photoIv=(ImageView)v.findViewById(R.id.twoPhotoIv);
			ImageView upIv=(ImageView)v.findViewById(R.id.upIv);
			TextView nameTv=(TextView)v.findViewById(R.id.twoNameTv);
			TextView timeTv=(TextView)v.findViewById(R.id.twoTimeTv);
			ImageView sexIv=(ImageView)v.findViewById(R.id.sexIv);
			ImageView lvIv=(ImageView)v.findViewById(R.id.lvIv);
			TextView contentTv=(TextView)v.findViewById(R.id.twoRecommentContentTv);
			// Gender 1 picks the boy icon and boy default avatar; any other value picks the girl
			// ones.
			if(reviewCommentInfo.getReader_info().getGender()==1){
				sexIv.setImageResource(R.drawable.icon_sex_boy);
				initImageViewDefaultBoy(photoIv, reviewCommentInfo.getReader_info().getAvatar_thumb_url());
			}else{
				sexIv.setImageResource(R.drawable.icon_sex_girl);
				initImageViewDefaultGirl(photoIv, reviewCommentInfo.getReader_info().getAvatar_thumb_url());
			}
			if(reviewCommentInfo.getReader_info().getIs_author()==1){
				upIv.setVisibility(View.VISIBLE);
			}else{
				upIv.setVisibility(View.GONE);
			}
			// Level 1 hides the badge, and 2 and 3 show the low and high badges; any other level
			// leaves the badge as the freshly inflated layout defines it.
			switch(reviewCommentInfo.getReader_info().getVip_lv()){
			case 1:
				lvIv.setVisibility(View.GONE);
				break;
			case 2:
				lvIv.setVisibility(View.VISIBLE);
				lvIv.setImageResource(R.drawable.lowvip);
				break;
			case 3:
				lvIv.setVisibility(View.VISIBLE);
				lvIv.setImageResource(R.drawable.highvip);
				break;
				
			}
			nameTv.setText(reviewCommentInfo.getReader_info().getReader_name());
			timeTv.setText(FriendlyTimeUtils.friendlyTime2(reviewCommentInfo.getCtime()));
			contentTv.setText(reviewCommentInfo.getComment_content());
		}else if(i==1){
			// Row 1 is the first reply, the same dataList.get(i-1) rule that later rows use, shown
			// in its own layout.
			final ReviewCommentReplyInfo twoReviewCommentReplyInfo=dataList.get(0);
			TextView nameTv=(TextView)v.findViewById(R.id.wNameTv);
			TextView timeTv=(TextView)v.findViewById(R.id.wTimeTv);
			TextView contentTv=(TextView)v.findViewById(R.id.wContentTv);
			// A reply without reader_info keeps the layout's default name, and its row ignores
			// taps.
			if(twoReviewCommentReplyInfo.getReader_info()!=null){
			    initTextView(nameTv, twoReviewCommentReplyInfo.getReader_info().getReader_name());
			}
			initTextView(timeTv, FriendlyTimeUtils.friendlyTime2(twoReviewCommentReplyInfo.getCtime()));
			// Text is the reply label, the name of the reader being answered, a colon and the
			// reply body, e.g. old reader A and content hi give 回复A：hi; old_reader_info must be
			// present or this throws.
			initTextView(contentTv, "回复"+twoReviewCommentReplyInfo.getOld_reader_info().getReader_name()+"："+twoReviewCommentReplyInfo.getReply_content());
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					// Tapping a reply with reader_info opens the activity's input as a reply to that
					// reply's author, passing its comment_id and reader_id.
					if(twoReviewCommentReplyInfo.getReader_info()==null){
						return;
					}
					act.getRecommentLayout().setVisibility(View.VISIBLE);
					act.getRecommentLayout().showInput();
					act.getRecommentLayout().configTitle("写回复");
					act.getRecommentLayout().configHintText(twoReviewCommentReplyInfo.getReader_info().getReader_name());
					act.getRecommentLayout().sendReviewCommentInReply(twoReviewCommentReplyInfo.getComment_id(),twoReviewCommentReplyInfo.getReader_info().getReader_id());
				}
			});
		}else{
			final ReviewCommentReplyInfo threeReviewCommentReplyInfo=dataList.get(i-1);
			TextView nameTv=(TextView)v.findViewById(R.id.hNameTv);
			TextView timeTv=(TextView)v.findViewById(R.id.hTimeTv);
			TextView contentTv=(TextView)v.findViewById(R.id.hContentTv);
			if(threeReviewCommentReplyInfo.getReader_info()!=null){
				initTextView(nameTv, threeReviewCommentReplyInfo.getReader_info().getReader_name());
			}
			initTextView(timeTv, FriendlyTimeUtils.friendlyTime2(threeReviewCommentReplyInfo.getCtime()));
			initTextView(contentTv, "回复"+threeReviewCommentReplyInfo.getOld_reader_info().getReader_name()+"："+threeReviewCommentReplyInfo.getReply_content());
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					// Same handling as the row-1 listener: with no reader_info there is no one to
					// reply to.
					if(threeReviewCommentReplyInfo.getReader_info()==null){
						return;
					}
					act.getRecommentLayout().setVisibility(View.VISIBLE);
					act.getRecommentLayout().showInput();
					act.getRecommentLayout().configTitle("写回复");
					act.getRecommentLayout().configHintText(threeReviewCommentReplyInfo.getReader_info().getReader_name());
					act.getRecommentLayout().sendReviewCommentInReply(threeReviewCommentReplyInfo.getComment_id(),threeReviewCommentReplyInfo.getReader_info().getReader_id());
				}
			});
		}
		return v;
	}
}
