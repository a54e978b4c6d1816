/*
 * Changes the login password at /v1/user/reset_password by sending the old password, the new one
 * and its confirmation. The class only carries the three strings; it never compares password with
 * password_confirm.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：修改登入密码
 */
public final class ResetPasswordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/v1/user/reset_password";
    }

    private String old_password;
    private String password;
    private String password_confirm;

    public ResetPasswordApi setOldPassword(String old_password) {
        this.old_password = old_password;
        return this;
    }

    public ResetPasswordApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordApi setPasswordConfirm(String password_confirm) {
        this.password_confirm = password_confirm;
        return this;
    }
}
