/*
 * Fetches the history menu from a fixed path with no parameters; each Bean pairs a module_name
 * with a module_title and exposes them only through getters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 历史数据菜单
 */
public class HistoryMenuApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/history/menu";
    }

    public static final class Bean {

        private String module_name;
        private String module_title;

        public String getModule_name() {
            return module_name;
        }

        public String getModule_title() {
            return module_title;
        }
    }
}
