/*
 * Request whose whole path comes from setApi. Only page is sent as a parameter, because api is
 * marked @HttpIgnore.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *
 * 课程栏目 推荐栏目 URL 由 api 指定
 */
public class CourseRecommedApi implements IRequestApi {

    @HttpIgnore
    private String api;




    private int page;
    public CourseRecommedApi setApi(String api) {
        this.api = api; return this;
    }

    public CourseRecommedApi setPage(int page) {
        this.page = page; return this;
    }

    @NonNull
    @Override
    public String getApi() {
        // Returns the stored value unchanged, so setApi must be called first or the path is null.
        return api;
    }

}
