/*
 * Requests whether the current user has a pay password. The answer comes back as the int field
 * has_pay_pwd.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class CheckPayPwdApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/pay/has_pay_password";
    }
    public static final class Bean {


        private int has_pay_pwd;
        public int getHas_pay_pwd() {
            return has_pay_pwd;
        }

    }
}
