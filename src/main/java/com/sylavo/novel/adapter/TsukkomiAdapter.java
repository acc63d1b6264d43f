/*
 * Feeds a list that shows one paragraph's chapter header row followed by reader comment rows on
 * it, or a placeholder row that opens the comment input when there are no comments. getCount and
 * getView share one rule: position 0 is the header and position n maps to dataList index n-1.
 * Click handlers start async tasks for follow, unfollow, like and unlike, and each success
 * callback updates the shared TsukkomiInfo and ReaderInfo objects in dataList, then calls
 * notifyDataSetChanged so the rows redraw from the new state. The share handler saves a screenshot
 * to a file and sends it to WeChat Moments through regWX.
 */
package com.sylavo.novel.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.Found.tsukkomi.TsukkomiActivity;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.common.Constants;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.common.ChapterInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.common.TsukkomiInfo;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.task.task.Bbs.GetCancleAttentionDataTask;
import com.sylavo.novel.task.task.Found.GetLikeTsuTask;
import com.sylavo.novel.task.task.Found.GetUnLikeTsuTask;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.sylavo.novel.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ScreenshotUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.List;

public class TsukkomiAdapter extends MBaseAdapter {

	private Context context;
	private List<TsukkomiInfo> dataList;
	private String amount;
	private ChapterInfo chapter_info;
	private String content;
	private String book_id;
	private String paragraph_id;
	private TsukkomiActivity act;
	/**
	 * Expansion state of the header text, kept across rebinds: 0 is collapsed and 1 is expanded.
	 * getView reapplies 1, so the header stays expanded after a notifyDataSetChanged.
	 */
	private int click = 0;
	/**
	 * Stays null until regWX runs, which happens on each share confirmation.
	 */
	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	public TsukkomiAdapter(Context context, ChapterInfo chapter_info,String book_id,String paragraph_id,String amount,String content,
			List<TsukkomiInfo> dataList) {
		this.context = context;
		this.chapter_info = chapter_info;
		this.amount = amount;
		this.content = content;
		this.book_id = book_id;
		this.paragraph_id = paragraph_id;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		if (chapter_info == null||content == null) {
			return 0;
		} else {
			if(Validators.isEmpty(dataList)){
				return 2;
			}else{
				return dataList.size()+1;
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click handlers need this cast to call finish, dismiss and getRecommentLayout. A
		// Context that is not a TsukkomiActivity throws ClassCastException here.
		act = (TsukkomiActivity)context;
		if(position == 0){
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tsukkomi_first, null);
		}else{
			if(!Validators.isEmpty(dataList)){
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tsukkomi_two, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tsukkomi_nodata, null);
			}
		}
		TextView chapterTitleTv = (TextView) convertView.findViewById(R.id.chapterTitleTv);
		final TextView contentTv = (TextView) convertView.findViewById(R.id.contentTv);
		final ImageView moreIv = (ImageView) convertView.findViewById(R.id.moreIv);
		RelativeLayout moreRl = (RelativeLayout) convertView.findViewById(R.id.moreRl);
		RelativeLayout closeTv = (RelativeLayout) convertView.findViewById(R.id.closeTv);
		TextView numTv = (TextView) convertView.findViewById(R.id.numTv);
		//下方控件
		ImageView headerIv = (ImageView) convertView.findViewById(R.id.headerIv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
		TextView contentTvtwo = (TextView) convertView.findViewById(R.id.contentTv);
		ImageView sexIv = (ImageView) convertView.findViewById(R.id.sexIv);
		ImageView vipIv = (ImageView) convertView.findViewById(R.id.vipIv);
		TextView timeTv = (TextView) convertView.findViewById(R.id.timeTv);
		LinearLayout goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
		ImageView goodIv = (ImageView) convertView.findViewById(R.id.goodIv);
		TextView goodNumTv = (TextView) convertView.findViewById(R.id.goodNumTv);
		LinearLayout badLayout = (LinearLayout) convertView.findViewById(R.id.badLayout);
		ImageView badIv = (ImageView) convertView.findViewById(R.id.badIv);
		TextView badNumTv = (TextView) convertView.findViewById(R.id.badNumTv);
		LinearLayout shareLayout = (LinearLayout) convertView.findViewById(R.id.shareLayout);
		final ImageView vipLevelIv = (ImageView) convertView.findViewById(R.id.vipIv);
		final ImageView careIv = (ImageView) convertView.findViewById(R.id.careIv);
		ImageView yellowHatIv = (ImageView) convertView.findViewById(R.id.yellowHatIv);
		RelativeLayout writeRl = (RelativeLayout) convertView.findViewById(R.id.writeRl);
		
		
		if(position == 0){
			chapterTitleTv.setText(chapter_info.getChapter_title());
			contentTv.setText(content);
			// Only the expanded state is reapplied. The collapsed look comes from the freshly
			// inflated layout.
			if(click == 1){
				contentTv.setMaxLines(100);
				moreIv.setImageResource(R.drawable.backmore);
			}
			// Line count is only known after layout, so the check is posted to run once the
			// TextView has been laid out. Fewer than 3 lines hides the toggle arrow.
			contentTv.post(new Runnable() {
				@Override
				public void run() {
					int lineCount = contentTv.getLineCount();
					if(lineCount < 3){
						moreIv.setVisibility(View.GONE);
					}else{
						moreIv.setVisibility(View.VISIBLE);
					}
				}
			});
			// Shows amount exactly as it was passed in; it is not recounted from dataList.
			numTv.setText("共"+amount+"条间帖");
			closeTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					act.finish();
				}
			});
			
			// Switches between 100 and 3 max lines and flips click, so a later rebind restores the
			// same state.
			moreRl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(click == 0){
						contentTv.setMaxLines(100);
						moreIv.setImageResource(R.drawable.backmore);
						click = 1;
					}else{
						contentTv.setMaxLines(3);
						moreIv.setImageResource(R.drawable.showmore); 
						click = 0;
					}
				}
			});
		}else{
			if(!Validators.isEmpty(dataList)){
				// Position 1 maps to index 0 because row 0 is the header.
				final TsukkomiInfo tsukkomiInfo = dataList.get(position -1);
				initTextView(nameTv, tsukkomiInfo.getReader_info().getReader_name());
				initTextView(contentTvtwo, tsukkomiInfo.getTsukkomi_content());
				timeTv.setText(FriendlyTimeUtils.friendlyTime2(tsukkomiInfo.getCtime()));
				// Gender 1 picks the boy default avatar and icon; any other value, including 0,
				// takes the girl branch.
				if(tsukkomiInfo.getReader_info().getGender() == 1){
					initImageViewDefaultBoy(headerIv, tsukkomiInfo.getReader_info().getAvatar_thumb_url());
					sexIv.setImageResource(R.drawable.icon_sex_boy);
				}else{
					initImageViewDefaultGirl(headerIv, tsukkomiInfo.getReader_info().getAvatar_thumb_url());
					sexIv.setImageResource(R.drawable.icon_sex_girl);
				}
				if(tsukkomiInfo.getReader_info().getIs_author() == 1){
					yellowHatIv.setVisibility(View.VISIBLE);
				}else{
					yellowHatIv.setVisibility(View.INVISIBLE);
				}
				// vip_lv 1 hides the badge, while 2 and 3 pick the two badge images. Other values
				// leave the view as it was inflated.
				switch (tsukkomiInfo.getReader_info().getVip_lv()) {
				case 1:
					vipLevelIv.setVisibility(View.GONE);
					break;
				case 2:
					vipLevelIv.setVisibility(View.VISIBLE);
					vipLevelIv.setImageResource(R.drawable.lowvip);
					break;
				case 3:
					vipLevelIv.setVisibility(View.VISIBLE);
					vipLevelIv.setImageResource(R.drawable.highvip);
					break;
				default:
					break;
				}
				// A zero count shows a word label in gray instead of a number. Otherwise the
				// number is shown, and its color and icon depend on is_like being 1. Drawable ids
				// are passed to initImageViewDefault as strings.
				if(tsukkomiInfo.getLike_amount() == 0){
					initTextView(goodNumTv, "赞");
					goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
					initImageViewDefault(goodIv,String.valueOf(R.drawable.good));
				}else{
					if(tsukkomiInfo.getIs_like() == 1){
						initTextView(goodNumTv, String.valueOf(tsukkomiInfo.getLike_amount()));
						goodNumTv.setTextColor(Color.argb(255, 241, 97, 97));
						initImageViewDefault(goodIv,String.valueOf(R.drawable.goodyes));
					}else{
						initTextView(goodNumTv, String.valueOf(tsukkomiInfo.getLike_amount()));
						goodNumTv.setTextColor(Color.argb(255, 128, 128, 128));
						initImageViewDefault(goodIv, String.valueOf(R.drawable.good));
					}
				}
				// Unlike counts use the same scheme, with a green highlight when is_unlike is 1.
				if(tsukkomiInfo.getUnlike_amount() == 0){
					initTextView(badNumTv, "黑");
					badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
					initImageViewDefault(badIv,String.valueOf(R.drawable.bad));
				}else{
					if(tsukkomiInfo.getIs_unlike() == 1){
						initTextView(badNumTv, String.valueOf(tsukkomiInfo.getUnlike_amount()));
						badNumTv.setTextColor(Color.argb(255, 73, 178, 50));
						initImageViewDefault(badIv,String.valueOf(R.drawable.badyes));
					}else{
						initTextView(badNumTv, String.valueOf(tsukkomiInfo.getUnlike_amount()));
						badNumTv.setTextColor(Color.argb(255, 128, 128, 128));
						initImageViewDefault(badIv, String.valueOf(R.drawable.bad));
					}
				}
				// The follow button is only wired on other readers' comments, so on the logged-in
				// reader's own comment careIv keeps its layout state. The logged-in reader id is
				// dereferenced here and must be non-null.
				if(!LoginedUser.getLoginedUser().getReaderInfo().getReader_id()
						.equals(tsukkomiInfo.getReader_info().getReader_id())){
					if(tsukkomiInfo.getReader_info().getIs_following() == 0){
						initImageViewDefault(careIv, String.valueOf(R.drawable.addattention));
						careIv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								GetAddAttentionDataTask task = new GetAddAttentionDataTask(context);
								task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
									@Override
									public void failCallback(Result<GetNoResultData> result) {
										LogUtils.e(result.getMessage());
									}
								});
								task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
									@Override
									public void successCallback(Result<GetNoResultData> result) {
										initImageViewDefault(careIv, String.valueOf(R.drawable.addattentionok));
										Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
										tsukkomiInfo.getReader_info().setIs_following(1);
										// One reader can have several comments in the list, so
										// every row with that reader id gets the new follow flag.
										// The redraw then wires the unfollow handler instead.
										for(int j = 0; j < dataList.size();j++){
											if(dataList.get(j).getReader_info().getReader_id().equals(tsukkomiInfo.getReader_info().getReader_id())){
												dataList.get(j).getReader_info().setIs_following(1);
											}
										}
										notifyDataSetChanged();
									}
								});
								task.execute(tsukkomiInfo.getReader_info().getReader_id());
							}
						});
					}else{
						initImageViewDefault(careIv, String.valueOf(R.drawable.addattentionok));
						careIv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								GetCancleAttentionDataTask task = new GetCancleAttentionDataTask(context);
								task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
									@Override
									public void successCallback(Result<GetNoResultData> result) {
										ToastUtil.diaplayKindlyReminder(context, "取消关注成功");
										initImageViewDefault(careIv, String.valueOf(R.drawable.addattention));
										tsukkomiInfo.getReader_info().setIs_following(0);
										// Mirrors the follow path and clears the flag on every row
										// by that reader.
										for(int j = 0; j < dataList.size();j++){
											if(dataList.get(j).getReader_info().getReader_id().equals(tsukkomiInfo.getReader_info().getReader_id())){
												dataList.get(j).getReader_info().setIs_following(0);
											}
										}
										notifyDataSetChanged();
									}
								});
								task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
									@Override
									public void failCallback(Result<GetNoResultData> result) {
										ToastUtil.diaplayKindlyReminder(context, "取消关注失败");
									}
								});
								task.execute(tsukkomiInfo.getReader_info().getReader_id());
							}
						});
					}
				}
				// Opens UPMainActivity with this comment's ReaderInfo passed as the serializable
				// "reader_info" extra, then calls act.dismiss.
				headerIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ReaderInfo reader_info = tsukkomiInfo.getReader_info();
						Intent intent = new Intent();
						intent.setClass(context, UPMainActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("reader_info", reader_info);
						intent.putExtras(bundle);
						context.startActivity(intent);
						act.dismiss();
					}
				});
				
				goodLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Acts only when the comment is not yet liked; a second tap does nothing,
						// because there is no un-like path here.
						if(tsukkomiInfo.getIs_like() == 0){
							GetLikeTsuTask task = new GetLikeTsuTask(context);
							task.setShowProgressDialog(false);
							task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
								@Override
								public void successCallback(Result<GetNoResultData> result) {
									// Local counts change only after the server call succeeds. A
									// like also clears an existing unlike, so the two stay
									// exclusive. For example, likes 3 and unlikes 2 with is_unlike
									// 1 become 4 and 1.
									tsukkomiInfo.setIs_like(1);
									tsukkomiInfo.setLike_amount(tsukkomiInfo.getLike_amount() +1);
									if(tsukkomiInfo.getIs_unlike() == 1){
										tsukkomiInfo.setIs_unlike(0);
										tsukkomiInfo.setUnlike_amount(tsukkomiInfo.getUnlike_amount() - 1);
									}
									notifyDataSetChanged();
								}
							});
							task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
								@Override
								public void failCallback(Result<GetNoResultData> result) {
									LogUtils.e(result.getMessage());
								}
							});
							task.execute(tsukkomiInfo.getTsukkomi_id());
						}
					}
				});
				
				badLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mirrors the like path and does nothing when the comment is already
						// unliked.
						if(tsukkomiInfo.getIs_unlike() == 0){
							GetUnLikeTsuTask task = new GetUnLikeTsuTask(context);
							task.setShowProgressDialog(false);
							task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {
								@Override
								public void failCallback(Result<GetNoResultData> result) {
									LogUtils.e(result.getMessage());
								}
							});
							task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {
								@Override
								public void successCallback(Result<GetNoResultData> result) {
									// For example, likes 4 with is_like 1 and unlikes 1 become
									// likes 3 and unlikes 2.
									if(tsukkomiInfo.getIs_like() == 1){
										tsukkomiInfo.setIs_like(0);
										tsukkomiInfo.setLike_amount(tsukkomiInfo.getLike_amount() - 1);
									}
									tsukkomiInfo.setIs_unlike(1);
									tsukkomiInfo.setUnlike_amount(tsukkomiInfo.getUnlike_amount()+1);
									notifyDataSetChanged();
								}
							});
							task.execute(tsukkomiInfo.getTsukkomi_id());
						}
					}
				});
				
				shareLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final AlertDialog dialog = new AlertDialog.Builder(context).create();
						LayoutInflater factory = LayoutInflater.from(context);
						View view = factory.inflate(R.layout.dialog_share_weixin, null);
						WindowManager m = ((Activity)context).getWindowManager();
						Display d = m.getDefaultDisplay();
						int width = d.getWidth();
						d.getHeight();
						dialog.show();
						// Width is half the screen plus 200 px, so a 1080 px wide screen gives
						// 740. The -2 height is ViewGroup.LayoutParams.WRAP_CONTENT.
						dialog.getWindow().setLayout(width/2+200, -2);
						dialog.setTitle(null);
						// Replaces the dialog body with the share layout, and the yes and cancel
						// views are looked up from that layout.
						dialog.getWindow().setContentView(view);
						TextView yesTv = (TextView) view.findViewById(R.id.yesTv);
						TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
						yesTv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The screenshot is taken before the dialog is dismissed and is
								// written to the same path each time. The image object below reads
								// it back from that path.
								ScreenshotUtils.shotView(((Activity)context).getWindow().getDecorView().getRootView(),
										Constants.SDCARD_NOVEL_SHOTIMAGE+"tsukkomi.jpg");
								dialog.dismiss();
								// Must run before sendReq so that api is non-null.
								regWX();
								WXImageObject imgObj = new WXImageObject();
								imgObj.setImagePath(Constants.SDCARD_NOVEL_SHOTIMAGE+"tsukkomi.jpg");
								WXMediaMessage msg = new WXMediaMessage(imgObj);
								msg.description = "分享到朋友圈";
								msg.mediaObject = imgObj;
								SendMessageToWX.Req req = new SendMessageToWX.Req();
								// The current time in milliseconds serves as the request's
								// transaction tag.
								req.transaction = String.valueOf(System.currentTimeMillis());
								req.message = msg;
								// WXSceneTimeline posts to Moments rather than to a chat.
								req.scene = SendMessageToWX.Req.WXSceneTimeline;
								api.sendReq(req);
							}
						});
						cancelTv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				});
			}else{
				// Placeholder row: opens the activity's input panel, set up for a new comment on
				// this chapter, book and paragraph.
				writeRl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						act.getRecommentLayout().setVisibility(View.VISIBLE);
						act.getRecommentLayout().configTitle("写吐槽");
						act.getRecommentLayout().configNoNameHint("吐槽这一段（50字以内）");
						act.getRecommentLayout().showInput();
						act.getRecommentLayout().sendTsukkomi(chapter_info.getChapter_id(), book_id, paragraph_id);
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * Replaces the header data and redraws; dataList is not replaced here. Passing non-null
	 * chapter_info and content is what makes getCount return rows.
	 */
	public void notifyDataSetChanged(ChapterInfo chapter_info,String amount,String content) {
		this.chapter_info = chapter_info;
		this.amount = amount;
		this.content = content;
		super.notifyDataSetChanged();
	}
	
	private void regWX(){
		// Creates a new handle for APP_ID on each call and registers the app. The handle is kept
		// in api for the share request.
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}
}
