// Stand-in for Aliyun number-auth's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), which needs a SIM, the carrier and the vendor service: never signs anyone in; the environment check and the token request fail through TokenResultListener.onTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    private static final String NO_SIM = "{\"code\":\"600007\",\"msg\":\"no SIM card / carrier auth not available\"}";
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener l) { listener = l; }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener l) { return new PhoneNumberAuthHelper(l); }

    public void setAuthSDKInfo(String info) { }

    public void setAuthListener(TokenResultListener l) { listener = l; }

    public void setUIClickListener(AuthUIControlClickListener l) { }

    public void setAuthUIConfig(AuthUIConfig config) { }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) { }

    public void removeAuthRegisterXmlConfig() { }

    public void removeAuthRegisterViewConfig() { }

    public String getCurrentCarrierName() { return ""; }

    /**
     * Always fails through onTokenFailed on the main thread, unlike the real helper, which can
     * report success.
     */
    public void checkEnvAvailable(int type) { fail(); }

    public void getLoginToken(Context context, int timeout) { fail(); }

    public void quitLoginPage() { }

    public void hideLoginLoading() { }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onTokenFailed(NO_SIM); });
    }
}
