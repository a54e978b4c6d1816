/*
 * Requests the list of speakers the user follows from a fixed path, sending the page number set
 * through the chainable setPage as its only parameter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 关注的讲者列表
 */
public class FollowSpeakerListApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/follow";
    }

    private int page;

    public FollowSpeakerListApi setPage(int page) {
        this.page = page;
        return this;
    }
}
