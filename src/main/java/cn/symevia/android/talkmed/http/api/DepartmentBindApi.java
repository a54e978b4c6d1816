/*
 * Describes a JSON request to the user's personal info path that carries the chosen department
 * ids. Both setters return the request itself, so calls chain.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * 绑定用户科室：把所选科室 id 写入个人资料的 department_ids（JSON 提交）
 */
public class DepartmentBindApi implements IRequestApi, IRequestType {

    /**
     * Named exactly as the key sent in the JSON body. It stays null if no setter is called.
     */
    private List<Integer> department_ids;

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/personal_info";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public DepartmentBindApi setDepartmentIds(List<Integer> ids) {
        this.department_ids = ids;
        return this;
    }

    public DepartmentBindApi setIds(List<Integer> ids) {
        return setDepartmentIds(ids);
    }
}
