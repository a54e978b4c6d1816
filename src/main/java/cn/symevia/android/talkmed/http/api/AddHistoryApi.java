/*
 * Describes a request to the user history endpoint, built with chained setters that each return
 * this. The MODULE_ string constants name modules for callers to pass in, though nothing here ties
 * them to setModule. The nested Bean holds one history entry with read-only accessors. The HTTP
 * library reads request fields by reflection and uses their names as parameter keys, so renaming a
 * field changes what the server receives.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AddHistoryApi implements IRequestApi {

    public static final String MODULE_COURSE = "course";
    public static final String MODULE_COLUMN = "column";
    public static final String MODULE_NEWS = "news";
    public static final String MODULE_LIVE = "live";
    public static final String MODULE_SPEAKER = "speaker";
    public static final String MODULE_ORGNIZER = "organizer";
    public static final String MODULE_HOSPITAL = "hospital";
    public static final String MODULE_SUBSCRIBES = "subscribes";


    /**
     * These fields have no getters and are read by the HTTP library through reflection; unset ints
     * stay 0 and unset strings stay null.
     */
    private String module;
    private int module_id;
    private String module_name;
    private int page;
    private int page_size;
    private String updated_at;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/history";
    }

    public AddHistoryApi setModule(String module) {
        this.module = module;
        return this;
    }

    public AddHistoryApi setModuleId(int module_id) {
        this.module_id = module_id;
        return this;
    }

    public AddHistoryApi setModuleName(String module_name) {
        this.module_name = module_name;
        return this;
    }


    public AddHistoryApi setPage(int page) {
        this.page = page;
        return this;
    }

    public AddHistoryApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }

    public AddHistoryApi setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    /**
     * History entry whose fields are set once in the constructor, and no shown method changes them
     * afterwards. Here module is a long, unlike the String module of the request.
     */
    public final static class Bean {
        private long id;
        private String title;
        private long module;
        private long module_id;
        private String cover;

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
