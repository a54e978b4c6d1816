// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi): the API it makes finds no WeChat app: registerApp and sendReq answer false (no sign-in, no share, unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) { return false; }

            @Override
            public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
