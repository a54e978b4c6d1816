/*
 * Pages through a speaker's courses at /v1/user/speaker/{id}/course. The id is built into the
 * path, not sent as a parameter, and the class declares no reply type.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 描述：获取讲者课程
 */
public class SpeakerCourseApi implements IRequestApi {

    @HttpIgnore
    private int id;  // 讲者ID
    private int page;  // 页码
    private int page_size;  // 分页大小

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker/" + id + "/course";
    }

    public SpeakerCourseApi setId(int id) {
        this.id = id;
        return this;
    }

    public SpeakerCourseApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SpeakerCourseApi setPageSize(int page_size) {
        this.page_size = page_size;
        return this;
    }
}
