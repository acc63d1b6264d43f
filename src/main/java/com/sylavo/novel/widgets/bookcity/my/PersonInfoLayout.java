/*
 * Shows the signed-in reader's profile card: avatar, nickname, level, gender, author badge, VIP
 * icon, the read, footprint, following and fans counts, and the remaining votes and coins. On
 * creation it finds its views, sets up click navigation, and requests fresh profile data from
 * "reader/get_my_info". Each successful response is cached in ACache, stored on LoginedUser, and
 * then pushed into the views by setPsonHomeDataToView. loadPersonDataFromCache fills the same
 * views from that cache. When no cached entry exists, it uses LoginedUser's reader info instead.
 * Prop counts come from a separate PsonHomePropTask, which runs alongside every profile request.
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
import com.sylavo.novel.activity.frame.Fragment5;
import com.sylavo.novel.activity.my.FansActivity;
import com.sylavo.novel.activity.my.FootPrintActivity;
import com.sylavo.novel.activity.my.ReadHistoryActivity;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.dao.DaoFactory;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.PropInfo;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.data.meta.ExpLv;
import com.sylavo.novel.task.data.meta.GetMetaData;
import com.sylavo.novel.task.data.my.PsonHomeData;
import com.sylavo.novel.task.data.my.PsonPropData;
import com.sylavo.novel.task.task.my.EasyTask;
import com.sylavo.novel.task.task.my.PsonHomePropTask;
import com.sylavo.novel.utils.ACache;
import com.sylavo.novel.utils.BitmapUtil;
import com.sylavo.novel.widgets.DGBaseLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.bitmap.BPBitmapLoader;
import com.valratro.bigapple.lib.bitmap.BitmapDisplayConfig;
import com.valratro.bigapple.lib.bitmap.listeners.DisplayImageListener;

import java.util.HashMap;
import java.util.Map;

public class PersonInfoLayout extends DGBaseLayout{
	
  private	Activity mActivity;
  
  private View mPsonInfo;
	
  private View mReadLayout;
  
  private View mFootPrintLayout;
  
  private View mAttetionLayout;
  
  private View mFansLayout;
  
  private	ImageView mHeadImage;
	
  private ImageView mImageSex;
	
  private ImageView mImageLvl;
	
  private	TextView mReadNum;
  
  private	TextView mFootPrintNum;
  
  private	TextView mAttetionNum;
  
  private	TextView mFansNum;
	
  private	TextView mNickName;
	
  private	TextView mVipLvlValue;
	
  private TextView mRestRec;
  
  private TextView mRestMonth;
  
  private TextView mRestCoin;
  
  private View mLayout4;
  
   private ImageView yellowHatIv;
  
  private boolean isSelf = true;
  
  public PersonInfoLayout(Context context) {
		super(context);
	}
	
	public PersonInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
  @Override
  protected void dgInit() {
    // The cast requires this layout to be built with an Activity context; any other Context throws
    // ClassCastException here. The activity is later used to run tasks and start screens.
    mActivity = (Activity) getContext();
    
  	inflate(getContext(), R.layout.widgets_bookstore_mypersoninfo, this);
  	mHeadImage = (ImageView) $(R.id.imageView2);
  	mPsonInfo = $(R.id.pson_info);
  	mReadLayout = $(R.id.info_read);
  	mFootPrintLayout = $(R.id.info_foot_print);
  	mAttetionLayout = $(R.id.info_attetion);
  	yellowHatIv= (ImageView) $(R.id.yellowHatIv);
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
  	// initViews must run before loadPersonData, because it reads the fields found above and sets
  	// the gender placeholder avatar before any remote image arrives.
  	initViews();
  	loadPersonData();
  }

	/**
	 * Shows or hides only the block holding the remaining-vote and coin counts; GONE also frees
	 * its space.
	 */
	public void setAmountShow(boolean flag)
	{
		mLayout4.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
  
  public void loadPersonData()
  {
  	// Needs a logged-in user with reader info, otherwise this chain throws NullPointerException.
  	loadPersonData(LoginedUser.getLoginedUser().getReaderInfo().getReader_id(), null);
  }
  
  /**
   * When false, tapping the profile header does nothing, while the other shortcuts still open
   * their screens.
   */
  public void setSelf(boolean self){
	  isSelf = self;
  }
  
  public void loadPersonDataFromCache(){
  	// The cache key is the fixed prefix joined to the logged-in reader id, the same key written by
  	// the success callback of loadPersonData.
  	Object psonObj = ACache.get(getContext()).getAsObject("chace.key.psonhomedata" + LoginedUser.getLoginedUser().getReaderInfo().getReader_id());
  	if(psonObj!=null){
  		PsonHomeData data = (PsonHomeData)psonObj;
  		setPsonHomeDataToView(data);
  	}else{
  		
  		// Without a cached PsonHomeData, the footprint, following and fans counts are left
  		// unchanged, since only the response object carries them.
  		ReaderInfo info = LoginedUser.getLoginedUser().getReaderInfo();
  		
  		if(TextUtils.isEmpty(info.getPhone_num())){
	  	    setBindPHone(false);
	      }else{
	    	setBindPHone(true);
	      }
		  
  		DisplayImageListener listener = new DisplayImageListener() {
				@Override
				public void loadFailed(ImageView view,
						BitmapDisplayConfig config) {
				}
				
				@Override
				public void loadCompleted(ImageView view, Bitmap bitmap,
						BitmapDisplayConfig config) {
					view.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
				}
			};
			BitmapDisplayConfig config=new BitmapDisplayConfig();
			config.setDisplayImageListener(listener);
		  BPBitmapLoader.getInstance().display(mHeadImage, info.getAvatar_thumb_url(), config);
		  int count = DaoFactory.getReadHistoryDao().countAllNum();
		  mReadNum.setText(count + "");
		  ExpLv[] lvs = GetMetaData.getInstance().getExp_lv_list();
		  // The level list is zero-based while exp_lv starts at 1: exp_lv 3 reads lvs[2], and
		  // exp_lv 0 or below is clamped to lvs[0]. A label looks like "LV.3 " plus that entry's
		  // name.
		  mVipLvlValue.setText("LV." + info.getExp_lv() + " " + lvs[info.getExp_lv()-1 >= 0 ? info.getExp_lv() -1: 0].getLv_name());
		  mNickName.setText(info.getReader_name());
		  int sexResid = (info.getGender() == 1 ? R.drawable.icon_sex_boy
		    : R.drawable.icon_sex_girl);
		  mImageSex.setImageResource(sexResid);
		  
		  // Runs after display() was already called with the empty URL, so the gender placeholder
		  // is what stays on screen.
		  if(TextUtils.isEmpty(info.getAvatar_thumb_url())){
			int resid = (info.getGender() == 1 ? R.drawable.found_boy_pic_37
			    : R.drawable.found_girl_pic_37);
		    mHeadImage.setImageResource(resid);
		  }
		  
		  if(info.getIs_author()==0){
			  yellowHatIv.setVisibility(View.INVISIBLE);
		  }else{
			  yellowHatIv.setVisibility(View.VISIBLE);
		  }
		  
		  int vip = info.getVip_lv();
		  // VIP level 1 hides the icon and 2 shows the low badge; any other value, such as 0 or 3,
		  // shows the high badge.
		  if(vip == 1){
				mImageLvl.setVisibility(View.GONE);
		  }else if(vip == 2){
			    mImageLvl.setVisibility(View.VISIBLE);
			    mImageLvl.setImageResource(R.drawable.lowvip);
		  }else{
			    mImageLvl.setVisibility(View.VISIBLE);
			    mImageLvl.setImageResource(R.drawable.highvip);
		  }
  	}
  }
  
  /**
   * userId only selects which reader the server returns. The response is always cached under the
   * logged-in reader's id and replaces the logged-in reader info. The caller's callback runs
   * before the views are updated. Failures reach no callback here, so the views keep their current
   * content.
   */
  public void loadPersonData(String userId, final CallBack callBack)
  {
  	Map<String, String> params = new HashMap<String, String>();
  	params.put("reader_id", userId);
  	EasyTask<PsonHomeData> task = new EasyTask<PsonHomeData>("reader/get_my_info", params, PsonHomeData.class,
  			new AsyncTaskSuccessCallback<PsonHomeData>() {

  		@Override
  		public void successCallback(Result<PsonHomeData> result) {
  			PsonHomeData psonData = result.getValue();
  			ACache.get(PersonInfoLayout.this.getContext()).put("chace.key.psonhomedata" + LoginedUser.getLoginedUser().getReaderInfo().getReader_id(), psonData);
  			LoginedUser.getLoginedUser().setReaderInfo(psonData.reader_info);
  			LoginedUser.getLoginedUser().saveToFile();
  			if(callBack != null){
  				callBack.onLoadFinish(psonData);
  			}
  			setPsonHomeDataToView(psonData);
  		}
  	});
  	task.run(mActivity);
  	// Starts the prop request straight away, without waiting for the profile request above, and
  	// without a callback.
  	loadProp(null);
  }
  
  
  private void setPsonHomeDataToView(PsonHomeData psonData){
	  
	  // A nonzero one_more_task shows the first red marker on the "my" tab; zero hides it. Nothing
	  // happens while that tab item is null.
	  if(psonData.one_more_task == 0){
		   if(Fragment5.mTabMyItem!=null){
        	  Fragment5.mTabMyItem.mRedView[0].setVisibility(View.GONE);
           }
	  }else{
           if(Fragment5.mTabMyItem!=null){
    	     Fragment5.mTabMyItem.mRedView[0].setVisibility(View.VISIBLE);
           }
	   }
	  
	  // Writes the phone-binding flag to shared preferences, so isBindPhone reflects the latest
	  // server data even after the view is gone.
	  if(TextUtils.isEmpty(psonData.reader_info.getPhone_num())){
	     setBindPHone(false);
      }else{
    	setBindPHone(true);
      }
	  
	  
	  DisplayImageListener listener = new DisplayImageListener() {
			@Override
			public void loadFailed(ImageView view,
					BitmapDisplayConfig config) {
			}
			
			@Override
			public void loadCompleted(ImageView view, Bitmap bitmap,
					BitmapDisplayConfig config) {
				// The loaded bitmap is replaced by a rounded-corner copy. On failure, loadFailed
				// changes nothing, so the earlier placeholder stays.
				view.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(bitmap));
			}
		};
		BitmapDisplayConfig config=new BitmapDisplayConfig();
		config.setDisplayImageListener(listener);
	  BPBitmapLoader.getInstance().display(mHeadImage, psonData.reader_info.getAvatar_thumb_url(), config);
	  
	  // The read count is always the local read-history row count, not a server value.
	  int count = DaoFactory.getReadHistoryDao().countAllNum();
	  mReadNum.setText(count + "");
	  mFootPrintNum.setText( psonData.track_amount + "");
	  mAttetionNum.setText(psonData.following_amount +"");
	  mFansNum.setText(psonData.followed_amount + "");
	  ExpLv[] lvs = GetMetaData.getInstance().getExp_lv_list();
	  mVipLvlValue.setText("LV." + psonData.reader_info.getExp_lv() + " " + lvs[psonData.reader_info.getExp_lv()-1 >= 0 ? psonData.reader_info.getExp_lv() -1: 0].getLv_name());
	  mNickName.setText(psonData.reader_info.getReader_name());
	  int sexResid = (psonData.reader_info.getGender() == 1 ? R.drawable.icon_sex_boy
			    : R.drawable.icon_sex_girl);
	  mImageSex.setImageResource(sexResid);
	  
	  if(TextUtils.isEmpty(psonData.reader_info.getAvatar_thumb_url())){
		int resid = (psonData.reader_info.getGender() == 1 ? R.drawable.found_boy_pic_37
		    : R.drawable.found_girl_pic_37);
	    mHeadImage.setImageResource(resid);
	  }
	  
	  if(psonData.reader_info.getIs_author()==0){
		  yellowHatIv.setVisibility(View.INVISIBLE);
	  }else{
		  yellowHatIv.setVisibility(View.VISIBLE);
	  }
	  int vip = psonData.reader_info.getVip_lv();
	  if(vip == 1){
			mImageLvl.setVisibility(View.GONE);
	  }else if(vip == 2){
		    mImageLvl.setVisibility(View.VISIBLE);
		    mImageLvl.setImageResource(R.drawable.lowvip);
	  }else{
		    mImageLvl.setVisibility(View.VISIBLE);
		    mImageLvl.setImageResource(R.drawable.highvip);
	  }
  }
  
  
  
  /**
   * Returns true when the flag was never written, so an unknown state counts as bound until a
   * profile load stores false.
   */
  public static boolean isBindPhone(){
	  SharedPreferences share = App.getContext().getSharedPreferences("IS_BIND_PHONE", Activity.MODE_PRIVATE);
	  boolean flag = false;
	  if(share != null)
	    flag = share.getBoolean("isBind", true);
	  return flag;
  }
  
  public static void setBindPHone(boolean isBind){
	  // commit() writes synchronously on the calling thread and returns only after the preference
	  // is saved.
	  App.getContext().getSharedPreferences("IS_BIND_PHONE", Activity.MODE_PRIVATE).edit().putBoolean("isBind", isBind).commit();
  }
  
  
  /**
   * Uses the prop info kept on LoginedUser from the last successful loadProp. If there is none,
   * the three labels keep whatever they showed before.
   */
  public void loadPropFromCache(){
		PropInfo propInfo  = LoginedUser.getLoginedUser().getPropInfo();
		if(propInfo != null){
			mRestRec.setText("推荐票 " +propInfo.getRest_recommend());
			mRestMonth.setText("月票 " +propInfo.getRest_yp());
			mRestCoin.setText("欢乐币  " +propInfo.getRest_hlb());
		}
	}
	
  /**
   * Each label is fixed text followed by the remaining count. The callback receives the prop info
   * before the labels change. A null result or value is ignored silently.
   */
  public void loadProp(final PropCallback callback){
	  
	PsonHomePropTask task = new PsonHomePropTask(mActivity);
	task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PsonPropData>() {
				
				@Override
				public void successCallback(Result<PsonPropData> result) {
					if(result != null && result.getValue() != null){
						
					    if(callback != null){
					    	callback.onLoadFinish(result.getValue().prop_info);
					    }
					    mRestRec.setText("推荐票 " +result.getValue().prop_info.getRest_recommend());
						mRestMonth.setText("月票 " +result.getValue().prop_info.getRest_yp());
						mRestCoin.setText("欢乐币  " +result.getValue().prop_info.getRest_hlb());
						// The stored prop info is what loadPropFromCache reads on a later call.
						if(LoginedUser.getLoginedUser() != null){
							LoginedUser.getLoginedUser().setPropInfo(result.getValue().prop_info);
							LoginedUser.getLoginedUser().saveToFile();
						}
						
					}
				}
				
			});
		// Runs in the background with no progress dialog, so the card refreshes without blocking
		// the screen.
		task.setShowProgressDialog(false);
		task.execute();
	}
  
  private void initViews() {
	  mPsonInfo.setOnClickListener(new OnClickListener() 
      {

          @Override
			public void onClick(View arg0) {
          			// The header opens the personal-info editor only in self mode; see setSelf.
          			if(isSelf){
          			Intent intent = new Intent(mActivity, PersonInfoActivity.class);
              		mActivity.startActivity(intent);
          			
          			}
              }
          });
		
	  mReadLayout.setOnClickListener(new OnClickListener() 
      {
          @Override
			public void onClick(View arg0) {
          Intent intent = new Intent(mActivity, ReadHistoryActivity.class);
      		mActivity.startActivity(intent);
              }
          });
	  
	  mFootPrintLayout.setOnClickListener(new OnClickListener() 
      {
          @Override
			public void onClick(View arg0) {
          Intent intent = new Intent(mActivity, FootPrintActivity.class);
      		mActivity.startActivity(intent);
              }
          });
	  
	  mAttetionLayout.setOnClickListener(new OnClickListener() 
      {
          @Override
			public void onClick(View arg0) {
          Intent intent = new Intent(mActivity, FansActivity.class);
          // FansActivity serves both lists: Type 1 with a following title here, and Type 2 with a
          // fans title below.
          intent.putExtra("Type", 1);
          intent.putExtra("title", "我的关注");
      	  mActivity.startActivity(intent);
              }
          });
	  
	  mFansLayout.setOnClickListener(new OnClickListener() 
      {
          @Override
			public void onClick(View arg0) {
          Intent intent = new Intent(mActivity, FansActivity.class);
          intent.putExtra("Type", 2);
          intent.putExtra("title", "我的粉丝");
      	  mActivity.startActivity(intent);
              }
          });
	  		

	  // Gives a gender-based placeholder avatar at once: gender 1 gets the boy image, any other
	  // value the girl image. The remote avatar may replace it later.
	  int resid = (LoginedUser.getLoginedUser().getReaderInfo().getGender() == 1 ? R.drawable.found_boy_pic_37
			    : R.drawable.found_girl_pic_37);
	  mHeadImage.setImageResource(resid);
		
		
	}
  
  
	/**
	 * Invoked once per successful profile response, before the card's views are refreshed.
	 */
	public static interface CallBack{
		public void onLoadFinish(PsonHomeData data);
	};
	
	/**
	 * Invoked once per successful prop response carrying a non-null value.
	 */
	public static interface PropCallback{
		public void onLoadFinish(PropInfo propInfo);
	};
}
