// Stand-in for Alipay's PayTask (com.alipay.sdk.app): no payment is made; payV2 answers resultStatus 6001 (user cancelled), i.e. unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) { }

    /**
     * orderInfo and showLoading are ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("result", "");
        r.put("memo", "用户中途取消");
        return r;
    }
}
