// Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): a plain request holder; no one is signed in.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;

        @Override
        public int getType() { return 1; }
    }
}
