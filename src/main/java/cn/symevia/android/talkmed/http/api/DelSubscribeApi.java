/*
 * Deletes a subscription by calling a fixed path with sub_id as the only parameter; sub_id is 0
 * unless setSubId is called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/del/subscribe 删除订阅
 */
public class DelSubscribeApi implements IRequestApi {

    private int sub_id;


    public DelSubscribeApi setSubId(int sub_id) {
        this.sub_id = sub_id;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/del/subscribe";
    }

}
