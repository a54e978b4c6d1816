/*
 * Describes the department list request at /v2/user/department, which takes one used_location int
 * set through setUsedLocation and left at 0 otherwise.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取科室列表
 */

public class V2DepartmentListApi implements IRequestApi {

    private int used_location;   // 使用位置

    public V2DepartmentListApi setUsedLocation(int used_location){
        this.used_location = used_location;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v2/user/department";
    }


}
