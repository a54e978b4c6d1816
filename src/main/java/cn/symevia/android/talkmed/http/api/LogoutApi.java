/*
 * Names the logout endpoint; the class has no fields, so it adds no request parameters.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户退出接口
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/v1/user/logout";
    }
}
