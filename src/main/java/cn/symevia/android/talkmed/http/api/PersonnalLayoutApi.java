/*
 * Points a parameterless request at /v1/user/personal_layout; no reply type is declared alongside
 * it.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取企业布局模块
 */
public class PersonnalLayoutApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/personal_layout";
    }
}
