/*
 * Describes the news category request at /v1/user/news/category. It sends no parameters of its
 * own, and each returned category is read into a Bean holding id, sort and title.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 信息咨询 频道
 */
public class UserNewsCategoryApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/news/category";
    }

    public static final class Bean {

        private int id;
        private int sort;
        private String title;

        public int getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Prints title before sort, not in field order.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", sort=" + sort +
                    '}';
        }
    }
}
