package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;

public class CdnhostkeyApi implements IRequestApi, IRequestHost {
    @Override
    public String getApi() {
        return "/cdnhostkey";
    }


    /**
     * This request names its own host and version prefix through IRequestHost. The path from getApi()
     * is relative to it.
     */
    @Override
    public String getHost() {
        return "https://api.service.example/api/v2";
    }

    public static final class Bean {


        private String url;
        private String key;

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }

    }
}
