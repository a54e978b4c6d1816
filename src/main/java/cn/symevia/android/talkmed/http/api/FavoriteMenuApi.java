/*
 * Fetches the favorites menu at a fixed path with no parameters; each Bean entry has a module
 * title, a module name and a layout string.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/favorite_menu
 * 收藏菜单
 */
public class FavoriteMenuApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/favorite_menu";
    }

    /**
     * Read-only entry whose three values are strings with getters and no setters.
     */
    public static final class Bean {
        private String module_title;
        private String module_name;
        private String layout;

        public String getModule_title() {
            return module_title;
        }

        public String getModule_name() {
            return module_name;
        }

        public String getLayout() {
            return layout;
        }

        /**
         * Prints module_title and module_name but leaves out layout.
         */
        @NonNull
        @Override
        public String toString() {
            return "Bean{" +
                    "module_title='" + module_title + '\'' +
                    ", module_name='" + module_name + '\'' +
                    '}';
        }
    }

}
