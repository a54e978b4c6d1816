/*
 * Describes the request for the user's banners, with type sent as its parameter. It also defines
 * the shape of each banner returned: an id, a title, a cover image and an action to run.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户banner (type: where the banner is shown, 3 = "Me" tab)
 */
public class UserBannerApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/banner";
    }

    /**
     * Sent as a request field. It is 0 if setType is never called.
     */
    private int type;

    public UserBannerApi setType(int type) {
        this.type = type;
        return this;
    }

    public static final class Bean {
        private int id;
        private String title;
        private String cover;
        private BaseAction action;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public BaseAction getAction() {
            return action;
        }
    }
}
