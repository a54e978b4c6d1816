/*
 * Fetches company branding from /v1/user/personal_company; the request carries no parameters, and
 * the reply is read through Bean.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取公司品牌信息
 */
public class PersonalCompanyApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/personal_company";
    }

    public final static class Bean {

        /**
         * Images come in several sizes: banner full, medium and small; icon plain, small and
         * medium; logo plain and small. A caller picks the one that fits its view, and any of them
         * may be null if the reply leaves it out.
         */
        private int uas_company_id;
        private String title;
        private String url;
        private String banner_path;
        private String banner_medium_path;
        private String banner_small_path;
        private String company_path;
        private String logo;
        private String logo_small;
        private String icon;
        private String icon_small;
        private String icon_medium;

        public String getBanner_medium_path() {
            return banner_medium_path;
        }

        public String getBanner_path() {
            return banner_path;
        }

        public String getBanner_small_path() {
            return banner_small_path;
        }

        public String getCompany_path() {
            return company_path;
        }

        public String getIcon() {
            return icon;
        }

        public String getIcon_medium() {
            return icon_medium;
        }

        public String getIcon_small() {
            return icon_small;
        }

        public String getLogo() {
            return logo;
        }

        public String getLogo_small() {
            return logo_small;
        }

        public String getTitle() {
            return title;
        }

        public int getUas_company_id() {
            return uas_company_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
