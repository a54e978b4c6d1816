/*
 * Keeps the stored login state in step with server replies and token expiry times, all read and
 * written through the shared user preferences. checkCode reads the numeric code of a raw JSON
 * reply and then either clears the stored user and broadcasts a logout event, or opens the login
 * screen. checkNeedGoLogin and isNeedGoLogin compare the time elapsed since the stored last time
 * with the stored access and refresh expiries, and may post a refresh-token request; only
 * checkNeedGoLogin saves the returned tokens. ensureLogin gates a navigation on a non-empty stored
 * user id and opens the login screen when that id is empty.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.symevia.android.talkmed.old.model.bean.RefreshTokenBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * AccessToken工具类
 */
public class AccessTokenUtil {

    private static final String TAG = "AccessTokenUtil";

    /**
     * 检查code
     */
    public static void checkCode(Context context, String obj) {
        // Without a stored user id there is no session to end, so the reply is not inspected at
        // all.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
            return;
        }

        // A null parse result ends the check. A missing code reads as 0 and matches no branch.
        JSONObject jsonObject = JSON.parseObject(obj);
        if (jsonObject == null) return;
        int code = jsonObject.getIntValue("code");

        // Codes 205 and 206 wipe every stored user value before login_outed is posted, so
        // subscribers already see the cleared state. Codes 202 and 203 only open the login screen
        // and keep the stored data.
        if (code == 205 || code == 206) {
            PreferencesFactory.getsUserPreferences().clear();
            EventBus.getDefault().post(new MessageEvent("login_outed"));
        } else if (code == 202 || code == 203) {
            TLoginActivity.start(context, "", "", false);
        }
    }

    /**
     * 是否需要去登录界面
     */
    public static void checkNeedGoLogin(final Context context) {
        long nowT = System.currentTimeMillis();
        long lastT = PreferencesFactory.getsUserPreferences().getLastTime();
        long accessTokenExpire = PreferencesFactory.getsUserPreferences().getAccessTokenExpire();
        long refreshTokenExpire = PreferencesFactory.getsUserPreferences().getRefreshTokenExpire();
        // A stored -1 in either value means no login time or access expiry was saved, so the user
        // is sent to the login screen.
        if (lastT == -1 || accessTokenExpire == -1) {
            // With a non-Activity context nothing is opened and the method returns.
            if (!(context instanceof Activity)) return;
            TLoginActivity.start(context, "", "", false);
        } else if (lastT != -1) {
            // The expiries are stored in seconds and the clock in milliseconds, hence the factor
            // 1000. Example: an expiry of 7200 allows 7,200,000 ms since the last time. A refresh
            // is sent only when the access window has passed and the refresh window has not.
            if (nowT - lastT > accessTokenExpire * 1000L && nowT - lastT < refreshTokenExpire * 1000L) {
                // Posts the stored refresh token. The handler below writes the returned tokens
                // back to the preferences.
                new HttpUtil.Builder(context)
                        .url(ApiUrl.REFRESH_TOKEN)
                        .param("user_refresh_token", PreferencesFactory.getsUserPreferences().getRefreshToken())
                        .param("platform", "android")
                        .build()
                        .post(new HttpUtil.OnResponseResultCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                RefreshTokenBean refreshTokenBean = JSON.parseObject(result, RefreshTokenBean.class);
                                // On code 200, all four values from the data object replace the
                                // stored access token, refresh token and both expiries.
                                if (refreshTokenBean.getCode() == 200) {
                                    String access_token = refreshTokenBean.getData().getUser_access_token();
                                    long access_token_expire = refreshTokenBean.getData().getUser_access_token_expire();
                                    String refresh_token = refreshTokenBean.getData().getUser_refresh_token();
                                    long refresh_token_expire = refreshTokenBean.getData().getUser_refresh_token_expire();
                                    PreferencesFactory.getsUserPreferences().setAccessToken(access_token);
                                    PreferencesFactory.getsUserPreferences().setRefreshToken(refresh_token);
                                    PreferencesFactory.getsUserPreferences().setAccessTokenExpire(access_token_expire);
                                    PreferencesFactory.getsUserPreferences().setRefreshTokenExpire(refresh_token_expire);
                                } else if (refreshTokenBean.getCode() == 205 || refreshTokenBean.getCode() == 206 || refreshTokenBean.getCode() == 203) {
                                    if (context instanceof Activity) {
                                        TLoginActivity.start(context, "", "", false);
                                        ((Activity) context).finish();
                                    }
                                }
                            }

                            @Override
                            public void onError(String e) {

                            }
                        });
            }
        }
    }

    /**
     * 检查是否需要登陆
     *
     * @param context
     * @return
     */
    public static boolean ensureLogin(Context context) {
        // Returns true when a user id is stored. Otherwise it opens the login screen and returns
        // false, so callers skip the guarded action.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
            TLoginActivity.start(context, "", "", false);
            return false;
        }
        return true;
    }

    /**
     * 检查是否需要登陆
     *
     * @param context
     * @return
     */
    public static boolean ensureLogin(Context context, boolean isShowLogin) {
        // Gives the same check and result as ensureLogin(Context).
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserId())) {
            TLoginActivity.start(context, "", "", false);
            return false;
        }
        return true;
    }

    /**
     * 是否需要去登录界面
     */
    public static boolean isNeedGoLogin(final Context context) {
        long nowT = System.currentTimeMillis();
        long lastT = PreferencesFactory.getsUserPreferences().getLastTime();
        long accessTokenExpire = PreferencesFactory.getsUserPreferences().getAccessTokenExpire();
        long refreshTokenExpire = PreferencesFactory.getsUserPreferences().getRefreshTokenExpire();
        // Returns true when no time or expiry was ever stored, and false while the access token
        // window has not passed.
        if (lastT == -1 || accessTokenExpire == -1) {
            return true;
        } else {
            if (nowT - lastT < accessTokenExpire * 1000L) {
                return false;
            }
            // Once even the refresh window has passed, a refresh request is fired and only its
            // outcome is logged. For example, a refresh expiry of 86400 sends it after more than
            // 86,400,000 ms. The method returns false without waiting for the reply.
            if (nowT - lastT > refreshTokenExpire * 1000L) {
                OkGo.post(ApiUrl.REFRESH_TOKEN)
                        .params("user_refresh_token", PreferencesFactory.getsUserPreferences().getRefreshToken())
                        .params("platform", "android")
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                XLog.e(TAG, "REFRESH_TOKEN onError:" + e);
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                XLog.e(TAG, "REFRESH_TOKEN onSuccess:" + response);
                            }
                        });
                return false;
            }
            // Between the two windows the result is also false, and no request is sent.
            return false;
        }
    }
}
