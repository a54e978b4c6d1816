/*
 * Requests one page of articles for a speaker. The speaker id goes into the path, and page and
 * page_size go as parameters. Each article is a Bean whose scalar fields are all strings, counts
 * and flags included, plus a BaseAction.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取讲者文章
 */
public class SpeakeArticlesaApi implements IRequestApi {

    /**
     * Left out of the parameters because getApi puts it in the path, e.g. id 7 gives
     * /v1/user/speaker/7/news, with page and page_size sent alongside.
     */
    @HttpIgnore
    private int id;
    private int page;
    private int page_size;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker/" + id + "/news";
    }

    /**
     * The setters return this, so a typical call is setId(7).setPage(1).setPageSize(20); page and
     * page_size stay 0 if left unset.
     */
    public SpeakeArticlesaApi setId(int id) {
        this.id = id;
        return this;
    }

    public SpeakeArticlesaApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SpeakeArticlesaApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public static final class Bean {

        /**
         * Every scalar here is a String, even id, the counts and the is_ flags, so numeric use
         * needs parsing. For example, Integer.parseInt(getView_count()) throws
         * NumberFormatException when the value is null or not numeric.
         */
        private String id;
        private String cover;
        private String category_id;
        private String title;
        private String intro;
        private String content;
        private String description;
        private String from;
        private String link;
        private String speaker_map;
        private String sort;
        private String updated_at;
        private String created_at;
        private String view_count;
        private String liked_count;
        private String is_hot;
        private String is_allow_comment;
        private String is_authentication;
        private String is_allow_transmit;
        /**
         * Passed through as received; nothing in Bean filters articles on it.
         */
        private String deleted_at;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getDescription() {
            return description;
        }

        public String getFrom() {
            return from;
        }

        public String getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public String getIs_allow_comment() {
            return is_allow_comment;
        }

        public String getIs_allow_transmit() {
            return is_allow_transmit;
        }

        public String getIs_authentication() {
            return is_authentication;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public String getLiked_count() {
            return liked_count;
        }

        public String getLink() {
            return link;
        }

        public String getSort() {
            return sort;
        }

        public String getSpeaker_map() {
            return speaker_map;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getView_count() {
            return view_count;
        }
    }
}
