/*
 * Describes the search type request at /v1/user/search_type, which takes a type string; each
 * returned Bean pairs a title with a type string.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 搜索类型
 */
public class UserSearchTypeApi implements IRequestApi {

    /**
     * Null unless setType is called; the setter stores the string as given.
     */
    private String type;

    public UserSearchTypeApi setType(String type) {
        this.type = type;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search_type";
    }

    public final static class Bean {

        private String title;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
