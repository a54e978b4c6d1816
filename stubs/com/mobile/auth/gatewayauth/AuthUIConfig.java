// Stand-in for Aliyun number-auth's AuthUIConfig (com.mobile.auth.gatewayauth): keeps the auth-page settings; the auth page never opens here.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    /**
     * The settings are only stored here and nothing reads them, and this stub's
     * PhoneNumberAuthHelper.setAuthUIConfig drops the config; in the SDK the config passed to
     * setAuthUIConfig styles its login page.
     */
    private final Map<String, Object> values = new HashMap<>();

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        private Builder put(String key, Object value) {
            config.values.put(key, value);
            return this;
        }
        public Builder setAuthPageActIn(String in, String out) { return put("AuthPageActIn", new String[]{in, out}); }
        public Builder setAuthPageActOut(String in, String out) { return put("AuthPageActOut", new String[]{in, out}); }
        public Builder setCheckboxHidden(boolean v) { return put("CheckboxHidden", v); }
        public Builder setDialogBottom(boolean v) { return put("DialogBottom", v); }
        public Builder setDialogHeight(int v) { return put("DialogHeight", v); }
        public Builder setDialogWidth(int v) { return put("DialogWidth", v); }
        public Builder setLogBtnBackgroundPath(String v) { return put("LogBtnBackgroundPath", v); }
        public Builder setLogBtnHeight(int v) { return put("LogBtnHeight", v); }
        public Builder setLogBtnMarginLeftAndRight(int v) { return put("LogBtnMarginLeftAndRight", v); }
        public Builder setLogBtnOffsetY(int v) { return put("LogBtnOffsetY", v); }
        public Builder setLogBtnTextSize(int v) { return put("LogBtnTextSize", v); }
        public Builder setLogBtnToastHidden(boolean v) { return put("LogBtnToastHidden", v); }
        public Builder setLogBtnWidth(int v) { return put("LogBtnWidth", v); }
        public Builder setLogoHeight(int v) { return put("LogoHeight", v); }
        public Builder setLogoHidden(boolean v) { return put("LogoHidden", v); }
        public Builder setLogoImgPath(String v) { return put("LogoImgPath", v); }
        public Builder setLogoOffsetY(int v) { return put("LogoOffsetY", v); }
        public Builder setLogoWidth(int v) { return put("LogoWidth", v); }
        public Builder setNavColor(int v) { return put("NavColor", v); }
        public Builder setNavHidden(boolean v) { return put("NavHidden", v); }
        public Builder setNavReturnHidden(boolean v) { return put("NavReturnHidden", v); }
        public Builder setNumFieldOffsetY(int v) { return put("NumFieldOffsetY", v); }
        public Builder setNumberSize(int v) { return put("NumberSize", v); }
        public Builder setPageBackgroundPath(String v) { return put("PageBackgroundPath", v); }
        public Builder setPrivacyState(boolean v) { return put("PrivacyState", v); }
        public Builder setScreenOrientation(int v) { return put("ScreenOrientation", v); }
        public Builder setSloganOffsetY(int v) { return put("SloganOffsetY", v); }
        public Builder setSloganText(String v) { return put("SloganText", v); }
        public Builder setSloganTextSize(int v) { return put("SloganTextSize", v); }
        public Builder setStatusBarColor(int v) { return put("StatusBarColor", v); }
        public Builder setSwitchAccHidden(boolean v) { return put("SwitchAccHidden", v); }
        public Builder setSwitchAccTextSize(int v) { return put("SwitchAccTextSize", v); }
        public Builder setSwitchOffsetY(int v) { return put("SwitchOffsetY", v); }
        public Builder setWebNavColor(int v) { return put("WebNavColor", v); }
        public Builder setWebViewStatusBarColor(int v) { return put("WebViewStatusBarColor", v); }

        public AuthUIConfig create() { return config; }
    }
}
