/*
 * Describes the search word reminder request at /v1/user/search_word_remind, built from page, type
 * and word through chained setters; each returned Bean holds an id and a word.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 搜索提醒
 */

public class UserSearchWordApi implements IRequestApi {
    /**
     * page stays 0, and type and word stay null, unless their setters are called.
     */
    private int page;
    private String type;
    private String word;

    public UserSearchWordApi setPage(int page){
        this.page = page;
        return this;
    }

    public UserSearchWordApi setType(String type){
        this.type = type;
        return this;
    }

    public UserSearchWordApi setWord(String word){
        this.word = word;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search_word_remind";
    }

    public final static class Bean {

        private int id;
        private String word;

        public int getId() {
            return id;
        }

        public String getWord() {
            return word;
        }
    }
}
