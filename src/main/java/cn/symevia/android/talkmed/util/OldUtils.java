/*
 * Keeps the server's device binding and cached user profile in step with login state, using OkGo
 * form POSTs to ApiUrl endpoints that each carry the stored access token and the platform name.
 * toLogin fires bind, device upload and profile refresh one after another without waiting, so
 * their responses may arrive in any order; toLogOut unbinds and then clears the stored user. The
 * device calls only log their outcome, while refreshUserInfo writes a successful profile back to
 * user preferences.
 */
package cn.symevia.android.talkmed.util;

import android.content.Context;

import cn.symevia.android.talkmed.old.model.bean.UserViewBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.SystemUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 旧版设备绑定与用户信息刷新
 */
public enum OldUtils {
    INSTANCE;

    public static final String TAG = "Easy";

    /***
     *
     * 上传设备信息
     */
    public final void uploadDeviceInfo() {
        XLog.e(TAG, "pushService.getDeviceId():deviceId");
        XLog.e(TAG, "SystemUtil.getDeviceId:" + SystemUtil.getDeviceId());

        // Requests are tagged with this singleton so OkGo can cancel them together by that tag;
        // the token is read here, when the request is built.
        OkGo.<String>post(ApiUrl.DEVICES)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("uuid", SystemUtil.getDeviceId())
                .params("systemversion", SystemUtil.getSystemVersion())
                .params("appversion", "5.6.4")
                .params("devicestype", SystemUtil.getModel())//手机型号
                .params("pushservice", 1)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DEVICES onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "DEVICES onSuccess:" + s);

                    }
                });
    }


    /***
     *
     * 绑定设备，用于登录后
     */
    public final void bindDevice() {
        XLog.e(TAG, "getAccessToken");

        // Sends the same token and platform plus the device id under device_id; the response is
        // only logged, so a failed bind is not retried.
        OkGo.<String>post(ApiUrl.DEVICEREGISTER)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("device_id", SystemUtil.getDeviceId())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DEVICEREGISTER onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "DEVICEREGISTER onSuccess:" + s);

                    }
                });
    }

    /**
     * 解除设备绑定，用于登出后
     */
    public final void unbindDevice() {
        XLog.e(TAG, "getAccessToken");

        OkGo.<String>post(ApiUrl.DEVICEUNBIND)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("device_id", SystemUtil.getDeviceId())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "DEVICEUNBIND onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "DEVICEUNBIND onSuccess:" + s);

                    }
                });
    }

    /**
     * 刷新用户详情
     *
     * @param mContext 上下文
     */
    public void refreshUserInfo( final Context mContext) {

        // Tagged with the caller's context rather than the singleton, so it can be cancelled along
        // with that screen's other requests.
        OkGo.<String>post(ApiUrl.USER_VIEW).tag(mContext)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "USER_VIEW onSuccess:" + response + "|" + s);
                        // fastjson maps the body onto UserViewBean only to read its code; any code
                        // other than 200 leaves the stored profile unchanged.
                        UserViewBean userViewBean = JSON.parseObject(s, UserViewBean.class);
                        if (userViewBean.getCode() == 200) {
                            // The body is parsed again as a generic tree so the whole data object
                            // is kept, then wrapped under user_detail before saving, e.g.
                            // {"code":200,"data":{...}} is saved as {"user_detail":{...}}.
                            JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
                            JSONObject json = new JSONObject();
                            json.put("user_detail", jsonObject);
                            //保存用户信息
                            PreferencesFactory.getsUserPreferences().saveUserInfo(json);
                            XLog.e(TAG, "userId refreshUserInfo" + PreferencesFactory.getsUserPreferences().getUserId());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "USER_VIEW onError:" + e);
                    }
                });
    }

    /**
     * 退出登录：解除设备绑定并清除用户信息
     */
    public void toLogOut() {
        // Order matters: unbindDevice reads the access token while building its request, so the
        // unbind is sent with the token as it stood before removeUserInfo runs.
        unbindDevice();
        PreferencesFactory.getsUserPreferences().removeUserInfo();
    }


    /**
     * 登录后绑定设备、上传设备信息并刷新用户信息
     */
    public void toLogin(Context mContext) {

        // Each call returns right after queuing its request, so refreshUserInfo does not wait for
        // the binding to finish.
        bindDevice();
        uploadDeviceInfo();
        refreshUserInfo(mContext);
    }

    /**
     * 刷新用户信息
     */
    public void toRefresh(Context mContext) {
        refreshUserInfo(mContext);

    }

    public void toCommon(Context mContext) {


    }

    public void toLunchLogin(Context mContext) {


    }
}
