// Stand-in for Tencent Bugly's CrashReport (com.tencent.bugly.crashreport): init only records the app id; no crash is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) { CrashReport.appId = appId; }
}
