/*
 * A profile header view that shows a reader's avatar, name, level, gender, author mark and counts,
 * plus remaining tickets and coins, and links each section to its own activity. dgInit finds the
 * views and attaches click handlers, then starts loading the logged-in reader's data.
 * loadPersonData sends a homepage request whose success callback fills most views, then calls
 * loadProp, which sends a separate prop request that fills the three ticket and coin labels. A
 * shared-preference flag records whether the logged-in reader has a phone number, and the static
 * methods read and write it.
 */
package com.sylavo.novel.widgets.bookcity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.App;
import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.AttetionActivity;
import com.sylavo.novel.activity.my.FansActivity;
import com.sylavo.novel.activity.my.FootPrintActivity;
import com.sylavo.novel.activity.my.ReadHistoryActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.meta.ExpLv;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.my.PsonHomeData;
import com.sylavo.novel.task.data.my.PsonPropData;
import com.sylavo.novel.task.task.my.EasyTask;
import com.sylavo.novel.task.task.my.PsonHomePropTask;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;

import java.util.HashMap;
import java.util.Map;

public class FriendPsonInfoLayout extends DGBaseLayout {
	private ImageView mHeadImage;
	private View mReadLayout;
	private View mFootPrintLayout;
	private View mAttetionLayout;
	private View mFansLayout;
	private View mPsonInfo;

	private TextView mReadNum;
	private TextView mFootPrintNum;
	private TextView mAttetionNum;
	private TextView mFansNum;
	private TextView mNickName;
	private TextView mVipLvlValue;
	private TextView mRestRec;
	private TextView mRestMonth;
	private TextView mRestCoin;
	private ImageView mImageSex;
	private ImageView mImageLvl;
	private View mLayout4;

	private Activity mActivity;
	private ImageView yellowHatIv;
	
	// 是否为当前登录用户自己的信息
	private boolean isSelf = true;

	public FriendPsonInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FriendPsonInfoLayout(Context context) {
		super(context);
	}

	@Override
	protected void dgInit() {
		// The cast requires the hosting context to be an Activity, or it throws
		// ClassCastException; mActivity is later used to start every linked activity and to run
		// both requests.
		mActivity = (Activity) getContext();
		inflate(getContext(), R.layout.widgets_bookstore_mypersoninfo, this);
		mHeadImage = (ImageView) $(R.id.imageView2);
		mPsonInfo = $(R.id.pson_info);
		mReadLayout = $(R.id.info_read);
		mFootPrintLayout = $(R.id.info_foot_print);
		mAttetionLayout = $(R.id.info_attetion);
		yellowHatIv = (ImageView) $(R.id.yellowHatIv);
		mFansLayout = $(R.id.info_fans);
		mReadNum = (TextView) $(R.id.textView6);
		mFootPrintNum = (TextView) $(R.id.textView8);
		mAttetionNum = (TextView) $(R.id.textView10);
		mFansNum = (TextView) $(R.id.textView12);
		mNickName = (TextView) $(R.id.textView1);
		mVipLvlValue = (TextView) $(R.id.textView2);
		mRestRec = (TextView) $(R.id.textView3);
		mRestMonth = (TextView) $(R.id.textView4);
		mRestCoin = (TextView) $(R.id.textView5);
		mImageSex = (ImageView) $(R.id.imageView3);
		mImageLvl = (ImageView) $(R.id.imageView4);
		mLayout4 = $(R.id.layout_4);

		// Listeners are attached before the load starts, and the load always asks for the
		// logged-in reader's homepage, so showing another reader means calling loadPersonData(id,
		// callBack) afterwards.
		initViews();// 设置点击事件
		loadPersonData();// 加载数据
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden amount row gives up its space in the layout.
	 */
	public void setAmountShow( boolean boo ) {
		mLayout4.setVisibility(boo ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shortcut for the logged-in reader with no callback; it reads the id from LoginedUser, so a
	 * logged-in user must exist.
	 */
	public void loadPersonData() {
		loadPersonData(LoginedUser.getLoginedUser().getReaderInfo()
				.getReader_id(), null);
	}
	
	/**
	 * Only decides whether tapping the profile area opens PersonInfoActivity; the other four
	 * sections open their activities either way, and the loaded data is not affected.
	 */
	public void setSelf(boolean flag){
		this.isSelf = flag;
	}
	
	public void loadPersonData(String id, final CallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("reader_id", id);
		// Computed once before the request by comparing with the logged-in reader id; a null id
		// gives false, so the phone-bind flag is left untouched for it.
		final boolean ownHome = id != null && id.equals(LoginedUser.getLoginedUser()
				.getReaderInfo().getReader_id());
		EasyTask<PsonHomeData> task = new EasyTask<PsonHomeData>(
				"reader/get_homepage_info", params, PsonHomeData.class,
				new AsyncTaskSuccessCallback<PsonHomeData>() {

					@Override
					public void successCallback(Result<PsonHomeData> result) {
						final PsonHomeData home = result.getValue();
						final BitmapDisplayConfig config = new BitmapDisplayConfig();
						// A loaded avatar is replaced by a rounded-corner copy; a failed load
						// leaves the view as it is.
						config.setDisplayImageListener(new DisplayImageListener() {

							@Override
							public void loadFailed(ImageView imageView,
									BitmapDisplayConfig displayConfig) {
								// 加载失败

							}

							@Override
							public void loadCompleted(ImageView imageView,
									Bitmap bitmap, BitmapDisplayConfig config) {
								imageView.setImageBitmap(com.sylavo.novel.utils.BitmapUtil
										.getRoundedCornerBitmap(bitmap));

							}
						});

						// The callback fires before any view is filled. The stored bind flag
						// follows only the logged-in user's own homepage.
						if (callBack != null)
							callBack.onLoadFinish(home);
						// 根据用户是否绑定手机更新本地标记
						if (ownHome) {
							if (TextUtils.isEmpty(home.reader_info
									.getPhone_num()))
								setBindPHone(false);
							else
								setBindPHone(true);
						}
					
						// Runs even when the avatar URL is empty; in that case the placeholder set
						// further down by gender fills the image.
						BPBitmapLoader.getInstance().display(mHeadImage,
								home.reader_info.getAvatar_thumb_url(), config);
						// The read count comes from the local read-history store, not from the
						// homepage reply, so it is the same whichever reader id was requested.
						int num = DaoFactory.getReadHistoryDao()
								.countAllNum();
						mReadNum.setText("" + num);
						mFootPrintNum.setText(""
								+ home.track_amount);
						mAttetionNum.setText(""
								+ home.following_amount);
						mFansNum.setText(""
								+ home.followed_amount);
						
						ExpLv[] list = GetMetaData.getInstance()
								.getExp_lv_list();
						// The VIP level is used directly as an index into the metadata level list,
						// so a level of 3 shows "LV.3 " followed by the name at index 3.
						mVipLvlValue.setText("LV."
								+ home.reader_info.getVip_lv()
								+ " "
								+ list[home.reader_info.getVip_lv()].getLv_name());
						mNickName.setText(home.reader_info
								.getReader_name());

						int sex = home.reader_info.getGender();
						// Gender 1 picks the boy icon; any other value, including 0, picks the
						// girl icon, and the avatar placeholder below uses the same rule.
						mImageSex.setImageResource(sex == 1 ? R.drawable.icon_sex_boy
								: R.drawable.icon_sex_girl);
						if (TextUtils.isEmpty(home.reader_info
								.getAvatar_thumb_url())) {
							mHeadImage.setImageResource(sex == 1 ? R.drawable.icon_my_boy
									: R.drawable.icon_my_girl);
						}
						
						
						// The author mark uses INVISIBLE rather than GONE, so its space is kept;
						// any nonzero is_author shows it.
						if(home.reader_info.getIs_author() == 0){
							yellowHatIv.setVisibility(View.INVISIBLE);
						} else {
							yellowHatIv.setVisibility(View.VISIBLE);
						}

						// 等级图标改变
						int level = home.reader_info.getVip_lv();
						// Level 1 hides the badge, level 2 shows the low VIP badge, and every
						// other value, such as 0 or 5, shows the high VIP badge.
						if( level == 1 ){
							mImageLvl.setVisibility(View.GONE);
						}else if( level == 2 ){
							mImageLvl.setVisibility(View.VISIBLE);
							mImageLvl.setImageResource(R.drawable.lowvip);
						}else{
							mImageLvl.setVisibility(View.VISIBLE);
							mImageLvl.setImageResource(R.drawable.highvip);
						}

					}
				});
		task.run(mActivity);
		// Every load also refreshes the ticket and coin labels; PsonHomePropTask is given no
		// reader id here, only the activity.
		loadProp();

	}

	/**
	 * 判断是否绑定手机
	 * 
	 * @return
	 */
	public static boolean isBindPhone() {
		// Returns true when the key was never written, so a reader counts as bound until a load of
		// their own homepage stores false.
		SharedPreferences preferences = App.getContext()
				.getSharedPreferences("IS_BIND_PHONE", Context.MODE_PRIVATE);
		if (preferences != null)
			return preferences.getBoolean("isBind", true);
		else
			return false;
	}

	/**
	 * 设置绑定手机标记
	 * 
	 * @param isBind
	 */
	public static void setBindPHone(boolean isBind) {

		// The file name and key must match those read in isBindPhone; commit writes synchronously
		// and its return value is ignored.
		App.getContext()
				.getSharedPreferences("IS_BIND_PHONE", Context.MODE_PRIVATE)
				.edit().putBoolean("isBind", isBind).commit();
	}

	/**
	 * 加载道具数据
	 */
	public void loadProp() {
		PsonHomePropTask propTask = new PsonHomePropTask(mActivity);
		propTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PsonPropData>() {

			@Override
			public void successCallback(
					Result<PsonPropData> result) {
				// Each label is a fixed prefix plus the count from prop_info; for example, a
				// rest_recommend of 3 shows "推荐票 3".
				mRestRec.setText("推荐票 "
						+ result.getValue().prop_info
								.getRest_recommend());
				mRestMonth.setText("月票 "
						+ result.getValue().prop_info
								.getRest_yp());
				mRestCoin.setText("欢乐币  "
						+ result.getValue().prop_info
								.getRest_hlb());
			}
		});
		// This secondary request runs without a progress dialog.
		propTask.setShowProgressDialog(false);
		propTask.execute();

	}

	/**
	 * 为布局填充的视图设置响应事件
	 */
	private void initViews() {
		mPsonInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the reader's own header opens the edit page; on a friend's page the tap
				// does nothing.
				if(isSelf){
					Intent intent = new Intent(mActivity,
							PersonInfoActivity.class);
					mActivity.startActivity(intent);
				}
			}
		});
		mReadLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						ReadHistoryActivity.class);
				mActivity.startActivity(intent);
			}
		});
		mFootPrintLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						FootPrintActivity.class);
				mActivity.startActivity(intent);
			}
		});
		mAttetionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity,
						AttetionActivity.class);
				mActivity.startActivity(intent);
			}
		});
		mFansLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, FansActivity.class);
				mActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Lets the caller react to the loaded homepage data; onLoadFinish is invoked only from the
	 * success callback.
	 */
	public interface CallBack {
		public void onLoadFinish(PsonHomeData data);
	}

}
