/*
 * Requests disease areas at /disease, outside the /v1 prefix that most other requests here use,
 * passing accesstoken as the only parameter.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /disease
 * 疾病领域
 */
public class DiseaseApi implements IRequestApi {

    private String accesstoken;

    public DiseaseApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }

    @Override
    public String getApi() {
        return "/disease";
    }

}
