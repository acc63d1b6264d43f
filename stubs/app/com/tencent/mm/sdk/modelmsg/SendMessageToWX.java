// Stand-in for the WeChat OpenSDK class com.tencent.mm.sdk.modelmsg.SendMessageToWX: written from its callers in this app.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Share request: the message and the scene it goes to (chat or moments).
     */
    public static class Req extends BaseReq {
        /** 朋友圈 */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
