// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.modelmsg.WXWebpageObject: written from its callers in this app.
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared web page link.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String extInfo;
}
