/*
 * Lets a signed-in user bind an email address to the account through a form whose first field
 * holds the address. On first inflation, initWidgets wires the buttons and checkBind runs
 * PsonHomeDataTask. If the account already has an email or phone number, checkBind hides the
 * password rows and clears isInputPass. sendSMSCode requests a code for the address and starts a
 * one-second Handler countdown, tracked in smsSpace, that blocks repeat requests. bindPhone
 * validates the form and runs BindTask of type "email"; on success it stores the returned account
 * data in LoginedUser and pops this fragment.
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
import android.widget.Toast;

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
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.ContextUtils;
import com.valratro.bigapple.lib.utils.Validators;

public class BindEmailFragment extends Fragment {
	
	/**
	 * Milliseconds between countdown ticks, so each tick takes one second off smsSpace.
	 */
	private static final int SMS_BTN_DELAY = 1000;
	/**
	 * The what value of countdown messages; sendSMSCode and onDestroy use it to test for or drop a
	 * pending tick.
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
	 * Seconds left on the countdown. 60 with no tick pending means idle; a lower value, or a pending
	 * first tick, means a countdown is running, and sendSMSCode ignores clicks.

	 */
	private int smsSpace = 60;
	/**
	 * Stays true until checkBind finds an email or phone on the account. While true, bindPhone
	 * also demands the code and a matching password pair, and setPass tells BindTask a password is
	 * included.
	 */
	private boolean isInputPass = true;

	public static Fragment newInstance() {
		BindEmailFragment newFragment = new BindEmailFragment();
		return newFragment;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept across view recreation. A kept view is detached from its old
		// parent so it can be returned for the new container, and lookups, listeners and checkBind
		// run only on first inflation.
		if(mContentView != null){
			ViewGroup parent = (ViewGroup) mContentView.getParent();  
			if (parent != null) {  
				parent.removeView(mContentView);  
			} 
		}else{
			mContentView = LayoutInflater.from(mContext).inflate(R.layout.fragment_bindemail, container, false);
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
	 * No fail callback is set, so if this request fails isInputPass stays true and the form keeps
	 * asking for a password.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so the handler stops updating the button once the fragment is
		// destroyed.
		handler.removeMessages(SMS_BTN_HANDMSG);
		// Any exception from hiding the keyboard is printed and ignored, so teardown carries on.
		try {
			ContextUtils.showSoftInput(mContext, mSendSMS, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initWidgets(){
		mTitleLayout.configTitle("绑定邮箱");
		mTitleLayout.configReturn(new OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
				ContextUtils.showSoftInput(mContext, mPhoneValue, false);
			}
			
		});
		// An empty right text with no listener.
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
		// Checks run in order and stop at the first failure, which marks that field with an error.
		// First the address must be present, then its trimmed text must pass isEmail. Only while a
		// password is required do the code, both password lengths and password equality follow.
		// For example, "abc" fails the format check and nothing after it runs.
		if(!validET(mPhoneValue, "邮箱地址不能为空")){
			return;
		}
		if(!Validators.isEmail(mPhoneValue.getText().toString().trim())){
			mPhoneValue.setError(NickChangeFragment.errText("邮箱地址格式不正确"));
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
				Toast.makeText(getActivity(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		BindTask task = new BindTask(mContext);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BindPhoneData>() {
			
			@Override
			public void successCallback(Result<BindPhoneData> result) {
				if(result.isSuccess()){
					// The password is read from the field when the reply arrives, not when the
					// request was sent.
					String edPass = mPassValue.getText().toString().trim();
					Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
					BindPhoneData pson = result.getValue();
					// All account fields are set before saveToFile, so the saved copy holds the
					// new token, user code, reader info, prop info and, if entered, password together.
					LoginedUser.getLoginedUser().setLoginToken(pson.login_token);
					LoginedUser.getLoginedUser().setUserCode(pson.user_code);
					LoginedUser.getLoginedUser().setReaderInfo(pson.reader_info);
					LoginedUser.getLoginedUser().setPropInfo(pson.prop_info);
					if(isInputPass){
						LoginedUser.getLoginedUser().setPwd(edPass);
					}
					LoginedUser.getLoginedUser().saveToFile();
					// Only a PersonInfoActivity host reloads its profile; any exception there is
					// swallowed so the pop below still runs.
					if(mContext instanceof PersonInfoActivity){
						try {
							((PersonInfoActivity)mContext).mModel.loadPersonInfo();
						} catch (Exception e) {
						}
					}
					
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BindPhoneData>() {

			@Override
			public void failCallback(Result<BindPhoneData> result) {
				ToastUtil.displayFail(getActivity(), result.getMessage());
			}
		});
		// With isInputPass false, the code and password are sent unchecked and may be empty.
		String email = mPhoneValue.getText().toString().trim();
		String smsCode = mSMSCodeValue.getText().toString().trim();
		String pass = mPassValue.getText().toString().trim();
		task.setType("email");
		task.setPass(isInputPass);
		task.execute(email, smsCode, pass);
	}
	
	/**
	 * Fails on empty text or fewer than six characters, counted on the untrimmed text. "12345"
	 * fails, "123456" passes, and "  1234" also passes because the spaces count.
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
		// Ignores clicks while a countdown runs. smsSpace stays 60 for the first second, so the
		// queued first tick has to be checked as well.
		if(smsSpace < 60 || handler.hasMessages(SMS_BTN_HANDMSG)){
			return;
		}
		if(!validET(mPhoneValue, "邮箱不能为空")){
			return;
		}
		if(!Validators.isEmail(mPhoneValue.getText().toString().trim())){
			mPhoneValue.setError(NickChangeFragment.errText("邮箱地址格式不正确"));
			return;
		}

		GetSMSTask task = new GetSMSTask(mContext);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSMSData>() {
			
			@Override
			public void successCallback(Result<GetSMSData> result) {
				GetSMSData data = result.getValue();
				ToastUtil.diaplayKindlyReminder(getActivity(), data.getTip());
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
		task.setType("email");
		task.execute(mPhoneValue.getText().toString().trim(), "1");
		
		// The countdown starts when the request is sent, without waiting for a reply. The fail
		// callback undoes it by resetting the label, dropping the tick and restoring 60.
		handler.sendEmptyMessageDelayed(SMS_BTN_HANDMSG, SMS_BTN_DELAY);
	}

	// Counts the resend button down once per second until it can be used again
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMS_BTN_HANDMSG:
				// The first tick turns 60 into 59 and shows "59秒". Each later tick queues the
				// next, until the tick that reaches 0 restores 60 and the label, freeing the
				// button about 60 seconds after the click.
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
	 * Casts to whatever view type the assignment expects; a mismatched type throws
	 * ClassCastException at that assignment, and an absent id yields null.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int resId){
		return (T) mContentView.findViewById(resId);
	}
	
	/**
	 * Only empty text fails; whitespace-only text passes here and is left to the format checks
	 * that follow.
	 */
	private boolean validET(EditText mEditText, String errorStr) {
		if(TextUtils.isEmpty(mEditText.getText().toString())){
			mEditText.setError(NickChangeFragment.errText(errorStr));
			return false;
		}
		return true;
	}
	
}
