// Stand-in for the WeChat open SDK's ShowMessageFromWX (com.tencent.mm.opensdk.modelmsg): a plain holder; WeChat never sends one here.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() { return 4; }
    }
}
