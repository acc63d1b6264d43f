/*
 * Drives the personal-profile screen of PersonInfoActivity. It fetches the reader's details, fills
 * the activity's views from them, and opens an editing fragment inside pson_layout for each tapped
 * row. loadPersonInfo runs a GetDetailsTask whose success callback stores the ReaderInfo in mInfo
 * and calls resfreshData. modInfo sends the nickname, sex, preference tag and avatar path
 * currently shown back through ModifyInfoTask, then repaints from the reply. The click handlers
 * read mInfo to preseed each fragment, so they use defaults until the first load succeeds.
 * bindViews must run first, because the methods that touch views reach them through mActivity.
 */
package com.sylavo.novel.activity.my.person;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.BindEmailFragment;
import com.sylavo.novel.activity.my.BindPhoneFragment;
import com.sylavo.novel.crop.CropUtils;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.ext.UIModel;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.meta.Category;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.my.DetailsData;
import com.sylavo.novel.task.data.my.ModInfoData;
import com.sylavo.novel.task.task.my.GetDetailsTask;
import com.sylavo.novel.task.task.my.ModifyInfoTask;
import com.sylavo.novel.utils.BitmapUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;

import java.util.Observable;

/**
 * 个人资料界面model
 */
public class PersonInfoUIModel extends UIModel {

	/**
	 * Set only by bindViews; every method that touches a view goes through it, so none of them may
	 * run before binding.
	 */
	PersonInfoActivity mActivity;
	/**
	 * Latest ReaderInfo from a successful details or modify call; it stays null until then, which
	 * is why each click handler checks it.
	 */
	ReaderInfo mInfo;
	boolean isFirstLoadImage = true;

	@Override
	public void bindViews(Activity activity) {
		// The cast requires the host to be a PersonInfoActivity; any other activity throws
		// ClassCastException here.
		mActivity = (PersonInfoActivity) activity;
		initViewProperties();
	}

	@Override
	public void updateViews(Activity activity, Observable observable, Object data) {

	}

	@Override
	public void notifyChanged() {
		super.notifyChanged();
	}

	@Override
	public void notifyChanged(Object data) {
		super.notifyChanged(data);
	}

	private void initViewProperties() {
		// The request is asynchronous, so rows can be tapped before it returns; the handlers then
		// fall back to their defaults.
		loadPersonInfo();
		mActivity.mSexlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 性别
				String type = "1"; // 1:男 2:女
				// Only gender code 2 preselects "2"; any other code, or a null mInfo, preselects
				// "1".
				if(mInfo!=null&&mInfo.getGender()==2)type="2";
				Fragment newFragment = SelectSexFragment.newInstance(type);

				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				// The fragment is added on top of pson_layout rather than replacing it, and the
				// back-stack entry lets popBackStack remove it and reveal the profile again.
				transaction.add(R.id.pson_layout, newFragment);
				transaction.addToBackStack(null);

				transaction.commit();

			}
		});

		mActivity.mNickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 昵称
				String type = "";
				// An empty string is passed when there is no info or no name yet.
				if(mInfo!=null&&mInfo.getReader_name()!=null)type=mInfo.getReader_name();
				Fragment newFragment = NickChangeFragment.newInstance(type);

				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.pson_layout, newFragment);
				transaction.addToBackStack(null);

				transaction.commit();

			}
		});

		mActivity.mFavLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 爱好
				String[] type = new String[] {};
				// The raw index strings go to FavoriteFragment, or an empty array when none are
				// known.
				if(mInfo!=null&&mInfo.getCategory_prefer()!=null)type=mInfo.getCategory_prefer();

				Fragment newFragment = FavoriteFragment.newInstance(type);

				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.pson_layout, newFragment);
				transaction.addToBackStack(null);

				transaction.commit();

			}
		});

		mActivity.mBindphoneLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 绑定手机
				Fragment newFragment = BindPhoneFragment.newInstance();

				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.pson_layout, newFragment);
				transaction.addToBackStack(null);

				transaction.commit();

			}
		});

		mActivity.mBindEmailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 绑定邮箱
				Fragment newFragment = BindEmailFragment.newInstance();

				FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.pson_layout, newFragment);
				transaction.addToBackStack(null);

				transaction.commit();

			}
		});

		mActivity.mHeadLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 头像
				CropUtils.init(mActivity, mActivity.mHeadImage);	
				CropUtils.showPicturePicker(mActivity, true);

			}
		});

	}

	public void loadPersonInfo() {
		// On success, the callback replaces mInfo and repaints every profile view.
		GetDetailsTask task = new GetDetailsTask(mActivity);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<DetailsData>() {

			@Override
			public void successCallback(Result<DetailsData> t) {
				ReaderInfo reader_info = t.getValue().reader_info;
				mInfo = reader_info;
				resfreshData(mInfo);

			}
		});
		task.execute();

		// While the request runs, a placeholder avatar is picked from the cached logged-in user:
		// gender 1 gives the boy picture, and any other value the girl picture.
		if (LoginedUser.getLoginedUser() != null) {

			LoginedUser loginedUser = LoginedUser.getLoginedUser();

			if (loginedUser != null && loginedUser.getReaderInfo() != null) {

				int readerSex = loginedUser.getReaderInfo().getGender();

				mActivity.mHeadImage.setImageResource(readerSex == 1 ? R.drawable.found_boy_pic_37
						: R.drawable.found_girl_pic_37);

			}
		}
	}
	
	/**
	 * Sends the same four values as modInfo but ignores the reply, so neither mInfo nor the views
	 * are repainted from it.
	 */
	public void modHead(){
		ModifyInfoTask task = new ModifyInfoTask(mActivity);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<ModInfoData>() {

			@Override
			public void successCallback(Result<ModInfoData> t) {
				
			}
		});
		// Parameter order: nickname, gender code ("1" when the sex view reads 男, else "2"), the
		// comma-joined preference indexes from the favourite tag or "", and the avatar file path
		// or "".
		task.execute(getViewValue(mActivity.mNickName), "男".equals(getViewValue(mActivity.mSex))?"1":"2", mActivity.mFavorite.getTag()==null?"":(mActivity.mFavorite.getTag().toString()),(mActivity.mHeadFile!=null?mActivity.mHeadFile.getPath():""));
	} 
	
	public void modInfo(){
		ModifyInfoTask task = new ModifyInfoTask(mActivity);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<ModInfoData>() {

			@Override
			public void successCallback(Result<ModInfoData> t) {
				ReaderInfo reader_info = t.getValue().reader_info;
				mInfo = reader_info;
				resfreshData(mInfo);
				
			}
		});
		// Values come from the views, not from mInfo, so a fragment must write its choice into the
		// view before calling this, as SelectSexFragment does with mSex.
		task.execute(getViewValue(mActivity.mNickName), "男".equals(getViewValue(mActivity.mSex))?"1":"2", mActivity.mFavorite.getTag()==null?"":(mActivity.mFavorite.getTag().toString()),(mActivity.mHeadFile!=null?mActivity.mHeadFile.getPath():""));
	} 
	
	/**
	 * Returns the view's text trimmed of surrounding whitespace, e.g. " Tom " gives "Tom".
	 */
	private String getViewValue(TextView v){
		String text = v.getText().toString().trim();
		if(TextUtils.isEmpty(text))text="";
		return text;
	}
	
	/**
	 * Repaints every profile field from reader_info, which must be non-null; both callers pass the
	 * value from a successful task.
	 */
	private void resfreshData(ReaderInfo reader_info){
		int readerSex = reader_info.getGender();
		
		// The gender placeholder is shown first so the avatar is not blank while the thumbnail
		// loads.
		mActivity.mHeadImage.setImageResource(readerSex == 1 ? R.drawable.found_boy_pic_37
				: R.drawable.found_girl_pic_37);
		
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setDisplayImageListener(new DisplayImageListener() {

			@Override
			public void loadFailed(ImageView imageView, BitmapDisplayConfig config) {
			}

			@Override
			public void loadCompleted(ImageView imageView, Bitmap bitmap, BitmapDisplayConfig config) {
				// Only a completed load replaces the placeholder, with rounded corners; on failure
				// the placeholder stays.
				imageView.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));

			}
		});

		BPBitmapLoader.getInstance().display(mActivity.mHeadImage, reader_info.getAvatar_thumb_url(), config);

		mActivity.mAccountName.setText(reader_info.getAccount());
		
		// The book age gets the suffix 年, e.g. 3 shows "3年".
		mActivity.mBookAge.setText(reader_info.getBook_age()+"年");
		mActivity.mNickName.setText(reader_info.getReader_name());
		mActivity.mSex.setText(reader_info.getGender() == 1 ? "男" : "女");

		// A null preference array or a non-numeric index throws inside this block; the catch shows
		// 未确定 and resets the array to empty, so later clicks pass an empty list.
		try {
			
			StringBuffer buff=  new StringBuffer();
			int length = reader_info.getCategory_prefer().length;
			// Names are joined with FavoriteFragment.SEPATOR_STR and no trailing separator. For
			// indexes {"3","7"} this gives name3, the separator, then name7; an index with no
			// matching category adds "" but still gets its separator.
			for(int i=0;i<length;i++){
				
				buff.append(convertValue(reader_info.getCategory_prefer()[i]));
				if(i!=length-1)buff.append(FavoriteFragment.SEPATOR_STR);
			}

			String favoriteText = buff.toString();
			// The tag holds the indexes that modInfo and modHead send back, as FavoriteFragment sets it.
			mActivity.mFavorite.setTag(TextUtils.join(",", reader_info.getCategory_prefer()));
			// This text is empty for an empty array, or for a single index with no matching
			// category.
			if(TextUtils.isEmpty(favoriteText)){
				mActivity.mFavorite.setText("未确定");
			}else{
				mActivity.mFavorite.setText(favoriteText);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mActivity.mFavorite.setText("未确定");
			reader_info.setCategory_prefer(new String[]{});
		}

		
		// Without a phone number the bind row and item6 are shown; with one, they are hidden and
		// the bound number and a tip are shown instead.
		if(TextUtils.isEmpty(reader_info.getPhone_num())){
			
			mActivity.mBindphoneLayout.setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.item6).setVisibility(View.VISIBLE);
		}else{
			
			mActivity.findViewById(R.id.item6).setVisibility(View.GONE);
			mActivity.mBindphoneLayout.setClickable(false);
			
			mActivity.mBindTip.setText("您已绑定手机号,您还可以绑定邮箱");
			mActivity.mBindphoneLayout.setVisibility(View.GONE);
			mActivity.mAleadyPhoneLayout.setVisibility(View.VISIBLE);
			mActivity.mAleadyPhoneValue.setText(reader_info.getPhone_num());
		}
		
		// Email follows the same pattern with item7. When only one of the two is bound, the tip
		// text comes from that one's branch.
		if(TextUtils.isEmpty(reader_info.getEmail())){
			mActivity.mBindEmailLayout.setVisibility(View.VISIBLE);
			mActivity.findViewById(R.id.item7).setVisibility(View.VISIBLE);
		}else{
			
			mActivity.findViewById(R.id.item7).setVisibility(View.GONE);
			mActivity.mBindEmailValue.setClickable(false);
			mActivity.mBindTip.setText("您已绑定邮箱,您还可以绑定手机号");
			mActivity.mBindEmailLayout.setVisibility(View.GONE);
			mActivity.mAleadyEmailLayout.setVisibility(View.VISIBLE);
			mActivity.mAleadyEmailValue.setText(reader_info.getEmail());
		}
		
		//封闭绑定和提示界面
		if(!TextUtils.isEmpty(reader_info.getPhone_num())&&!TextUtils.isEmpty(reader_info.getEmail())){
			mActivity.mBindphoneLayout.setVisibility(View.GONE);
			mActivity.mBindEmailLayout.setVisibility(View.GONE);
			mActivity.mBindTip.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Looks up the display name for a preference index across every detail of every category in
	 * GetMetaData. The first match wins, and "" is returned when none matches. Integer.parseInt
	 * throws NumberFormatException for a non-numeric value, which resfreshData's catch absorbs.
	 */
	private String convertValue(String value){
		
		GetMetaData meta = GetMetaData.getInstance();

		Category[] category_list = meta.getCategory_list();
		for(int i=0;i<category_list.length;i++){
			
			Category.CategoryDetail[] category_detail = category_list[i].getCategory_detail();
			for(int j=0;j<category_detail.length;j++){
				if(category_detail[j].getCategory_index()==Integer.parseInt(value)){
					
					return category_detail[j].getCategory_name();
				}
			}
		}
		return "";
	}

}
