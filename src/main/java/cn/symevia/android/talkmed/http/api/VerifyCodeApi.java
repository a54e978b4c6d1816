/*
 * Describes the SMS code request at /v1/user/send/sms. It is built through chained setters from a
 * mobile number, a country code, a type, an image code with its image_uniqueid, and a
 * send_sms_debug int.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码
 */
public final class VerifyCodeApi implements IRequestApi {
    /**
     * The TYPE_ constants are the type values defined here; setType accepts any string.
     */
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_FORGET_PASSWORD = "forget_password";

    public static final String TYPE_USER_UPDATE = "user_update";       // 个人信息更新

    private String image_code;
    private String country_code;
    private String type;
    private String mobile;
    private int send_sms_debug;
    /**
     * Same field name as in VerifyCodeImageApi.Bean.
     */
    private String image_uniqueid;

    /**
     * The setters take camelCase arguments but store them into the snake_case fields.
     */
    public VerifyCodeApi setCountryCode(String countryCode){
        this.country_code = countryCode;
        return this;
    }

    public VerifyCodeApi setImageCode(String imageCode){
        this.image_code = imageCode;
        return this;
    }

    public VerifyCodeApi setImageUniqueid(String imageUniqueid){
        this.image_uniqueid = imageUniqueid;
        return this;
    }

    public VerifyCodeApi setMobile(String mobile){
        this.mobile = mobile;
        return this;
    }

    public VerifyCodeApi setSendSmsDebug(int sendSmsDebug){
        this.send_sms_debug = sendSmsDebug;
        return this;
    }

    public VerifyCodeApi setType(String type){
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/v1/user/send/sms";
    }

}
