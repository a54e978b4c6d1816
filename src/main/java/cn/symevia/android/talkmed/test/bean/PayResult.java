/*
 * Copies the resultStatus, result and memo values out of a raw payment result map, ignoring any
 * other keys. A field stays null when its key is absent or the map is null, and toString joins all
 * three.
 */
package cn.symevia.android.talkmed.test.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's payV2 answer (keys resultStatus, result, memo); "9000" alone means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // TextUtils.equals accepts nulls without throwing, so a null key simply matches none of
        // the three names.
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            if (TextUtils.equals(e.getKey(), "resultStatus")) {
                resultStatus = e.getValue();
            } else if (TextUtils.equals(e.getKey(), "result")) {
                result = e.getValue();
            } else if (TextUtils.equals(e.getKey(), "memo")) {
                memo = e.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
