/*
 * Sends a launch token and its expiry to /launchlogin, taking its host from the inherited
 * LunchServer, so the path is appended to that server's /desktop/v1 base.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 使用 {@link LunchServer} 的服务器地址
 */
public class LunchLoginApi extends LunchServer implements IRequestApi {

    private String launch_token;
    private String token_expire;

    @NonNull
    @Override
    public String getApi() {
        return "/launchlogin";
    }

    public LunchLoginApi setLaunchToken(String launch_token) {
        this.launch_token = launch_token;
        return this;
    }

    public LunchLoginApi setTokenExpire(String token_expire) {
        this.token_expire = token_expire;
        return this;
    }

}
