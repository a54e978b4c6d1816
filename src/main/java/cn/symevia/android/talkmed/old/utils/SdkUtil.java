package cn.symevia.android.talkmed.old.utils;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import cn.symevia.android.talkmed.other.AppConfig;

/**
 * The legacy screens' SDK access. Consent-gated SDKs are started by util.SdkUtil, which also
 * holds the WeChat API these screens use.
 */
public enum SdkUtil {
    INSTANCE;

    private boolean started;

    /** Sets up what only the legacy screens use: their Logger output (debug builds). */
    public void ininSdk(Application application) {
        // Repeat calls return at once, so the Logger adapter is added only once.
        if (started) {
            return;
        }
        started = true;
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // This is checked on every log call, so a change to the log setting applies
                // immediately.
                return AppConfig.isLogEnable();
            }
        });
    }

    public IWXAPI getmIWXAPI() {
        // This returns the WeChat API held by util.SdkUtil, so old and new screens share one
        // instance.
        return cn.symevia.android.talkmed.util.SdkUtil.INSTANCE.getmIWXAPI();
    }
}
