/*
 * Lets a signed-in user bind a mobile number through a form of number, code, password and repeated
 * password. On first inflation, initWidgets wires the buttons and checkBind runs PsonHomeDataTask.
 * If the account already has an email or phone number, checkBind hides the password rows and
 * clears isInputPass. sendSMSCode requests a code for a number that passes StringUtil.isMobile and
 * starts a one-second Handler countdown in smsSpace that blocks repeat requests. bindPhone
 * validates, runs BindTask, saves the returned account to LoginedUser, then finishes
 * BindPhoneActivity or pops the back stack in any other host.
 */
package com.sylavo.novel.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.person.NickChangeFragment;
import com.sylavo.novel.activity.my.person.PersonInfoActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.data.my.GetSMSData;
import com.sylavo.novel.task.data.my.PsonHomeData;
import com.sylavo.novel.task.task.my.BindTask;
import com.sylavo.novel.task.task.my.GetSMSTask;
import com.sylavo.novel.task.task.my.PsonHomeDataTask;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

public class BindPhoneFragment extends Fragment {
	
	/**
	 * One second between countdown ticks.
	 */
	private static final int SMS_BTN_DELAY = 1000;
	/**
	 * The what value of countdown ticks, used to test whether a tick is pending.
	 */
	private static final int SMS_BTN_HANDMSG = 1201;
	
	private TitleLayout mTitleLayout;
	private View mContentView;
	
	private Context mContext;
	private EditText mPhoneValue;
	private EditText mSMSCodeValue;
	private EditText mPassValue;
	private EditText mRePassValue;
	private View mBind;
	private View mSendSMS;
	private View mPassLayout;
	private View mRePassLayout;
	
	/**
	 * Seconds left on the countdown. 60 with no tick pending means idle; a lower value or a pending
	 * first tick blocks new code requests until the handler or the fail callback restores 60.
	 */
	private int smsSpace = 60;
	/**
	 * Cleared by checkBind when the account already has an email or phone. While it is true,
	 * bindPhone requires the code and two matching passwords, and setPass tells BindTask a
	 * password is sent.
	 */
	private boolean isInputPass = true;

	public static Fragment newInstance() {
		BindPhoneFragment newFragment = new BindPhoneFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
	}
	
	@Override
	public void onDestroy() {
		// A null token removes every pending message and callback, so no countdown tick reaches
		// the button after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A view kept from an earlier onCreateView is detached from its old parent and reused.
		// Only the first inflation looks up views, sets listeners and runs checkBind.
		if(mContentView != null){
			ViewGroup parent = (ViewGroup) mContentView.getParent();  
			if (parent != null) {  
				parent.removeView(mContentView);  
			} 
		}else{
			mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_bindphone, container, false);
			mTitleLayout = findView(R.id.titleLayout);
			mPhoneValue = findView(R.id.textView11);
			mSMSCodeValue = findView(R.id.textView21);
			mPassValue = findView(R.id.textView31);
			mRePassValue = findView(R.id.textView41);
			mBind = findView(R.id.submit);
			mSendSMS = findView(R.id.button1);
			mPassLayout = findView(R.id.pass1);
			mRePassLayout = findView(R.id.pass2);
			
			initWidgets();
		}
        
        return mContentView;
	}
	
	/**
	 * No fail callback is set, so a failed lookup leaves the password rows shown and still
	 * required.
	 */
	private void checkBind() {
		PsonHomeDataTask task = new PsonHomeDataTask(mContext);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PsonHomeData>() {
			
			@Override
			public void successCallback(Result<PsonHomeData> result) {
				PsonHomeData pson = result.getValue();
				String email = pson.reader_info.getEmail();
				String mobile = pson.reader_info.getPhone_num();
				if(!TextUtils.isEmpty(email) || !TextUtils.isEmpty(mobile)){
					isInputPass = false;
					mPassLayout.setVisibility(View.GONE);
					mRePassLayout.setVisibility(View.GONE);
				}
			}
		});
		task.execute();
	}

	private void initWidgets(){
		mTitleLayout.configTitle("绑定手机");
		mTitleLayout.configReturn(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// When hosted by BindPhoneActivity the whole activity is finished. In any other
				// host, the activity stays open and only this fragment's back-stack entry is popped.
				if(mContext instanceof BindPhoneActivity){
					getActivity().finish();
				}else{
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
			
		});
		mTitleLayout.configRightText("", null);
		
		mSendSMS.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSMSCode();
			}
		});
		mBind.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
		
		checkBind();
	}
	
	private void bindPhone() {
		// Validation stops at the first failure and marks that field. The number must be present
		// and pass isMobile on trimmed text; only while a password is required must the code be
		// present, both passwords have six or more characters, and the trimmed passwords match.
		if(!validET(mPhoneValue, "手机号码不能为空")){
			return;
		}
		if(!StringUtil.isMobile(mPhoneValue.getText().toString().trim())){
			mPhoneValue.setError(NickChangeFragment.errText("手机号码格式不正确"));
			return;
		}
		if(isInputPass){
			if(!validET(mSMSCodeValue, "验证码不能为空")){
				return;
			}
			if(!validPassET(mPassValue, "密码格式不对")){
				return;
			}
			if(!validPassET(mRePassValue, "确认密码格式不对")){
				return;
			}
			String a = mPassValue.getText().toString().trim();
			String b = mRePassValue.getText().toString().trim();
			if(!a.equals(b)){
				ToastUtil.diaplayKindlyReminder(getActivity(), "两次输入密码不一致");
				return;
			}
		}
		
		BindTask task = new BindTask(mContext);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BindPhoneData>() {
			
			@Override
			public void successCallback(Result<BindPhoneData> result) {
				if(result.isSuccess()){
					// Read when the reply arrives, so it holds the field's value at that moment.
					String edPass = mPassValue.getText().toString().trim();
					ToastUtil.diaplayKindlyReminder(getActivity(), "绑定成功");
					BindPhoneData pson = result.getValue();
					LoginedUser.getLoginedUser().setLoginToken(pson.login_token);
					LoginedUser.getLoginedUser().setUserCode(pson.user_code);
					LoginedUser.getLoginedUser().setReaderInfo(pson.reader_info);
					LoginedUser.getLoginedUser().setPropInfo(pson.prop_info);
					if(isInputPass){
						LoginedUser.getLoginedUser().setPwd(edPass);
					}
					// Every account field is set before saving, so the file holds the new token,
					// user code, infos and, if one was entered, the password together.

					LoginedUser.getLoginedUser().saveToFile();
					// Only a PersonInfoActivity host reloads its profile; an exception there is
					// swallowed so the close below still happens.
					if(mContext instanceof PersonInfoActivity){
						try {
							((PersonInfoActivity)mContext).mModel.loadPersonInfo();
						} catch (Exception e) {
						}
					}
					
					// Uses the same host rule as the return button.
					if(mContext instanceof BindPhoneActivity){
						getActivity().finish();
					}else{
						getActivity().getSupportFragmentManager().popBackStack();
					}
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BindPhoneData>() {

			@Override
			public void failCallback(Result<BindPhoneData> result) {
				ToastUtil.diaplayKindlyReminder(getActivity(), result.getMessage());
			}
		});
		// When isInputPass is false these values go unchecked and may be empty; no type is set on
		// this task, unlike the email form.
		String phone = mPhoneValue.getText().toString().trim();
		String smsCode = mSMSCodeValue.getText().toString().trim();
		String pass = mPassValue.getText().toString().trim();
		task.setPass(isInputPass);
		task.execute(phone, smsCode, pass);
	}

	/**
	 * Requires at least six characters, counted before trimming: "abcde" fails, "abcdef" passes.
	 */
	private boolean validPassET(EditText mEditText, String errorStr) {
		String trim = mEditText.getText().toString();
		if(TextUtils.isEmpty(trim) || trim.length() < 6){
			mEditText.setError(NickChangeFragment.errText(errorStr));
			return false;
		}
		return true;
	}

	private void sendSMSCode() {
		// Blocks a second request during a countdown. smsSpace is still 60 until the first tick is
		// handled, so the queued tick has to be checked as well.
		if(smsSpace < 60 || handler.hasMessages(SMS_BTN_HANDMSG)){
			return;
		}
		if(!validET(mPhoneValue, "手机号码或邮箱不能为空")){
			return;
		}
		if(!StringUtil.isMobile(mPhoneValue.getText().toString().trim())){
			mPhoneValue.setError(NickChangeFragment.errText("手机号码或邮箱格式不正确"));
			return;
		}

		GetSMSTask task = new GetSMSTask(mContext);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSMSData>() {
			
			@Override
			public void successCallback(Result<GetSMSData> result) {
				GetSMSData data = result.getValue();
				// The tip appears only when the returned code equals 100000. Otherwise nothing is
				// shown and the countdown started below keeps running.
				if(data.getCode() == 100000){
					ToastUtil.diaplayKindlyReminder(getActivity(), data.getTip());
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSMSData>() {

			@Override
			public void failCallback(Result<GetSMSData> result) {
				ToastUtil.diaplayKindlyReminder(getActivity(), result.getMessage());
				((TextView)mSendSMS).setText("验证码");
				handler.removeMessages(SMS_BTN_HANDMSG);
				smsSpace = 60;
			}
		});
		// Sends the trimmed number with a fixed "1" as second argument.
		task.execute(mPhoneValue.getText().toString().trim(), "1");
		
		// The countdown starts immediately; only the fail callback stops it early and restores the
		// label and 60.
		handler.sendEmptyMessageDelayed(SMS_BTN_HANDMSG, SMS_BTN_DELAY);
	}

	// Counts the resend button down once per second until it can be used again
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMS_BTN_HANDMSG:
				// The first tick shows "59秒" and each tick queues the next. The tick that reaches
				// 0 restores 60 and the label, so the button frees about 60 seconds after the
				// click.
				smsSpace--;
				TextView t = (TextView) mSendSMS;
				t.setText(smsSpace + "秒");
				if(smsSpace == 0){
					smsSpace = 60;
					t.setText("验证码");
					handler.removeMessages(SMS_BTN_HANDMSG);
				}else{
					handler.sendEmptyMessageDelayed(SMS_BTN_HANDMSG, SMS_BTN_DELAY);
				}
				break;
			}
		}
	};
	
	/**
	 * The unchecked cast takes the type of the assigned field, so a mismatch throws
	 * ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int resId){
		return (T) mContentView.findViewById(resId);
	}
	
	/**
	 * Only empty text fails; spaces pass and are caught by the isMobile check on trimmed text.
	 */
	private boolean validET(EditText mEditText, String errorStr) {
		if(TextUtils.isEmpty(mEditText.getText().toString())){
			mEditText.setError(NickChangeFragment.errText(errorStr));
			return false;
		}
		return true;
	}
	
}
