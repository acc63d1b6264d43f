/*
 * Shows a list of review records as rows, each with the reviewer's avatar, name, gender icon,
 * author or VIP badge, a friendly time, the book title, and counters for likes, dislikes and
 * replies. getView reuses rows through ViewHolder and fills them from the ReviewInfo at that
 * position. It then calls initBottomBtnsEvent to wire the buttons and setLinesShow to collapse the
 * text. A like or dislike click runs a task for the review id; on success the callback edits that
 * ReviewInfo in place and calls notifyDataSetChanged, so the row redraws from the changed record.
 * The reply button casts the context to FootPrintActivity, so the adapter must be built with that
 * activity.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.ReviewInfo;
import com.sylavo.novel.task.data.my.BBSlikeData;
import com.sylavo.novel.task.task.Found.GetLikeRevTask;
import com.sylavo.novel.task.task.Found.GetUnLikeRevTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FootReviewAdapter extends MBaseAdapter {

	public FootReviewAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Backing rows for getCount and getView. setListData appends to this list, and getDataList
	 * hands out the same list rather than a copy.
	 */
	private List<ReviewInfo> dataList = new ArrayList<ReviewInfo>();
	private Context context;

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_my_foot_review, null);
			holder.headerIv = (ImageView) convertView
					.findViewById(R.id.headerIv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.contentTv);
			holder.sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			holder.chapTv = (TextView) convertView
					.findViewById(R.id.chapterTv);

			holder.goodLayout = (RelativeLayout) convertView
					.findViewById(R.id.goodLayout);
			holder.goodIv = (ImageView) convertView.findViewById(R.id.goodIv);
			holder.goodNumTv = (TextView) convertView
					.findViewById(R.id.goodNumTv);

			holder.badLayout = (RelativeLayout) convertView
					.findViewById(R.id.badLayout);
			holder.badIv = (ImageView) convertView.findViewById(R.id.badIv);
			holder.badNumTv = (TextView) convertView
					.findViewById(R.id.badNumTv);

			holder.replyLayout = (RelativeLayout) convertView
					.findViewById(R.id.replyLayout);
			holder.replyNumTv = (TextView) convertView
					.findViewById(R.id.replyNumTv);

			holder.vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
			holder.careIv = (ImageView) convertView.findViewById(R.id.careIv);
			holder.upIv = (ImageView) convertView.findViewById(R.id.upIv);

			holder.moreLayout = convertView.findViewById(R.id.moreRl);
			holder.moreIv = (ImageView) convertView.findViewById(R.id.moreIv);

			// The holder is stored on the row so that a recycled row skips every findViewById
			// lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ReviewInfo reviewInfo = dataList.get(position);

		// The avatar is first loaded from the thumbnail URL; the gender branch below then loads
		// the full avatar URL into the same view, with a boy or girl default image.
		initImageViewDefaultBoy(holder.headerIv,
				reviewInfo.getReader_info().getAvatar_thumb_url());

		holder.nameTv.setText(reviewInfo.getReader_info().getReader_name());
		holder.contentTv.setText(reviewInfo.getReview_content());
		if (reviewInfo.getReader_info().getGender() == 1) {// 1 男，其他 女
			initImageViewDefaultBoy(holder.headerIv, reviewInfo.getReader_info().getAvatar_url());
			holder.sexIv.setImageResource(R.drawable.icon_sex_boy);
		} else {
			initImageViewDefaultGirl(holder.headerIv, reviewInfo.getReader_info().getAvatar_url());
			holder.sexIv.setImageResource(R.drawable.icon_sex_girl);
		}

		//作者
		if(reviewInfo.getReader_info().getIs_author() == 1){
			holder.vipIv.setVisibility(View.VISIBLE);
		}else{
			holder.vipIv.setVisibility(View.INVISIBLE);
		}

		// The VIP level overrides the author visibility set just above. Level 1 hides the badge, 2
		// shows the low icon and 3 the high icon; any other level keeps the author-based
		// visibility.
		switch (reviewInfo.getReader_info().getVip_lv()) {
			case 1:
				holder.vipIv.setVisibility(View.GONE);
				break;
			case 2:
				holder.vipIv.setVisibility(View.VISIBLE);
				holder.vipIv.setImageResource(R.drawable.lowvip);
				break;
			case 3:
				holder.vipIv.setVisibility(View.VISIBLE);
				holder.vipIv.setImageResource(R.drawable.highvip);
				break;
		}

		holder.timeTv.setText(FriendlyTimeUtils.friendlyTime2(reviewInfo.getCtime()));

		holder.titleTv.setText(reviewInfo.getBook_name());
		holder.chapTv.setVisibility(View.GONE);

		//底部按钮
		if (reviewInfo.getLike_amount() == 0) {
			initTextView(holder.goodNumTv, "赞");
			holder.goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
			initImageViewDefault(holder.goodIv, String.valueOf(R.drawable.good));
		} else {
			// With a nonzero count the number is shown. is_like == 1 paints it red (0xf16161) with
			// the filled icon; otherwise it stays grey (0x808080). With a zero count, is_like is
			// not consulted at all.
			if (reviewInfo.getIs_like() == 1) {
				initTextView(holder.goodNumTv,String.valueOf(reviewInfo.getLike_amount()));
				holder.goodNumTv.setTextColor(Color.argb(0xff, 0xf1, 0x61, 0x61));
				initImageViewDefault(holder.goodIv,String.valueOf(R.drawable.goodyes));
			} else {
				initTextView(holder.goodNumTv,String.valueOf(reviewInfo.getLike_amount()));
				holder.goodNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
				initImageViewDefault(holder.goodIv,String.valueOf(R.drawable.good));
			}
		}
		// Same rule for dislikes, except the highlight colour is green (0x49b232). A zero count
		// shows the word label in grey.
		if (reviewInfo.getUnlike_amount() == 0) {
			initTextView(holder.badNumTv, "黑");
			holder.badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
			initImageViewDefault(holder.badIv, String.valueOf(R.drawable.bad));
		} else {
			if (reviewInfo.getIs_unlike() == 1) {
				initTextView(holder.badNumTv,String.valueOf(reviewInfo.getUnlike_amount()));
				holder.badNumTv.setTextColor(Color.argb(0xff, 0x49, 0xb2, 0x32));
				initImageViewDefault(holder.badIv,String.valueOf(R.drawable.badyes));
			} else {
				initTextView(holder.badNumTv,String.valueOf(reviewInfo.getUnlike_amount()));
				holder.badNumTv.setTextColor(Color.argb(0xff, 0x80, 0x80, 0x80));
				initImageViewDefault(holder.badIv,String.valueOf(R.drawable.bad));
			}
		}

		// With no replies the row shows the word label instead of 0.
		if (reviewInfo.getComment_amount() == 0) {
			initTextView(holder.replyNumTv, "回复");
		} else {
			initTextView(holder.replyNumTv,String.valueOf(reviewInfo.getComment_amount()));
		}

		// The follow icon is chosen only for other readers' reviews. is_following 0 gives the add
		// icon and any other value the followed icon.
		if (!reviewInfo.getReader_info().getReader_id().equals(LoginedUser.getLoginedUser().getReaderInfo().getReader_id())) {
			if (reviewInfo.getReader_info().getIs_following()==0) {
				initImageViewDefault(holder.careIv,String.valueOf(R.drawable.addattention));
			} else {
				initImageViewDefault(holder.careIv,String.valueOf(R.drawable.addattentionok));
			}
		}
		// Listeners are bound again on every bind, because a recycled holder may now show a
		// different ReviewInfo and the listeners capture this position's record.
		initBottomBtnsEvent(holder, reviewInfo);
		// The up icon depends on whether the logged-in reader is an author, not on the reviewer.
		// If there is no user or no reader info, its visibility is left unchanged.
		if(LoginedUser.getLoginedUser()!=null){
			if(LoginedUser.getLoginedUser().getReaderInfo()!=null ){
				if(LoginedUser.getLoginedUser().getReaderInfo().getIs_author() == 0){
					holder.upIv.setVisibility(View.INVISIBLE);
				}else{
					holder.upIv.setVisibility(View.VISIBLE);
				}
			}
		}

		// This runs last, so every rebind starts in the collapsed state.
		setLinesShow(holder);

		return convertView;
	}


	/**
	 * Resets the row to collapsed: 3 lines, the showmore icon and tag 0. It then posts a runnable
	 * so that the line count is read after the text has been laid out. A count below 3 hides the
	 * more control and 3 or more shows it; for example, a 2-line review has no control.
	 */
	private void setLinesShow(final FootReviewAdapter.ViewHolder holder){
		holder.contentTv.setMaxLines(3);
		holder.moreIv.setImageResource(R.drawable.showmore);
		holder.tag = 0;
		//行数
		holder.contentTv.post(new Runnable() {
			public void run() {
				int lineCount=holder.contentTv.getLineCount();
				LogUtils.d("++++"+lineCount);
				if(lineCount<3){
					holder.moreLayout.setVisibility(View.GONE);
				}else{
					holder.moreLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// This listener captures the holder, so it toggles whichever review the row currently
		// shows.
		holder.moreLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				String tag = (String) holder.moreLayout.getTag();
				// The expand state is kept per row in holder.tag and reset on each bind.
				// Expanding allows 100 lines and collapsing limits to 3.
				if(holder.tag == 0){
					//设置样式
					holder.contentTv.post(new Runnable() {
						public void run() {
							holder.contentTv.setMaxLines(100);
							holder.moreIv.setImageResource(R.drawable.backmore);
							holder.tag = 1;
						}
					});
				}else{
					//设置样式
					holder.contentTv.post(new Runnable() {
						public void run() {
							holder.contentTv.setMaxLines(3);
							holder.moreIv.setImageResource(R.drawable.showmore);
							holder.tag = 0;
						}
					});
				}
			}
		});
	}


	/**
	 * Caches the child views of one row. tag holds the expand state: 0 is collapsed and 1 is
	 * expanded.
	 */
	class ViewHolder {
		ImageView headerIv;
		TextView nameTv;
		TextView contentTv;
		ImageView sexIv;
		TextView timeTv;

		TextView titleTv;
		TextView chapTv;
		ImageView vieIv;

		RelativeLayout goodLayout;
		ImageView goodIv;
		TextView goodNumTv;

		RelativeLayout badLayout;
		ImageView badIv;
		TextView badNumTv;

		RelativeLayout replyLayout;
		TextView replyNumTv;

		ImageView careIv;
		ImageView upIv;
		ImageView vipIv;

		View moreLayout;
		ImageView moreIv;
		int tag;
	}

	/**
	 * A like is sent only while is_like is 0, so clicking an already liked review does nothing. On
	 * success the like is added and any existing dislike is cancelled. Example: 4 likes, and 2
	 * dislikes with is_unlike 1, become 5 and 1 with is_like 1 and is_unlike 0. A failure only
	 * logs, and the record is left unchanged.
	 */
	private void initBottomBtnsEvent(final ViewHolder holder,
			final ReviewInfo info) {

		holder.goodLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (info.getIs_like() == 0) {
					GetLikeRevTask task = new GetLikeRevTask(context);
					task.setShowProgressDialog(false);
					task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
						@Override
						public void failCallback(Result<GetNoResultData> result) {
							LogUtils.e(result.getMessage());
						}
					});
					task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
						@Override
						public void successCallback(
								Result<GetNoResultData> result) {
							info.setIs_like(1);
							info.setLike_amount(info.getLike_amount() + 1);

							if (info.getIs_unlike() == 1) {
								info.setIs_unlike(0);
								info.setUnlike_amount(info.getUnlike_amount() - 1);
							}
							notifyDataSetChanged();
						}
					});
					task.execute(info.getReview_id());
				}

			}
		});

		// Mirror of the like button. A dislike is sent only while is_unlike is 0, and on success
		// any like is removed before the dislike count rises by one.
		holder.badLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (info.getIs_unlike() == 0) {
					GetUnLikeRevTask task = new GetUnLikeRevTask(context);
					task.setShowProgressDialog(false);
					task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

						@Override
						public void failCallback(Result<GetNoResultData> result) {
							LogUtils.e(result.getMessage());
						}
					});
					task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

						@Override
						public void successCallback(
								Result<GetNoResultData> result) {

							if (info.getIs_like() == 1) {
								info.setIs_like(0);
								info.setLike_amount(info.getLike_amount() - 1);
							}
							info.setIs_unlike(1);
							info.setUnlike_amount(info.getUnlike_amount() + 1);

							notifyDataSetChanged();
						}
					});
					task.execute(info.getReview_id());
				}

			}
		});

		// Opens the activity's comment panel aimed at this review id, then shows the input and
		// sets the title. A context that is not a FootPrintActivity throws ClassCastException
		// here.
		holder.replyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FootPrintActivity activity = (FootPrintActivity) context;
				activity.recommentLayout.setVisibility(View.VISIBLE);
				activity.recommentLayout.sendReviewComment(info.getReview_id());
				activity.recommentLayout.showInput();
				activity.recommentLayout.configTitle("写评论");
			}
		});
	}

	/**
	 * Appends to the existing rows rather than replacing them. A null list adds nothing but still
	 * refreshes the view.
	 */
	public void setListData(List<ReviewInfo> lds) {
		if (lds != null) {
			dataList.addAll(lds);
		}
		notifyDataSetChanged();
	}

	/**
	 * Clears the rows before appending, so a null list leaves the adapter empty.
	 */
	public void resetListData(List<ReviewInfo> lds) {
		dataList.clear();
		setListData(lds);
	}

	public List<ReviewInfo> getDataList() {
		return dataList;
	}

	/**
	 * Maps a JSON string onto BBSlikeData with fastjson.
	 */
	private BBSlikeData parseJson(String jsonStr) {
		return JSON.parseObject(jsonStr, BBSlikeData.class);
	}
}
