/*
 * Describes the paged expert list request at /v1/user/speaker, filtered by department_id and paged
 * by page and page_size, all set through chained setters.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取专家列表
 */

public class UserSpeakerApi implements IRequestApi {

    /**
     * All three ints are 0 unless their setters are called.
     */
    private int department_id;
    private int page;
    private int page_size;

    public UserSpeakerApi setDepartmentId(int department_id){
        this.department_id = department_id;
        return this;
    }

    public UserSpeakerApi setPage(int page){
        this.page = page;
        return this;
    }

    public UserSpeakerApi setPageSize(int page_size){
        this.page_size = page_size;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/speaker";
    }
}
