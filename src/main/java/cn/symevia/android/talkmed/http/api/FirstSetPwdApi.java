/*
 * Sets the user's first password at a fixed path, sending password and password_confirm as
 * parameters. This class does not compare the two values.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/password
 * 初次设置密码
 */
public class FirstSetPwdApi implements IRequestApi {

    private String password;
    private String password_confirm;

    public FirstSetPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public FirstSetPwdApi setPasswordConfirm(String password_confirm) {
        this.password_confirm = password_confirm;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/password";
    }

}
