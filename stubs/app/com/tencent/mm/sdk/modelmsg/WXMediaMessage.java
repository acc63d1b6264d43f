// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.modelmsg.WXMediaMessage: written from its callers in this app.
package com.tencent.mm.sdk.modelmsg;

/**
 * A shared message: title, description, thumbnail and its media object (image or web page).
 */
public final class WXMediaMessage {

    /** Media carried by a message. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
