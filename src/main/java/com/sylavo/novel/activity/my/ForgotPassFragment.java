/*
 * Handles a password reset. The user enters a phone number or email, requests a verification code,
 * types the new password twice and submits. sendSMSCode validates the account, starts GetSMSTask
 * and begins a 60-second countdown shown on the send button by handler messages. bindPhone
 * validates every field and runs ForgotPass with the account, code and password. On success it
 * stores the returned login data plus the typed password in LoginedUser, saves it and pops the
 * fragment. onCreateView keeps one content view across recreations, and onDestroy drops pending
 * countdown messages.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavo.novel.R;
import com.sylavo.novel.activity.my.person.NickChangeFragment;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.my.BindPhoneData;
import com.sylavo.novel.task.data.my.GetSMSData;
import com.sylavo.novel.task.task.my.ForgotPass;
import com.sylavo.novel.task.task.my.GetSMSTask;
import com.sylavo.novel.utils.StringUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.utils.Validators;

/**
 * 忘记密码
 */
public class ForgotPassFragment extends Fragment {

	private View mContentView;
	private Context mContext;
	private EditText mPhoneValue;
	private EditText mSMSCodeValue;
	private EditText mPassValue;
	private EditText mRePassValue;
	private TitleLayout mTitleLayout;
	private View mBind;
	private View mSendSMS;
	/**
	 * 60 with no tick pending means no countdown is running; sendSMSCode also checks for a pending
	 * first tick. While counting down it holds the seconds left.

	 */
	private int smsSpace = 60;
	/**
	 * Message id for one countdown tick. The delay below spaces ticks 1000 ms apart.
	 */
	private static final int SMS_BTN_HANDMSG = 1201;
	private static final int SMS_BTN_DELAY = 1 * 1000;

	/**
	 * Each tick lowers smsSpace and shows the seconds left. At 0 it restores 60 and the button
	 * label; otherwise it queues the next tick. Example: the first tick shows 59 and the sixtieth
	 * restores the label.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SMS_BTN_HANDMSG:
				smsSpace--;
				((TextView) mSendSMS).setText(smsSpace + "秒");
				if (smsSpace == 0) {
					smsSpace = 60;
					((TextView) mSendSMS).setText("验证码");
					handler.removeMessages(SMS_BTN_HANDMSG);
				} else {
					handler.sendEmptyMessageDelayed(SMS_BTN_HANDMSG,
							SMS_BTN_DELAY);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public void onDestroy() {
		// Stops the countdown so that no tick reaches the views after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment's view is requested again, the existing view is detached from its old
		// parent and returned, so typed input and listeners survive. Inflation happens only once.
		if (mContentView != null) {
			ViewGroup parent = (ViewGroup) mContentView.getParent();
			if (parent != null) {
				parent.removeView(mContentView);
			}
		} else {
			mContentView = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_forgotpass, container, false);

			// The ids map in order to the account, code, password and confirm fields, then the
			// submit and send buttons.
			mTitleLayout = findView(R.id.titleLayout);
			mPhoneValue = findView(R.id.textView11);
			mSMSCodeValue = findView(R.id.textView21);
			mPassValue = findView(R.id.textView31);
			mRePassValue = findView(R.id.textView41);
			mBind = findView(R.id.submit);
			mSendSMS = findView(R.id.button1);
			initWidgets();
		}
		return mContentView;
	}

	private void initWidgets() {
		mTitleLayout.configTitle("忘记密码");
		mTitleLayout.configReturn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		mTitleLayout.configRightText("", null);

		mSendSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSMSCode();
			}

		});

		mBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindPhone();
			}
		});
	}

	/**
	 * The account must be a mobile number or an email. The other checks short-circuit, so only the
	 * first failing field gets an error. Length is checked on the untrimmed text, while the match
	 * and the submitted password use trimmed text.
	 */
	private void bindPhone() {
		final String mobile = mPhoneValue.getText().toString().trim();
		final String pwd = mPassValue.getText().toString().trim();
		if (!StringUtil.isMobile(mobile) && !Validators.isEmail(mobile)) {
			mPhoneValue.setError(NickChangeFragment.errText("手机或邮箱格式不正确"));
		} else if (validET(mSMSCodeValue, "验证码不能为空")
				&& validPassET(mPassValue, "密码格式不对")
				&& validPassET(mRePassValue, "确认密码格式不对")) {
			if (!mPassValue.getText().toString().trim()
					.equals(mRePassValue.getText().toString().trim())) {
				Toast.makeText(getActivity(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				ForgotPass forgotPass = new ForgotPass(mContext);
				forgotPass
						.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<BindPhoneData>() {

							@Override
							public void successCallback(
									Result<BindPhoneData> result) {
								// Login data is stored only when the result reports success.
								if (result.isSuccess()) {
									BindPhoneData data = result.getValue();
									LoginedUser.getLoginedUser().setLoginToken(
											data.login_token);
									LoginedUser.getLoginedUser().setUserCode(
											data.user_code);
									LoginedUser.getLoginedUser().setReaderInfo(
											data.reader_info);
									LoginedUser.getLoginedUser().setPropInfo(
											data.prop_info);
									// pwd was captured when submit was pressed, so the saved
									// password is that trimmed value.
									LoginedUser.getLoginedUser().setPwd(pwd);
									LoginedUser.getLoginedUser().saveToFile();

									// 跳转
									getActivity().getSupportFragmentManager().popBackStack();
								}
							}

						});
				forgotPass
				.setAsyncTaskFailCallback(new AsyncTaskFailCallback<BindPhoneData>() {

					@Override
					public void failCallback(
							Result<BindPhoneData> result) {
						Toast.makeText(getActivity(), result.getMessage(),
 								Toast.LENGTH_SHORT).show();
					}
					
				});

				// Arguments go in the order account, code, new password.
				forgotPass.execute(mPhoneValue.getText().toString().trim(), mSMSCodeValue.getText().toString().trim(), mPassValue.getText().toString().trim());
			}
		}
	}

	private void sendSMSCode() {
		// A new request is allowed only when the counter sits at 60 and no tick is queued. This
		// also blocks a second press in the first second, before the first tick lowers the
		// counter.
		if (smsSpace >= 60 && !handler.hasMessages(SMS_BTN_HANDMSG)) {
			if (validET(mPhoneValue, "手机号码或邮箱不能为空")) {
				String phone = mPhoneValue.getText().toString().trim();
				if (!StringUtil.isMobile(phone) && !Validators.isEmail(phone)) {
					mPhoneValue.setError(NickChangeFragment.errText("手机号码或邮箱格式不正确"));
				} else {
					GetSMSTask smsTask = new GetSMSTask(mContext);
					smsTask.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<GetSMSData>() {

						@Override
						public void successCallback(Result<GetSMSData> result) {
							GetSMSData isPhone = result.getValue();
							// The tip is shown only for code 100000; other codes on the success
							// path show nothing.
							if (isPhone.getCode() == 100000) {
								ToastUtil
										.diaplayKindlyReminder(getActivity(), isPhone.getTip());
							}
						}
					});
					smsTask.setAsyncTaskFailCallback(new AsyncTaskFailCallback<GetSMSData>() {

						@Override
						public void failCallback(Result<GetSMSData> result) {
							Toast.makeText(getActivity(), result.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					});
					
					// An email account switches the task type to email; a phone number keeps the
					// task's default type.
					if(Validators.isEmail(phone)){
						smsTask.setType("email");
					}
					
					smsTask.execute(phone,"2");
					// The countdown starts right after the request is sent, whatever its result.
					handler.sendEmptyMessageDelayed(SMS_BTN_HANDMSG,
							SMS_BTN_DELAY);
				}
			}
		}
	}

	public static Fragment newInstance() {
		return new ForgotPassFragment();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) mContentView.findViewById(id);
	}

	/**
	 * Only emptiness is checked here, on untrimmed text, so a field of spaces passes.
	 */
	private boolean validET(EditText et, String errtext) {
		boolean result = true;
		if (TextUtils.isEmpty(et.getText().toString())) {
			result = false;
			et.setError(NickChangeFragment.errText(errtext));

		}
		return result;
	}

	/**
	 * Empty text and text shorter than 6 characters fail with the same message.
	 */
	private boolean validPassET(EditText et, String errtext) {
		boolean result = true;
		String text = et.getText().toString();
		if (TextUtils.isEmpty(text)) {
			result = false;
			et.setError(NickChangeFragment.errText(errtext));
		} else if (text.length() < 6) {
			result = false;
			et.setError(NickChangeFragment.errText(errtext));
		}

		return result;
	}

}
