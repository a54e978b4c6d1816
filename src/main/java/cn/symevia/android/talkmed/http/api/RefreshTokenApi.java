/*
 * Sends a refresh token to /v1/user/refresh/token; the field stays null until setRefreshToken
 * runs.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class RefreshTokenApi implements IRequestApi {

    private String refresh_token;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/refresh/token";
    }

    public RefreshTokenApi setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

}
