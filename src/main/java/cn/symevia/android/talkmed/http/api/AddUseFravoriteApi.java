/*
 * Describes a favorite request to a fixed user endpoint, carrying module, module_id and status as
 * parameters that chained setters fill in. Any int that is never set stays 0.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AddUseFravoriteApi implements IRequestApi {

    private String module;
    private int module_id;
    private int status;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/favorite";
    }

    public AddUseFravoriteApi setModule(String module) {
        this.module = module;
        return this;
    }

    public AddUseFravoriteApi setModuleId(int module_id) {
        this.module_id = module_id;
        return this;
    }

    public AddUseFravoriteApi setStatus(int status) {
        this.status = status;
        return this;
    }
}
