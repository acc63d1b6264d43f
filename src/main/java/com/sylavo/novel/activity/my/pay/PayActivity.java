/*
 * Runs the recharge screen: a grid of purchase options filled by PayTask, a portrait-locked window
 * and an initialized IAppPay SDK. onCreate inflates the layout, then sets up the title and then
 * the data. When a grid cell is tapped, PayAdapter calls loadPayGoods, which creates a progress
 * dialog and starts a PayRunnable on a new thread for that option.
 */
package com.sylavo.novel.activity.my.pay;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.iapppay.sdk.main.IAppPay;
import com.iapppay.ui.widget.ProgressDialog;
import com.sylavo.novel.R;
import com.sylavo.novel.task.data.common.PayInfo;
import com.sylavo.novel.task.data.my.PayData;
import com.sylavo.novel.task.task.my.PayTask;
import com.sylavo.novel.widgets.title.TitleLayout;
import com.valratro.bigapple.lib.asynctask.callback.AsyncTaskSuccessCallback;
import com.valratro.bigapple.lib.asynctask.helper.Result;
import com.valratro.bigapple.lib.ioc.InjectView;
import com.valratro.bigapple.lib.ioc.app.BPFragmentActivity;
import com.valratro.bigappleui.lib.view.gridview.BUHighHeightGridView;

public class PayActivity extends BPFragmentActivity {

	@InjectView(R.id.pay_types)
	private BUHighHeightGridView mGridView;
	private PayAdapter mAdapter;
	@InjectView(R.id.titleLayout)
	private TitleLayout mTitleLayout;
	private Activity mActivity;
	/**
	 * Public, so code that holds this activity can reach the dialog once loadPayGoods has created
	 * it.
	 */
	public ProgressDialog progressDialog =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		mActivity = this;
		initViews();
		initData();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		mTitleLayout.configTitle("充值中心");
		mTitleLayout.configReturn(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleLayout.configRightText("", null);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The adapter is set before loadPayInfo runs, because the success callback writes into
		// mAdapter.
		mAdapter = new PayAdapter(this);
		mGridView.setAdapter(mAdapter);

		loadPayInfo();
		initPay();
	}

	/**
	 * 加载充值数据
	 */
	private void loadPayInfo() {
		PayTask task = new PayTask(this);
		task.setAsyncTaskSuccessCallback(new AsyncTaskSuccessCallback<PayData>() {
			@Override
			public void successCallback(Result<PayData> result) {
				PayData value = result.getValue();
				// setListData appends the options and pads them to a multiple of three.
				mAdapter.setListData(value.recharge_coupon_list);
			}
		});
		task.execute();
	}

	/**
	 * 初始化支付sdk
	 */
	private void initPay() {
		// 锁定竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");
	}

	public void loadPayGoods( final PayInfo payInfo ){
			progressDialog = new ProgressDialog(this, "后台下单中..");
			// The order is placed off the UI thread. payInfo is the option whose cell was tapped.
			new Thread(new PayRunnable(this,payInfo )).start();

	}

}
