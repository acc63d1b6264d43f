/*
 * Base class for network tasks that send a GET to the app server and sort the JSON reply by its
 * numeric "code". Subclasses implement onHttpRequest: they fill a fresh map, call get with a path,
 * then parse the Result message, which holds the raw body on success. get adds the logged-in
 * reader's credentials to the map, may call itself again after a successful auto-login, and passes
 * the Result through an optional background hook.
 */
package com.sylavo.novel.task.task;

import android.app.Activity;
import android.content.Context;

import com.sylavo.novel.activity.RegInActivity;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.ReaderInfo;
import com.sylavo.novel.task.task.signup.AutoLoginHelper;
import com.sylavo.novel.utils.ActivityManager;
import com.sylavo.novel.utils.ActivityUtil;
import com.sylavo.novel.utils.HttpUtil;
import com.sylavo.novel.widgets.dialog.DGProgressDialog;
import com.valratro.bigapple.lib.asynctask.NetAbstractTask;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.http.BPResponse;
import com.valratro.bigapple.lib.utils.ToastUtils;
import com.valratro.bigapple.lib.utils.Validators;
import com.valratro.bigapple.lib.utils.log.LogUtils;

import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public abstract class BaseTask<T> extends NetAbstractTask<T> {
	/**
	 * Optional; when set, it may replace any Result built inside the try block, but not one
	 * produced by the exception handler.
	 */
	private AsyncTaskBackgroundCallback<T> asyncTaskBackgroundCallback;

	public void setAsyncTaskBackgroundCallback(AsyncTaskBackgroundCallback<T> asyncTaskBackgroundCallback) {
		this.asyncTaskBackgroundCallback = asyncTaskBackgroundCallback;
	}

	public BaseTask(Context context) {
		super(context);
		// getProgressTip runs during construction, before subclass fields are assigned, so an
		// override must not depend on them.
		setProgressDialog(DGProgressDialog.createInstance(context,getProgressTip()));
	}

	protected Result<T> get(String url, Map<String, String> params) {
		// This mutates the caller's map; on a retry the same keys are put again, so newer
		// credentials overwrite the old ones.
		setCommonParams(params);
		Result<T> result = new Result<T>();

		try {
			BPResponse resp = HttpUtil.get("http://app.readerhost.example/" + url, params);
			if (HttpStatus.SC_OK == resp.getStatusCode()) {
				JSONObject json = new JSONObject(resp.getResultStr());
				int code = json.getInt("code");
				if (100000 == code) {
					result.setSuccess(true);
					// The message is the whole response body, which subclasses parse again with
					// fastjson.
					result.setMessage(resp.getResultStr());
				} else if(200100==code){
					//手机号和邮箱均未绑定时尝试自动登录后重试
					String email = LoginedUser.getLoginedUser().getReaderInfo().getEmail();
					String phone_num = LoginedUser.getLoginedUser().getReaderInfo().getPhone_num();
					if ((Validators.isEmpty(email))
							&& (Validators.isEmpty(phone_num))) {
						// The retry reuses the path and map, and the nested call runs
						// setCommonParams and the background hook itself.
						if(AutoLoginHelper.autoLogin(context)){
							return get(url, params);
						}else{
							result.setSuccess(false);
							result.setMessage(null);
							ToastUtils.displayTextShort(context,"验证串失效，请到我的里面重新登陆");
						}
					}  else {
						result.setSuccess(false);
						result.setMessage(null);
						ToastUtils.displayTextShort(context, "验证串失效，请到我的里面重新登陆");
					}
				} else if(310001==code){
					//跳转到注册页并关闭其余页面
					ActivityUtil.gotoActivity((Activity)context, RegInActivity.class);
					ActivityManager.removeAndFinishAllExcludes(RegInActivity.class.getSimpleName());

				} else {
					//其他错误码返回服务端提示
					result.setSuccess(false);
					result.setMessage(json.getString("tip"));
				}
			} else {
				result.setSuccess(false);
				result.setMessage(resp.getReasonPhrase());
			}

			if (asyncTaskBackgroundCallback != null) {
				result = asyncTaskBackgroundCallback.background(result);
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setMessage(e.getMessage());
			LogUtils.e(e.getMessage(), e);
		}

		return result;
	}
	protected String getProgressTip() {
		return "请稍后...";
	}
	
	private void setCommonParams(Map<String, String> params) {
		LoginedUser user = LoginedUser.getLoginedUser();
		if (user != null) {
			ReaderInfo readerInfo = user.getReaderInfo();
			if (readerInfo != null) {
				params.put("account", readerInfo.getAccount());
				params.put("login_token", user.getLoginToken());
				params.put("app_version", "1.1.7");
				
			}
		}
	}
}
