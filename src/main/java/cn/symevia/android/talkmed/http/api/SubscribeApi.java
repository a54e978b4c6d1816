/*
 * Requests one page of the user's subscriptions. Data models a response block made of a caption, a
 * flag for whether to show it, and a list of Bean entries. Each Bean describes one subscription,
 * and is_follow is the only field a caller can change after it arrives.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

/**
 * 订阅列表
 */
public class SubscribeApi implements IRequestApi {
    /**
     * Both paging fields are primitive ints, so any one not set through its chained setter stays 0
     * when the request is built.
     */
    private int page;
    private int page_size;

    public SubscribeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SubscribeApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/subscribe";
    }

    /**
     * Groups a caption, a show flag and the entry list into one block. Each setter returns this,
     * so a Data can be filled in a single chain.
     */
    public static final class Data{
        private String caption;
        private boolean showcaption;

        public String getCaption() {
            return caption;
        }

        public List<Bean> getList() {
            return list;
        }

        public boolean isShowcaption() {
            return showcaption;
        }

        public Data setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Data setList(List<Bean> list) {
            this.list = list;
            return this;
        }

        public Data setShowcaption(boolean showcaption) {
            this.showcaption = showcaption;
            return this;
        }

        /**
         * Declared public as well as exposed through getList and setList, so code may read or
         * replace the list directly. All three routes share the same reference.
         */
        public  List<Bean> list;
    }
    /**
     * Serializable, so standard Java serialization can carry a whole entry. Every field here must
     * therefore stay serializable, and that includes the BaseAction it holds.
     */
    public static final class Bean implements Serializable {
        private int id;
        private String title;
        private String summary;
        private int sub_total;
        private String subscribe_logo;
        private String call_back;
        private int is_follow;
        private BaseAction action;

        public BaseAction getAction() {
            return action;
        }

        public String getCall_back() {
            return call_back;
        }

        public int getId() {
            return id;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public int getSub_total() {
            return sub_total;
        }

        public String getSubscribe_logo() {
            return subscribe_logo;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter on Bean. It lets a caller change the follow state of an entry it already
         * holds, while every other field stays read-only.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        /**
         * Covers every field except action, so the log output of an entry never shows its
         * BaseAction.
         */
        @Override
        public String toString() {
            return "Bean{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", summary='" + summary + '\'' +
                    ", sub_total=" + sub_total +
                    ", subscribe_logo='" + subscribe_logo + '\'' +
                    ", call_back='" + call_back + '\'' +
                    ", is_follow=" + is_follow +
                    '}';
        }
    }
}
