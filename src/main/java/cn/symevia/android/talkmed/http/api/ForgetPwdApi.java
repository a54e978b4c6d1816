/*
 * Describes the password-reset request: a fixed path plus four String fields (the account, the new
 * password, its confirmation and an SMS verification token). Each field is filled by a setter that
 * returns this, so the calls can be chained before the request is sent.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class ForgetPwdApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/forget_password";
    }

    private String account;
    private String password;
    private String password_confirm;
    private String sms_verified_token;

    public ForgetPwdApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public ForgetPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public ForgetPwdApi setPassword_confirm(String password_confirm) {
        this.password_confirm = password_confirm;
        return this;
    }

    public ForgetPwdApi setSms_verified_token(String sms_verified_token) {
        this.sms_verified_token = sms_verified_token;
        return this;
    }
}
