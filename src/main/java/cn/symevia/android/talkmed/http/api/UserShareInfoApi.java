/*
 * Describes the share info request at /v2/user/share_info, which names what to share by a module
 * string and a numeric module id. The response Bean carries the share texts, images, url, path and
 * several int type codes. Unlike the other Beans here, it has a chained setter for every field, so
 * a share payload can also be built or adjusted in code.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 分享专家和课程
 */
public class UserShareInfoApi implements IRequestApi {

    /**
     * The three SHARE_ constants are the module values defined here; setModule accepts any string
     * without checking it.
     */
    public static final String SHARE_SPEAKER = "speaker";
    public static final String SHARE_COURSE = "course";
    public static final String SHARE_LIVE = "live";

    private String module;
    /**
     * A long, so ids beyond the int range fit; it is 0 when setModuleId is not called.
     */
    private long module_id;

    public UserShareInfoApi setModule(String module){
        this.module = module;
        return this;
    }

    public UserShareInfoApi setModuleId(long module_id){
        this.module_id = module_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v2/user/share_info";
    }

    public final static class Bean {

        /**
         * Thirteen fields, each with a getter and a setter; when not filled, ints default to 0,
         * the boolean to false and strings to null.
         */
        private String path;
        /**
         * platform_type, share_type and type are separate int codes, each read and set on its own.
         */
        private int platform_type;
        private String share_icon;
        private String share_img;
        private String share_title;
        private int share_type;
        private String sub_title;
        /**
         * thumb_share_img is a separate string from share_img; setting one leaves the other
         * unchanged.
         */
        private String thumb_share_img;
        private String title;
        private int type;
        private String url;
        private String user_name;
        /**
         * Read through isWith_share_ticket, which follows the boolean getter pattern rather than
         * get.
         */
        private boolean with_share_ticket;

        public String getPath() {
            return path;
        }

        public int getPlatform_type() {
            return platform_type;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public String getShare_img() {
            return share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public int getShare_type() {
            return share_type;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getThumb_share_img() {
            return thumb_share_img;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUser_name() {
            return user_name;
        }

        public boolean isWith_share_ticket() {
            return with_share_ticket;
        }

        /**
         * Each setter assigns its field and returns this Bean, so calls can be chained, for
         * example new UserShareInfoApi.Bean().setTitle(t).setUrl(u).
         */
        public Bean setPath(String path) {
            this.path = path;
            return this;
        }

        public Bean setPlatform_type(int platform_type) {
            this.platform_type = platform_type;
            return this;
        }

        public Bean setShare_icon(String share_icon) {
            this.share_icon = share_icon;
            return this;
        }

        public Bean setShare_img(String share_img) {
            this.share_img = share_img;
            return this;
        }

        public Bean setShare_title(String share_title) {
            this.share_title = share_title;
            return this;
        }

        public Bean setShare_type(int share_type) {
            this.share_type = share_type;
            return this;
        }

        public Bean setSub_title(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Bean setThumb_share_img(String thumb_share_img) {
            this.thumb_share_img = thumb_share_img;
            return this;
        }

        public Bean setTitle(String title) {
            this.title = title;
            return this;
        }

        public Bean setType(int type) {
            this.type = type;
            return this;
        }

        public Bean setUrl(String url) {
            this.url = url;
            return this;
        }

        public Bean setUser_name(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Bean setWith_share_ticket(boolean with_share_ticket) {
            this.with_share_ticket = with_share_ticket;
            return this;
        }
    }
}
