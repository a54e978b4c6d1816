/*
 * Requests the disease areas for one company at /companydisease, sending accesstoken and
 * company_id as parameters. company_id is a String, and both values stay null unless set.
 */
package cn.symevia.android.talkmed.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /companydisease
 * 公司相关疾病领域
 */
public class DiseaseCompanyApi implements IRequestApi {

    private String accesstoken;
    private String company_id;

    public DiseaseCompanyApi setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
        return this;
    }
    public DiseaseCompanyApi setCompanyId(String company_id) {
        this.company_id = company_id;
        return this;
    }

    @Override
    public String getApi() {
        return "/companydisease";
    }

}
