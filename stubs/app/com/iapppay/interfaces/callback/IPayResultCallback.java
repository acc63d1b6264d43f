// Stand-in for the iapppay SDK interface com.iapppay.interfaces.callback.IPayResultCallback: written from its callers in this app.
package com.iapppay.interfaces.callback;

/**
 * Outcome of IAppPay.startPay, answered on the main thread. resultCode is one of the
 * IAppPay.PAY_* codes; signvalue is the signed receipt, present only when paid.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
