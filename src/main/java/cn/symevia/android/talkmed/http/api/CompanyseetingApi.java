/*
 * Requests a company's settings, sending a company id and an access token set through chained
 * setters. The response Bean groups four sections. Zhubo, Zhuchiren and Disease each carry a
 * visible string, and Disease also carries a select string. Speak carries a visible string and a
 * menu of entries, each with an int type and a title. The toString methods print these nested
 * sections in turn.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CompanyseetingApi implements IRequestApi {
    private String company_id;
    private String accesstoken;

    @Override
    public String getApi() {
        return "/companyseeting";
    }

    public CompanyseetingApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;

    }

    /**
     * The parameter name comes from the field company_id, not from this method's name, so renaming
     * the field changes what is sent.
     */
    public CompanyseetingApi setCompanyId(String id) {
        this.company_id = id;
        return this;
    }

    public static final class Zhubo {
        private String visible;

        public String getVisible() {
            return visible;
        }

        @Override
        public String toString() {
            return "Zhuchiren{" +
                    "visible='" + visible + '\'' +
                    '}';
        }
    }

    public static final class Zhuchiren {
        private String visible;

        public String getVisible() {
            return visible;
        }

        @Override
        public String toString() {
            return "Zhuchiren{" +
                    "visible='" + visible + '\'' +
                    '}';
        }
    }

    public static final class Disease {
        /**
         * visible and select are strings, not booleans, so callers compare their text.
         */
        private String visible;
        private String select;

        public String getSelect() {
            return select;
        }

        public String getVisible() {
            return visible;
        }

        @Override
        public String toString() {
            return "Disease{" +
                    "visible='" + visible + '\'' +
                    ", select='" + select + '\'' +
                    '}';
        }
    }

    /**
     * A section left unset stays null, so its getter returns null and callers reading visible need
     * a null check.
     */
    public static final class Bean {
        private Zhubo zhubo;
        private Zhuchiren zhuchiren;
        private Disease disease;
        private Speak speak;

        public Disease getDisease() {
            return disease;
        }

        public Speak getSpeak() {
            return speak;
        }

        public Zhubo getZhubo() {
            return zhubo;
        }

        public Zhuchiren getZhuchiren() {
            return zhuchiren;
        }

        @Override
        public String toString() {
            return "Bean{" +
                    "speak=" + speak +
                    ", disease=" + disease +
                    ", zhuchiren=" + zhuchiren +
                    ", zhubo=" + zhubo +
                    '}';
        }
    }

    public static final class Speak {
        /**
         * The order of entries follows the list as parsed; nothing here sorts or filters them by
         * type.
         */
        private List<MenuList> menu;
        private String visible;

        public List<MenuList> getMenu() {
            return menu;
        }

        public String getVisible() {
            return visible;
        }

        @Override
        public String toString() {
            return "Speak{" +
                    "visible='" + visible + '\'' +
                    ", menu=" + menu +
                    '}';
        }

    }

    public static final class MenuList {
        private int type;
        private String title;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "MenuList{" +
                    "type=" + type +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
