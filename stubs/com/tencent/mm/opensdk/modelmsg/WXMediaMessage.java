// Stand-in for the WeChat open SDK's WXMediaMessage (com.tencent.mm.opensdk.modelmsg): a plain message holder; nothing is shared.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public String title, messageExt;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject object) { mediaObject = object; }

    public interface IMediaObject { }
}
