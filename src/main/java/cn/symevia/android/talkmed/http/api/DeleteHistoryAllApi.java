/*
 * Clears all history at a fixed path, sending module as the only parameter; module is null when
 * setModule is not called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/history/all 清空历史
 */
public class DeleteHistoryAllApi implements IRequestApi {


    private String module;

    public DeleteHistoryAllApi setModule(String module) {
        this.module = module;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/history/all";
    }

}
