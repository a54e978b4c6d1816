/*
 * Request for the history path; it has no fields, so no parameters are sent.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/history 删除历史
 */
public class DeleteHistoryApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/history";
    }

}
