/*
 * Fetches the user advertisement from /v1/user/ad with no parameters. Bean exposes the ad's id,
 * title, cover, type, duration and action through getters only.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户广告
 */
public class UserAdApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/ad";
    }

    /**
     * Read-only response entry: it has getters and no setters. type and duration are primitive
     * ints, so a missing value reads as 0.
     */
    public static final class Bean {
        private int id;

        public BaseAction getAction() {
            return action;
        }

        public String getCover() {
            return cover;
        }

        public int getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * These fields are declared after the getters that read them; the order has no effect on
         * behaviour.
         */
        private String title;
        private String cover;
        private int type;
        private int duration;
        private BaseAction action;

        @Override
        public String toString() {
            return "Bean{" + "id=" + id + ", title='" + title + '\'' + ", cover='" + cover + '\'' + ", type=" + type + ", duration=" + duration + ", action=" + action + '}';
        }
    }
}
