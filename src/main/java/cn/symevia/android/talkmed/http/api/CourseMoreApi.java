/*
 * Request for the more-courses list at a fixed path. dep_val and page are sent as parameters, and
 * they stay null and 0 when their setters are not called.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/more_course 课程 更多
 */
public class CourseMoreApi implements IRequestApi {
    private String dep_val;
    private int page;

    public CourseMoreApi setDepVal(String dep_val) {
        this.dep_val = dep_val;
        return this;
    }

    public CourseMoreApi setPage(int page) {
        this.page = page;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/more_course";
    }

}
