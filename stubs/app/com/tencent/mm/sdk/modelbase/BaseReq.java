// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.modelbase.BaseReq: written from its callers in this app.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    /** 请求的唯一标识 */
    public String transaction;
}
