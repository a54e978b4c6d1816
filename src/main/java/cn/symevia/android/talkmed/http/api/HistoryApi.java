/*
 * Builds a request to the user history endpoint and defines the shape of one history entry. The
 * MODULE_* constants are the strings meant for the module field. Module, module id and name, page,
 * page size and an update timestamp become request parameters. Every setter returns this, so a
 * caller chains only the ones it needs; any int field left unset stays 0 and any String stays
 * null. Bean is filled only through its constructor, whose argument order (id, title, module,
 * module_id, cover) differs from its field order, so arguments must be passed by position with
 * care.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 历史数据
 */
public class HistoryApi implements IRequestApi {

    /**
     * Values meant for setModule; the field is a plain String, so nothing here restricts it to
     * these constants.
     */
    public static final String MODULE_SUBSCRIBES = "subscribes";
    public static final String MODULE_COURSE = "course";
    public static final String MODULE_LIVE = "live";
    public static final String MODULE_SPEAKER = "speaker";
    public static final String MODULE_HOSPITAL = "hospital";
    public static final String MODULE_ORGNIZER = "organizer"; //主办方
    public static final String MODULE_NEWS = "news"; //资讯
    public static final String MODULE_COLUMN = "column"; // 专栏

    @NonNull
    @Override
    public String getApi() {
        return "/v2/user/history";
    }

    private String module;
    private int module_id;
    private String module_name;

    private int page;
    private int page_size;

    private String updated_at;

    public HistoryApi setModule(String module) {
        this.module = module;
        return this;
    }

    public HistoryApi setModule_id(int module_id) {
        this.module_id = module_id;
        return this;
    }

    public HistoryApi setModule_name(String module_name) {
        this.module_name = module_name;
        return this;
    }

    public HistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HistoryApi setPage_size(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public HistoryApi setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    /**
     * Here module is a long, while the request's module is one of the String constants above, so
     * the two cannot be compared directly.
     */
    public static final class Bean {

        private String cover;
        private long id;
        private long module;
        private long module_id;
        private String title;

        public Bean(long id, String title, long module, long module_id, String cover) {
            this.id = id;
            this.title = title;
            this.module = module;
            this.module_id = module_id;
            this.cover = cover;
        }

        public String getCover() {
            return cover;
        }

        public long getId() {
            return id;
        }

        public long getModule() {
            return module;
        }

        public long getModule_id() {
            return module_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
