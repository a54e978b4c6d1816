/*
 * Pages through a speaker's columns. id is excluded from the parameters and placed in the path by
 * getApi, while page and page_size are sent. Each column arrives as a Bean with an issue number, a
 * redirect string and a BaseAction.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取讲者专栏
 */
public class SpeakerColumnApi implements IRequestApi {

    @HttpIgnore
    private int id;  // 讲者ID
    private int page;
    private int page_size;

    public SpeakerColumnApi setId(int id) {
        this.id = id;
        return this;
    }

    public SpeakerColumnApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SpeakerColumnApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // The setters may run in any order, because id is read only when the path is built; e.g.
        // id 3 gives /v1/user/speaker/3/column.
        return "/v1/user/speaker/" + id + "/column";
    }

    public final static class Bean {

        private int id;
        private String cover;
        private int issue;
        private String title;
        private String desc;
        private String redirect;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public String getCover() {
            return cover;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public int getIssue() {
            return issue;
        }

        public String getRedirect() {
            return redirect;
        }

        public String getTitle() {
            return title;
        }
    }
}
