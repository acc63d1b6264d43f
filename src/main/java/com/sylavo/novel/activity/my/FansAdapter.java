/*
 * Binds AtteInfo entries from a list owned by the caller into recycled rows that show an avatar,
 * name, gender, VIP badge and a line describing the reader's last activity. Tapping a row opens
 * UPMainActivity with that reader's info. When type is 2, the row's button shows whether the
 * reader is already followed; if not, a tap calls follow. follow runs GetAddAttentionDataTask and,
 * on success, switches that button's icon.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.rank.UPMainActivity;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.task.data.Found.GetNoResultData;
import com.sylavo.novel.task.data.my.AtteInfo;
import com.sylavo.novel.task.task.Bbs.GetAddAttentionDataTask;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.List;

public class FansAdapter extends MBaseAdapter {
	private List<AtteInfo> dataList;
	private Context context;
	/**
	 * Only the value 2 changes behaviour, by enabling the follow-button logic in getView.
	 */
	private int type;

	public FansAdapter(Context context, List<AtteInfo> dataList, int type) {
		this.context = context;
		this.type = type;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A convertView is reused only if it carries a holder from an earlier inflate; the tag is
		// set just below.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_fans_rank, null);
			holder.yellowHatIv = (ImageView) convertView
					.findViewById(R.id.yellowHatIv);
			holder.headerIV = (ImageView) convertView
					.findViewById(R.id.headerIv);
			holder.name = (TextView) convertView.findViewById(R.id.upNameTv);
			holder.sex = (ImageView) convertView.findViewById(R.id.sexIv);
			holder.lvl = (ImageView) convertView.findViewById(R.id.VIPIv);
			holder.info = (TextView) convertView.findViewById(R.id.text_info);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.rankIv);
			holder.toImg = convertView.findViewById(R.id.imageView);
			holder.atte = (ImageView) convertView.findViewById(R.id.rankIv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Applied on every bind, for any type, so a recycled row never keeps an earlier visibility
		// for these two views.
		holder.toImg.setVisibility(View.GONE);
		holder.atte.setVisibility(View.VISIBLE);
		final AtteInfo readerInfo = dataList.get(position);
		if (readerInfo != null) {
			// A fresh config is built per bind: a loaded avatar is drawn with rounded corners, and
			// a failure shows the config's failed bitmap.
			BitmapDisplayConfig bitmapDiaplayConfig = new BitmapDisplayConfig();
			bitmapDiaplayConfig
					.setDisplayImageListener(new DisplayImageListener() {

						@Override
						public void loadFailed(ImageView imageView,
								BitmapDisplayConfig config) {
							imageView.setImageBitmap(config
									.getLoadFailedBitmap());
						}

						@Override
						public void loadCompleted(ImageView imageView,
								Bitmap bitmap, BitmapDisplayConfig config) {
							imageView.setImageBitmap(BitmapUtil
									.getRoundedCornerBitmap((bitmap)));
						}
					});

			BPBitmapLoader.getInstance().display(holder.headerIV,readerInfo.reader_info.getAvatar_thumb_url(),
					bitmapDiaplayConfig);
			// INVISIBLE rather than GONE keeps the hat's space, so rows stay aligned whether or
			// not the reader is an author.
			if (readerInfo.reader_info.getIs_author() == 0) {
				holder.yellowHatIv.setVisibility(View.INVISIBLE);
			} else {
				holder.yellowHatIv.setVisibility(View.VISIBLE);
			}
			holder.name.setText(readerInfo.reader_info.getReader_name());
			System.out.println(readerInfo.last_dynamic_type+"发发发发发发发发发发发发发发发发发");
			// The null check comes before the equals calls. The info text is the friendly form of
			// last_dynamic_ctime plus a phrase chosen by type, and unknown types leave it empty.
			if (readerInfo.last_dynamic_type == null) {
				holder.info.setText("");
			}else if (readerInfo.last_dynamic_type.equals("tsukkomi")) {
				holder.info.setText(FriendlyTimeUtils
						.friendlyTime2(readerInfo.last_dynamic_ctime)
						+ "发表了一条间贴");
			} else if (readerInfo.last_dynamic_type.equals("review")) {
				holder.info.setText(FriendlyTimeUtils
						.friendlyTime2(readerInfo.last_dynamic_ctime)
						+ "发表了一条书评");
			} else if (readerInfo.last_dynamic_type.equals("bbs")) {
				holder.info.setText(FriendlyTimeUtils
						.friendlyTime2(readerInfo.last_dynamic_ctime)
						+ "发表了一条帖子");
			} else {
				holder.info.setText("");
			}

			// Gender 1 selects the boy icon, and any other value the girl icon.
			holder.sex
					.setImageResource(readerInfo.reader_info.getGender() == 1 ? R.drawable.icon_sex_boy
							: R.drawable.icon_sex_girl);

			// vip_lv 1 hides the badge and 2 shows the low badge; every other value, including 0,
			// shows the high badge.
			if (readerInfo.reader_info.getVip_lv() == 1) {
				holder.lvl.setVisibility(View.GONE);
			} else if (readerInfo.reader_info.getVip_lv() == 2) {
				holder.lvl.setVisibility(View.VISIBLE);
				holder.lvl.setImageResource(R.drawable.lowvip);
			} else {
				holder.lvl.setVisibility(View.VISIBLE);
				holder.lvl.setImageResource(R.drawable.highvip);
			}
			// Checks avatar_url even though the loader above uses avatar_thumb_url; when it is
			// empty, the gender default picture is set after the display request.
			if (TextUtils.isEmpty(readerInfo.reader_info.getAvatar_url())) {
				holder.headerIV
						.setImageResource(readerInfo.reader_info.getGender() == 1 ? R.drawable.found_boy_pic_37
								: R.drawable.found_girl_pic_37);
			}

		}
		// Replaced on every bind so the click captures the readerInfo of the current position, not
		// of the row this view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UPMainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("reader_info", readerInfo.reader_info);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// A fan already followed shows addattentionok without a click handler; otherwise the
		// button shows addattention and calls follow.
		if (type == 2) {
			// Any nonzero is_following counts as already followed.
			if (readerInfo.reader_info.getIs_following() != 0) {
				holder.atte.setImageResource(R.drawable.addattentionok);
				holder.atte.setClickable(false);
			} else {
				holder.atte.setImageResource(R.drawable.addattention);
				holder.atte.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						follow((ImageView) v, readerInfo.reader_info
								.getReader_id());
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * 关注那些你看得入眼的人
	 * 
	 * @param id
	 */
	public void follow(final ImageView atteView, String id) {
		// The reader id is the only task argument. A failure only logs, leaving the button as it
		// was so it can be tapped again.
		String bookId = id;

		GetAddAttentionDataTask addBookTask = new GetAddAttentionDataTask(
				context);
		addBookTask
				.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetNoResultData>() {

					@Override
					public void failCallback(Result<GetNoResultData> result) {
						LogUtils.e(result.getMessage());
					}
				});
		addBookTask
				.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetNoResultData>() {

					@Override
					public void successCallback(
							Result<GetNoResultData> result) {
						// On success the tapped view's icon switches to the followed image; its
						// click listener stays attached.
						Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT)
								.show();
						atteView.setImageResource(R.drawable.addattentionok);
					}
				});
		addBookTask.execute(bookId);
	}

	/**
	 * Caches each row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		ImageView headerIV;
		ImageView lvl;
		ImageView sex;
		TextView name;
		TextView info;
		ImageView rightImage;
		View toImg;
		ImageView yellowHatIv;
		ImageView atte;
	}
}
