/*
 * Binds a device to the user at /v1/user/user_device, sending the device number together with an
 * int subscribe value.
 */
package cn.symevia.android.talkmed.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * 设备绑定
 */
public class UserDeviceBindApi implements IRequestApi {
    private String device_num;
    /**
     * A primitive int, so it is sent as 0 unless setSubscribe is called.
     */
    private int subscribe;

    public UserDeviceBindApi setDeviceNum(String device_num) {
        this.device_num = device_num;
        return this;
    }

    public UserDeviceBindApi setSubscribe(int subscribe) {
        this.subscribe = subscribe;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/v1/user/user_device";
    }
}
