/*
 * Sends a subscribe request for one live session, whose id goes into the path; the response Bean
 * holds a single int subscribe value.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 关注/取消关注
 */
public class LiveSubscribeApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/" + id + "/subscribe";
    }

    @HttpIgnore
    private int id;

    public LiveSubscribeApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
        private int subscribe;

        public int getSubscribe() {
            return subscribe;
        }
    }
}
