// Stand-in for Alipay's PayTask (com.alipay.sdk.app): no payment is made; payV2 answers resultStatus 6001 (user cancelled), i.e. unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> next;

    public PayTask(Activity activity) { }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = next;
        next = null;
        if (r != null) return r;
        r = new HashMap<>();
        r.put("resultStatus", "6001");
        r.put("result", "");
        r.put("memo", "用户中途取消");
        return r;
    }

    /** Test-only: the answer of the next payV2 call (the app never calls this). */
    public static void setNextResult(Map<String, String> result) { next = result; }
}
