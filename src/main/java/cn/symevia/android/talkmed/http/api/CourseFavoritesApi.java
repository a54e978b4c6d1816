/*
 * Request for favoriting a course. The id goes into the path /v1/user/course/favorites/{id}, while
 * status, which is not marked @HttpIgnore, is sent as a request parameter.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *
 * /v1/user/course/favorites/:id 课程收藏
 */
public class CourseFavoritesApi implements IRequestApi {


    @HttpIgnore
    private int id;
    private int status;

    public CourseFavoritesApi setId(int id) {
        this.id = id;
        return this;
    }

    public CourseFavoritesApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/course/favorites/"+id;
    }

}
