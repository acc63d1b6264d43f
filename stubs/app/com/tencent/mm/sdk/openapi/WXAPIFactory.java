// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.openapi.WXAPIFactory: written from its callers in this app.
// No WeChat app exists here: the API records the requests sent (static fields a test can read) and
// nothing is sent anywhere.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** The request last passed to sendReq. */
    public static volatile BaseReq lastReq;
    /** How many requests were sent. */
    public static volatile int sentCount;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                sentCount++;
                return true;
            }
        };
    }
}
