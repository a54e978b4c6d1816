/*
 * Describes a request for the app menu that sends no parameters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AppMenuApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/app_menu";
    }

    /**
     * One menu entry with a default icon, a selected icon, a tag and a text. It has no setters or
     * constructor arguments, so only reflection, such as a JSON parser, can fill it.
     */
    public static final class Bean {
        private String iconDefault;
        private String iconSelected;
        private String tag;
        private String text;

        public String getIconDefault() {
            return iconDefault;
        }

        public String getIconSelected() {
            return iconSelected;
        }

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }
    }
}
