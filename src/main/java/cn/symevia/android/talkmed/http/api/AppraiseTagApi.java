/*
 * Describes a request for appraisal tags that sends no parameters. Each Bean pairs a star value
 * with a title and a list of tag strings, and can only be filled by reflection because it has no
 * setters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppraiseTagApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/course/appraise_tag";
    }

    public static final class Bean {
        private List<String> content;
        private int star;
        private String title;

        public List<String> getContent() {
            return content;
        }

        public int getStar() {
            return star;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Prints star first, even though it is declared after content.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "star=" + star +
                    ", title='" + title + '\'' +
                    ", content=" + content +
                    '}';
        }
    }
}
