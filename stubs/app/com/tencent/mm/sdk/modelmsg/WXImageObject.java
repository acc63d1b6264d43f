// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.modelmsg.WXImageObject: written from its callers in this app.
package com.tencent.mm.sdk.modelmsg;

/**
 * An image shared from a local file.
 */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
