/*
 * Describes a paged request for the appraisals of one course. The id goes into the URL path and is
 * kept out of the parameters by @HttpIgnore, while page is sent as a parameter. Bean holds one
 * appraisal and can only be filled by reflection, since it has no setters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppraiseApi implements IRequestApi {

    /**
     * Must be set before getApi runs; if it is left at 0, the path becomes
     * /v1/user/course/0/appraise.
     */
    @HttpIgnore
    private int id;

    private int page;

    public AppraiseApi setId(int id) {
        this.id = id;
        return this;
    }

    public AppraiseApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // With id 42, for example, this yields /v1/user/course/42/appraise.
        return "/v1/user/course/" + id + "/appraise";
    }


    /**
     * Appraisal record with author, star count, tag list and timestamps. deleted_at is exposed as
     * a plain string, and getTag returns null when the field was never filled.
     */
    public static final class Bean {

        private String avatar;
        private int comment_id;
        private String content;
        private String created_at;
        private int customer_id;
        private String deleted_at;
        private int id;
        private int module;
        private int module_id;
        private String nickname;
        private int star;
        private String updated_at;
        private List<String> tag;


        public String getAvatar() {
            return avatar;
        }

        public int getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public int getId() {
            return id;
        }

        public int getModule() {
            return module;
        }

        public int getModule_id() {
            return module_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStar() {
            return star;
        }

        public List<String> getTag() {
            return tag;
        }

        public String getUpdated_at() {
            return updated_at;
        }
    }

}
