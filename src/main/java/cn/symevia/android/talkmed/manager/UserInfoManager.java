/*
 * Writes the login result and profile into the MMKV store of the legacy user preferences, and
 * reads the chosen server environment from it. getMmkv is the single path to that store, and the
 * other three getters return what it returns. saveLoginInfo stores the tokens and the login
 * source, then the profile through saveUserInfo. Only after that does it set UserStatusManager to
 * logged in, so the status changes once the values are written.
 */
package cn.symevia.android.talkmed.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.other.AppConfig;

/**
 * The signed-in user's tokens and profile, kept under the keys the screens read back in the legacy
 * UserPreferences store, so its token getters and setters read and write the same storage.
 */
public final class UserInfoManager {

    private UserInfoManager() {}

    public static MMKV getMmkv() {
        // MMKV must be initialized before this call, which AppApplication.onCreate does early.
        return PreferencesFactory.getsUserPreferences().getMMKV();
    }

    public static MMKV getInstance() {
        return getMmkv();
    }

    public static MMKV getStorage() {
        return getMmkv();
    }

    public static MMKV getKv() {
        return getMmkv();
    }

    /** Stores the tokens (expiries are epoch seconds), the profile, and marks the user logged in. */
    public static void saveLoginInfo(LoginApi.Bean bean, boolean lunchLogin) {
        // A null bean stores nothing and leaves the login status as it was.
        if (bean == null) {
            return;
        }
        MMKV kv = getMmkv();
        kv.encode("user_access_token", bean.getUser_access_token());
        // Cast so the value is stored as a long; readers must use decodeLong.
        kv.encode("user_access_token_expire", (long) bean.getUser_access_token_expire());
        kv.encode("user_refresh_token", bean.getUser_refresh_token());
        kv.encode("user_refresh_token_expire", (long) bean.getUser_refresh_token_expire());
        kv.encode("user_lunch_from", lunchLogin);
        // A null user_info is skipped there, which leaves the old profile keys in place beside the
        // new tokens.
        saveUserInfo(bean.getUser_info());
        UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.LOGGED);
    }

    public static void saveUserInfo(LoginApi.Bean bean, boolean lunchLogin) {
        saveLoginInfo(bean, lunchLogin);
    }

    public static void saveUserInfo(LoginApi.UserInfo info) {
        if (info == null) {
            return;
        }
        MMKV kv = getMmkv();
        // Stored as a long, so readers must use decodeLong.
        kv.encode("user_id", (long) info.getUserId());
        kv.encode("nickname", info.getNickname());
        kv.encode("mobile", info.getMobile());
        kv.encode("email", info.getEmail());
        // Falls back to getAvatar when getAvatarUrl is null.
        kv.encode("avatar_url", info.getAvatarUrl() != null ? info.getAvatarUrl() : info.getAvatar());
        kv.encode("birthday", TextUtils.isEmpty(info.getBirthday()) ? null : info.getBirthday()); // unset: no key, so readers get their default
        kv.encode("gender", info.getGender());
        kv.encode("introduce", info.getIntroduce());
        kv.encode("hospital_name", info.getHospitalName());
        kv.encode("hospital_id", info.getHospitalId());
        kv.encode("province_name", info.getProvinceName());
        kv.encode("province_id", info.getProvinceId());
        kv.encode("city_name", info.getCityName());
        kv.encode("city_id", info.getCityId());
        kv.encode("role_type", info.getRoleType());
        kv.encode("has_password", info.getHasPassword());
        kv.encode("has_pay_password", info.getHasPayPassword());
        kv.encode("availablescore", info.getAvailablescore());
        kv.encode("course_count", info.getCourseCount());
        kv.encode("read_time_count", info.getReadTimeCount());
        kv.encode("join_meeting_count", info.getJoinMeetingCount());
        kv.encode("vip_img", info.getVipImg());
        // Kept as a JSON array string, e.g. [3,7]. A null list is encoded as null, the same way an
        // unset birthday is.
        kv.encode("department_ids", info.getDepartmentIds() == null ? null : new Gson().toJson(info.getDepartmentIds()));
    }

    /** The chosen API environment: 0 dev, 1 test, 2 production (the default of a release build). */
    public static int getServerEnvironment() {
        // When nothing is stored, a release build gets 2 and any other build gets 0.
        return getMmkv().decodeInt("interface_environment", AppConfig.isReleaseBuild() ? 2 : 0);
    }

    public static int getEnvironment() {
        return getServerEnvironment();
    }

    public static int getEnvType() {
        return getServerEnvironment();
    }
}
