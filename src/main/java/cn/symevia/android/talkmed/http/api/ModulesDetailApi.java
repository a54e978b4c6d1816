/*
 * Requests one module's details from /v1/user/module, chosen by a module kind and an id, and
 * describes the reply as Bean, whose menu reuses CourseDetailApi's Menu type.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 描述：模块详情
 */
public class ModulesDetailApi implements IRequestApi {

    /**
     * Values meant for setModule; the setter accepts any other string as well.
     */
    public static final String MODULE_HOSPITAL = "hospital";
    public static final String MODULE_ORGANIZER = "organizer";
    public static final String MODULE_KEYWORDS = "keywords";

    private String module;
    private String module_id;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/module";
    }

    public ModulesDetailApi setModule(String module) {
        this.module = module;
        return this;
    }

    public ModulesDetailApi setModuleId(String module_id) {
        this.module_id = module_id;
        return this;
    }

    public final static class Bean {

        private String name;
        private String cover;
        private String intro;
        private int id;
        /**
         * An int flag rather than a boolean; its getter keeps the underscore name the reply uses.
         */
        private int is_favorite;
        /**
         * May be null if the reply lacks it; getMenu returns this same list, so edits to it change
         * the Bean.
         */
        private List<CourseDetailApi.Menu> menu;

        public String getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public String getIntro() {
            return intro;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public List<CourseDetailApi.Menu> getMenu() {
            return menu;
        }

        public String getName() {
            return name;
        }
    }

}
