/*
 * Describes the user update request at /userupdate, which has no version prefix, sending
 * accesstoken and disease_insterest as set through chained setters.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户信息更新接口
 */

public class UserUpdateApi implements IRequestApi{

    private String accesstoken;
    private String disease_insterest;

    public UserUpdateApi setAccesstoken(String accesstoken){
        this.accesstoken = accesstoken;
        return this;
    }

    public UserUpdateApi setDiseaseInsterest(String disease_insterest){
        this.disease_insterest = disease_insterest;
        return this;
    }

    @Override
    public String getApi() {
        return "/userupdate";
    }

    /**
     * Has no fields, so no response data is read into it.
     */
    public final static class Bean {

    }
}
