// Stand-in for the iapppay billing SDK class com.iapppay.sdk.main.IAppPay: written from its callers in this app.
// No billing service exists here: every payment answers unpaid (PAY_CANCEL). Only a test's own
// call to setPaidForTest(true) makes it answer paid, with a receipt the app sends to the server
// to verify.
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    /** 支付成功 */
    public static final int PAY_SUCCESS = 0;
    /** 用户取消 / 未支付 */
    private static final int PAY_CANCEL = 2;
    /** 支付失败 */
    private static final int PAY_ERROR = 4;

    private static volatile String appId;
    private static volatile boolean paidForTest;
    private static int transCount;

    public static void init(Activity activity, int screen, String id) {
        appId = id;
    }

    /** Test hook: true makes the following payments answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Starts the payment described by params ("key=value&..."). The result comes on the main
     * thread. Paid: PAY_SUCCESS with the receipt "transid=IAPn&appid=...&" + params + "&result=0",
     * n counting the paid payments of this run from 1 (the id the provider reports to the server).
     * Otherwise PAY_CANCEL with no receipt.
     */
    public static void startPay(Activity activity, final String params, final IPayResultCallback callback) {
        final int code;
        final String sign;
        final String info;
        if (appId == null) {
            code = PAY_ERROR;
            sign = null;
            info = "支付未初始化";
        } else if (paidForTest) {
            int n;
            synchronized (IAppPay.class) {
                n = ++transCount;
            }
            code = PAY_SUCCESS;
            sign = "transid=IAP" + n + "&appid=" + appId + "&" + params + "&result=0";
            info = "支付成功";
        } else {
            code = PAY_CANCEL;
            sign = null;
            info = "支付未完成";
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onPayResult(code, sign, info);
                }
            });
        }
    }
}
