/*
 * Describes a subscribe request to a fixed endpoint. Its only parameter, sub_id, is set through a
 * chaining setter and stays 0 until set.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class AddSubscribeApi implements IRequestApi {

    private int sub_id;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/add/subscribe";
    }

    public AddSubscribeApi setSubId(int sub_id) {
        this.sub_id = sub_id;
        return this;
    }
}
