/*
 * Requests the live page's top layout from a fixed path, with no parameters and no nested response
 * type.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class LiveTopLayoutApi implements IRequestApi {
    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/live_top_layout";
    }
}
