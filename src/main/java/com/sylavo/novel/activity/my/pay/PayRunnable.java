package com.sylavo.novel.activity.my.pay;

import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.sylavo.novel.entity.LoginedUser;
import com.sylavo.novel.task.data.common.PayInfo;
import com.sylavo.novel.task.data.my.VerifyRechData;
import com.sylavo.novel.task.task.my.VerifyRechTask;
import com.sylavo.novel.utils.DialogUtil;
import com.sylavo.novel.utils.ToastUtil;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskFailCallback;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;

/**
 * 下单并支付所选的充值项。PayActivity.loadPayGoods 在新线程中运行它，期间显示 progressDialog。
 * 支付结果回到主线程：关闭对话框；未支付则提示，余额不变；已支付则把支付凭据交给服务端验证
 * (recharge/verify_recharge)，成功后保存返回的道具信息。
 */
public class PayRunnable implements Runnable {

	private final PayActivity mActivity;
	private final PayInfo mPayInfo;

	public PayRunnable(PayActivity activity, PayInfo payInfo) {
		this.mActivity = activity;
		this.mPayInfo = payInfo;
	}

	@Override
	public void run() {
		// 订单参数：充值项编号、金额和本次订单号
		final String params = "waresid=" + mPayInfo.getData_tag()
				+ "&price=" + mPayInfo.getRmb()
				+ "&cporderid=" + System.currentTimeMillis();

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mActivity.isFinishing()) {
					DialogUtil.show(mActivity.progressDialog);
				}
				IAppPay.startPay(mActivity, params, new IPayResultCallback() {
					@Override
					public void onPayResult(int resultCode, String signvalue, String resultInfo) {
						DialogUtil.dismiss(mActivity.progressDialog);
						if (resultCode == IAppPay.PAY_SUCCESS && signvalue != null) {
							verifyRecharge(signvalue);
						} else {
							ToastUtil.diaplayKindlyReminder(mActivity, "支付未成功，本次没有扣款");
						}
					}
				});
			}
		});
	}

	/**
	 * 服务端验证支付凭据，成功后保存新的道具信息
	 */
	private void verifyRecharge(String receipt) {
		VerifyRechTask task = new VerifyRechTask(mActivity);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<VerifyRechData>() {
			@Override
			public void successCallback(Result<VerifyRechData> result) {
				// The task keeps the whole reply; prop_info sits in its data part.
				VerifyRechData data = result.getValue().getData();
				if (data != null && data.prop_info != null) {
					LoginedUser.getLoginedUser().setPropInfo(data.prop_info);
					LoginedUser.getLoginedUser().saveToFile();
				}
				ToastUtil.diaplayKindlyReminder(mActivity, "充值成功");
			}
		});
		task.setAsyncTaskFailCallback(new AsyncTaskFailCallback<VerifyRechData>() {
			@Override
			public void failCallback(Result<VerifyRechData> result) {
				ToastUtil.displayFail(mActivity, result.getMessage());
			}
		});
		task.execute(receipt);
	}
}
