// Stand-in for the old WeChat SDK's WXMediaMessage: a WeChat message, its media and thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
