// Stand-in for Aliyun number-auth's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), which needs a SIM, the carrier and the vendor service: never signs anyone in; the environment check and the token request fail through TokenResultListener.onTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    private static final String NO_SIM = "{\"code\":\"600007\",\"msg\":\"no SIM card / carrier auth not available\"}";
    private TokenResultListener listener;
    private AuthUIControlClickListener uiListener;
    private AuthUIConfig uiConfig;
    private AuthRegisterXmlConfig xmlConfig;
    private String sdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener l) { listener = l; }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener l) { return new PhoneNumberAuthHelper(l); }

    public void setAuthSDKInfo(String info) { sdkInfo = info; }

    public void setAuthListener(TokenResultListener l) { listener = l; }

    public void setUIClickListener(AuthUIControlClickListener l) { uiListener = l; }

    public void setAuthUIConfig(AuthUIConfig config) { uiConfig = config; }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { xmlConfig = config; }

    public void removeAuthRegisterXmlConfig() { xmlConfig = null; }

    public void removeAuthRegisterViewConfig() { }

    public String getCurrentCarrierName() { return ""; }

    public void checkEnvAvailable(int type) { fail(); }

    public void getLoginToken(Context context, int timeout) { fail(); }

    public void quitLoginPage() { }

    public void hideLoginLoading() { }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onTokenFailed(NO_SIM); });
    }
}
