// Stand-in for the WeChat open SDK's SendAuth (com.tencent.mm.opensdk.modelmsg): plain request/response holders; no one is signed in.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope, state;

        @Override
        public int getType() { return 1; }
    }

    public static class Resp extends BaseResp {
        public String code, state;

        @Override
        public int getType() { return 1; }
    }
}
