/*
 * Renders the message center rows from a list it owns, which resetList replaces and setListData
 * appends to. Each row is chosen by message type. Type "1" shows a fixed system icon and label
 * with no badges, and other types show the sender from from_reader_info with gender and VIP
 * badges. Tapping a row's left area adds a detail fragment over the activity's msg_layout
 * container. The delete button removes that message from the DAO and reloads the list from it.
 */
package com.sylavo.novel.activity.my;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.adapter.MBaseAdapter;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.dao.MessageDao;
import com.sylavo.novel.entity.MessageInfo;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.utils.FriendlyTimeUtils;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;
import com.valratro.bigapple.lib.utils.Validators;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterAdapter extends MBaseAdapter {
	/**
	 * Created once in the constructor and never reassigned; getDataList hands out this same list,
	 * so outside changes show only after a notify.
	 */
	private List<MessageInfo> dataList;
	private MessageCenterActivity mActivity;

	public MessageCenterAdapter(MessageCenterActivity activity) {
		dataList = new ArrayList<MessageInfo>();
		mActivity = activity;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * Appends rather than replaces; a null or empty list is ignored without any notify.
	 */
	public void setListData(List<MessageInfo> list) {
		if (!Validators.isEmpty(list)) {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clean() {
		dataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Notifies even when the list is null or empty, so passing either clears the rows on screen.
	 */
	public void resetList(List<MessageInfo> list) {
		dataList.clear();
		if (!Validators.isEmpty(list)) {
			dataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<MessageInfo> getDataList() {
		return dataList;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after a row is deleted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled view without a holder tag is treated like a new one and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mActivity).inflate(R.layout.listitem_my_messagecenter, null);

			holder.headImage = findView(convertView, R.id.headerIv);
			holder.sexImage = findView(convertView, R.id.sexIv);
			holder.lvlImage = findView(convertView, R.id.VIPIv);
			holder.nickName = findView(convertView, R.id.upNameTv);
			holder.timeAgo = findView(convertView, R.id.date);
			holder.content = findView(convertView, R.id.content);
			holder.delete = findView(convertView, R.id.btn_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageInfo messageInfo = dataList.get(position);
		if (messageInfo != null) {

			BitmapDisplayConfig cfg = new BitmapDisplayConfig();
			cfg.setDisplayImageListener(new DisplayImageListener() {
				@Override
				public void loadFailed(ImageView view, BitmapDisplayConfig config) {

				}

				@Override
				public void loadCompleted(ImageView view, Bitmap bitmap, BitmapDisplayConfig config) {
					view.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
				}
			});
			// System messages get the fixed icon; others load the avatar URL through
			// BPBitmapLoader, and cfg rounds the corners when the load completes.
			if (("1").equals(messageInfo.getMessage_type())) {
				holder.headImage.setImageResource(R.drawable.icon_sys_msg);
			} else {
				BPBitmapLoader.getInstance().display(holder.headImage, messageInfo.getFrom_reader_info().getAvatar_url(), cfg);
			}

			// Type "2" senders with an empty avatar URL get a gender picture instead: gender 1
			// gives the boy picture, any other value the girl one.
			if (("2").equals(messageInfo.getMessage_type())) {
				if (TextUtils.isEmpty(messageInfo.getFrom_reader_info().getAvatar_url())) {
					holder.headImage.setImageResource(messageInfo.getFrom_reader_info().getGender() == 1 ? R.drawable.found_boy_pic_37
							: R.drawable.found_girl_pic_37);
				}
			}

			// Gender 1 gives the boy icon; any other value, e.g. 0, gives the girl icon.
			holder.sexImage.setImageResource(messageInfo.getFrom_reader_info().getGender() == 1 ? R.drawable.icon_sex_boy : R.drawable.icon_sex_girl);

			holder.timeAgo.setText(FriendlyTimeUtils.friendlyTime2(messageInfo.getSendtime()));
			holder.content.setText(messageInfo.getMessage_content());
			// Non-system rows set both badges visible again, because a recycled view may still
			// have them GONE from a system row.
			if (("1").equals(messageInfo.getMessage_type())) {
				holder.nickName.setText("系统消息");
				holder.sexImage.setVisibility(View.GONE);
				holder.lvlImage.setVisibility(View.GONE);
			} else {
				holder.nickName.setText(messageInfo.getFrom_reader_info().getReader_name());
				holder.sexImage.setVisibility(View.VISIBLE);
				holder.lvlImage.setVisibility(View.VISIBLE);
				// VIP level 1 hides the badge but keeps its space, 2 and 3 pick the low or high
				// badge, and other values change nothing.
				int vip = messageInfo.getFrom_reader_info().getVip_lv();
				if (vip == 1) {
					holder.lvlImage.setVisibility(View.INVISIBLE);
				}
				if (vip == 2) {
					holder.lvlImage.setImageResource(R.drawable.lowvip);
				}
				if (vip == 3) {
					holder.lvlImage.setImageResource(R.drawable.highvip);
				}
			}

		}
		//查看消息详情
		convertView.findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Building the fragment also writes this message through the DAO update (see the
				// MessageDetailsFragment constructor).
				Fragment f = MessageDetailsFragment.newInstance(messageInfo);
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				// add keeps the list underneath, and the back-stack entry lets back or
				// popBackStack remove the detail view.
				ft.add(R.id.msg_layout, f);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MessageDao messagedao = DaoFactory.getMessagedao();
				// Deletes by message id, then reloads the full list from the DAO instead of
				// removing a single row.
				messagedao.deleteByMsgId(messageInfo.getMessage_id());
				List<MessageInfo> lst = messagedao.queryAll();
				resetList(lst);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView headImage;
		ImageView sexImage;
		ImageView lvlImage;
		TextView nickName;
		TextView timeAgo;
		TextView content;
		View delete;
	}

	/**
	 * Unchecked cast: a view of the wrong type fails with ClassCastException where the result is
	 * assigned.
	 */
	protected <T extends View> T findView(View layoutView, int viewId) {
		return (T) layoutView.findViewById(viewId);
	}
}
