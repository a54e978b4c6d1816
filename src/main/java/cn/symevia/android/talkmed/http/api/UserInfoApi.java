/*
 * Names the relative path user/info and declares a response type with no fields.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi{

    @Override
    public String getApi() {
        return "user/info";
    }

    /**
     * Non-static and empty, so every instance needs an enclosing UserInfoApi and carries no
     * response data.
     */
    public final class Bean{
    }
}
