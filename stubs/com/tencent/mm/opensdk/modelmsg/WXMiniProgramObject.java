// Stand-in for the WeChat open SDK's WXMiniProgramObject (com.tencent.mm.opensdk.modelmsg): a plain holder; nothing is shared.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl, userName, path;
    public int miniprogramType;
}
