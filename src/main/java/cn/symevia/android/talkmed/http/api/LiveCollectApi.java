/*
 * Sends a collect request for one live item identified by the id in the path; the response Bean
 * carries one int, collect.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 收藏/取消收藏
 */
public class LiveCollectApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/" + id + "/collect ";
    }

    @HttpIgnore
    private int id;

    public LiveCollectApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
        private int collect;

        public int getCollect() {
            return collect;
        }
    }
}
