/*
 * Sends phone, code and preCode to the user/phone path; each field stays null until its chained
 * setter runs.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：发送验证码
 */
public final class PhoneApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/phone";
    }

    private String code;
    private String phone;
    private String preCode;

    public PhoneApi setCode(String code) {
        this.code = code;
        return this;
    }

    public PhoneApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PhoneApi setPreCode(String preCode) {
        this.preCode = preCode;
        return this;
    }
}
