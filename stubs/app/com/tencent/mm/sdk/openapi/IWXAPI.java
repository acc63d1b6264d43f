// Stand-in for the WeChat OpenSDK interface com.tencent.mm.sdk.openapi.IWXAPI: written from its callers in this app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
