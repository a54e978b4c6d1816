/*
 * Sends a device number to /v1/user/device; it is set through a chained setter and stays null
 * until then.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 用户设备
 */
public class UserDeviceApi implements IRequestApi {
    private String device_num;

    public UserDeviceApi setDeviceNum(String device_num) {
        this.device_num = device_num;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/device";
    }
}
