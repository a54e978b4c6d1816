/*
 * Fetches share information for one live session, whose id is appended to the path and excluded
 * from the parameters. The Bean returns four Strings (title, sub_title, url and share_img) through
 * getters only.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 获取直播 分享信息
 */
public class LiveShareInfo implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        // If setId is never called, the path carries 0 as the id.
        return "/v1/user/live/" + id + "/share_info ";
    }

    @HttpIgnore
    private int id;

    public LiveShareInfo setId(int id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
        private String title;
        private String url;
        private String sub_title;
        private String share_img;

        public String getShare_img() {
            return share_img;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
