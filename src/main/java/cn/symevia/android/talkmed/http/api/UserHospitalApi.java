/*
 * Requests hospitals from /v1/user/hospital, passing pid as the only parameter. Bean returns each
 * hospital's id, name and region_id.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public class UserHospitalApi implements IRequestApi {

    /**
     * Sent as pid and defaults to 0 when setPid is not called.
     */
    private int pid;

    public UserHospitalApi setPid(int pid) {
        this.pid = pid;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/hospital";
    }

    /**
     * Read-only entry: its int fields read as 0 when missing and name reads as null.
     */
    public static final class Bean {
        private int id;
        private String name;
        private int region_id;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRegion_id() {
            return region_id;
        }
    }
}
