/*
 * Submits a sign-in for one live session, identified by the id in the path. The Bean returns the
 * user_id plus two avatar values, avatar and avatar_url, kept as separate Strings.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class LiveSignApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live/" + id + "/sign";
    }

    @HttpIgnore
    private int id;

    public LiveSignApi setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private int user_id;
        private String avatar;
        private String avatar_url;

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public int getUser_id() {
            return user_id;
        }
    }
}
