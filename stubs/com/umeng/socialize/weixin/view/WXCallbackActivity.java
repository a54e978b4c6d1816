// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view): the WeChat entry activity base; no WeChat app calls it here, so no one is signed in.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    /**
     * The Umeng class hands the intent to its WeChat handler here; this stub does not.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    public void onReq(BaseReq req) { }

    public void onResp(BaseResp resp) { finish(); }
}
