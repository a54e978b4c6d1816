/*
 * Follows or unfollows a speaker. The id goes into the path, and status is the only parameter
 * sent; it stays 0 unless setStatus is called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 描述：关注&取消关注 讲者
 */
public class SpeakerFollowApi implements IRequestApi {

    @HttpIgnore
    private int id;  // 讲者ID
    private int status;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker/" + id + "/follow";
    }

    public SpeakerFollowApi setId(int id) {
        this.id = id;
        return this;
    }

    public SpeakerFollowApi setStatus(int status) {
        this.status = status;
        return this;
    }

}
