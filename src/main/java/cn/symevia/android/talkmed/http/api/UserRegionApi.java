/*
 * Describes the region request at /v1/user/region, which takes a pid set through setPid; each
 * returned region is a Bean with id, name and parent_id.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 获取地区
 */
public class UserRegionApi implements IRequestApi {

    /**
     * Left at 0 when setPid is never called.
     */
    private int pid;

    public UserRegionApi setPid(int pid) {
        this.pid = pid;
        return this;
    }


    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/region";
    }

    public final static class Bean {

        private int id;
        private String name;
        private int parent_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParent_id() {
            return parent_id;
        }
    }
}
