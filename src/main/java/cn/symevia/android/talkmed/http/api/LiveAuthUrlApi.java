/*
 * Fetches an authenticated playback URL for one live or on-demand item; the id goes into the path,
 * and the Bean returns the single url field.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 获取直播/点播 鉴权地址
 */
public class LiveAuthUrlApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/" + id + "/auth_url ";
    }

    @HttpIgnore
    private int id;

    public LiveAuthUrlApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
