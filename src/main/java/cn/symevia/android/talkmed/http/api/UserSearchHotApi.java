/*
 * Describes the hot search word request at /v1/user/hot_search_word, filtered by a type string;
 * each returned word is a Bean that can be shown in a marquee view.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.sunfusheng.marqueeview.IMarqueeItem;

/**
 * 热搜
 */
public class UserSearchHotApi implements IRequestApi {

    private String type;

    public UserSearchHotApi setType(String type){
        this.type = type;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/hot_search_word";
    }

    public final static class Bean implements IMarqueeItem {

        private int id;
        private String word;
        /**
         * The only Bean field with a setter, so it can be changed after parsing.
         */
        private boolean isDelete;

        public int getId() {
            return id;
        }

        public String getWord() {
            return word;
        }

        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        /**
         * Supplies the marquee text, which is the word itself.
         */
        @Override
        public CharSequence marqueeMessage() {
            return word;
        }
    }
}
