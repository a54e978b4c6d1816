/*
 * Describes the search history delete request, which shares the /v1/user/search_log path with
 * UserSearchHistoryApi but sends its fields as a JSON body, as getBodyType declares.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * 搜索历史删除
 */

public class UserSearchDeleteApi implements IRequestApi, IRequestType {
    /**
     * An int flag rather than a boolean; it is 0 when setDeleteAll is not called.
     */
    private int delete_all;    // 是否删除所有
    private List<Integer> delete_ids;

    public UserSearchDeleteApi setDeleteAll(int delete_all){
        this.delete_all = delete_all;
        return this;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public UserSearchDeleteApi setDeleteIds(List<Integer> delete_ids){
        this.delete_ids = delete_ids;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/search_log";
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
