/*
 * Points a parameterless request at /v1/user/personal_info; no reply type is declared alongside
 * it.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取用户信息
 */
public class PersonalInfoApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/personal_info";
    }

}
