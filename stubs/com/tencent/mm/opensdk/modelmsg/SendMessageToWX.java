// Stand-in for the WeChat open SDK's SendMessageToWX (com.tencent.mm.opensdk.modelmsg): a plain request holder; nothing is shared.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0, WXSceneTimeline = 1, WXSceneFavorite = 2;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() { return 2; }
    }
}
