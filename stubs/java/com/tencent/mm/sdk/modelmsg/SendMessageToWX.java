// Stand-in for the old WeChat SDK's SendMessageToWX: the request to post a message to a WeChat scene.
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
