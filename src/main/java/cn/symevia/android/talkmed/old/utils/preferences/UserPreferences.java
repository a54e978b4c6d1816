/*
 * Persists the signed-in user's session and profile in the store named talkmed_userinfo, using the
 * put and get helpers inherited from BasePreferences. saveUserInfo is the main write path: it
 * stores the whole login JSON under one key, stamps the save time, copies tokens and their
 * expiries when present, then spreads the user_detail object over one key per profile field. The
 * single-field getters read those keys back with fixed defaults, and removeUserInfo hands off to
 * the inherited clear().
 */
package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.manager.UserInfoManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;

/**
 * 用户sharePrefernces
 */
public class UserPreferences extends BasePreferences {

    /**
     * Profile keys below are filled from user_detail by saveUserInfo; KEY_LAST_TIME uses the same
     * string as AdPreferences.LAST_TIME, but the two sit under different store names.
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_OPENID = "openid";
    public static final String KEY_USER_UNIONID = "unionid";
    public static final String KEY_USER_EMAIL = "user_email";
    public static final String KEY_USER_MOBILE = "user_mobile";
    public static final String KEY_USER_NICKNAME = "user_nickname";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_SHARETOKEN = "user_sharetoken";
    public static final String KEY_USER_INTRODUCE = "user_introduce";
    public static final String KEY_USER_DISEASE_INSTEREST = "user_disease_insterest";
    public static final String KEY_USER_AUTH_LEVEL = "user_auth_level";
    public static final String KEY_USER_HOSPITAL_NAME = "user_hospital_name";
    public static final String KEY_USER_HOSPITAL_ID = "user_hospital_id";
    public static final String KEY_USER_CITY_NAME = "user_city_name";
    public static final String KEY_USER_CITY_ID = "user_city_id";
    public static final String KEY_USER_PROVINCE_NAME = "user_province_name";
    public static final String KEY_USER_PROVINCE_ID = "user_province_id";
    public static final String KEY_USER_TOTALSCORE = "user_totalscore";
    public static final String KEY_USER_AVAILABLESCORE = "user_availablescore";
    public static final String KEY_ACCESS_TOKEN = "user_access_token";
    public static final String KEY_REFRESH_TOKEN = "user_refresh_token";
    public static final String KEY_LAST_TIME = "last_time";
    public static final String KEY_ACCESS_TOKEN_EXPIRE = "access_token_expire";
    public static final String KEY_REFRESH_TOKEN_EXPIRE = "refresh_token_expire";
    public static final String KEY_USER_INFO = "user_info";
    public static final String KEY_USER_INFO_TEMP = "user_info_temp";
    /**
     * An instance field, not a constant, which both overrides read to name the store.
     */
    public String USERINFO_PREFS = "talkmed_userinfo";

    @Override
    public SharedPreferences getSharePreferences() {
        return AppApplication.getContext().getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public MMKV getMMKV() {
        return MMKV.mmkvWithID(USERINFO_PREFS, 0);
    }

    /**
     * Unlike every other getter here, this reads through UserInfoManager.getMmkv() and not through this
     * store's own getString. A token written by setAccessToken is returned only if that manager
     * reads the same storage.
     */
    public String getAccessToken() {
        return UserInfoManager.getMmkv().getString(KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String value) {
        putString(KEY_ACCESS_TOKEN, value);
    }

    /**
     * Returns an empty string until a refresh token has been saved.
     */
    public String getRefreshToken() {
        return getString(KEY_REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String value) {
        putString(KEY_REFRESH_TOKEN, value);
    }

    /**
     * Unlike the other string getters this defaults to null, so callers must null-check; it holds
     * the JSON text of the last object passed to saveUserInfo.
     */
    public String getUserInfo() {
        return getString(KEY_USER_INFO, null);
    }

    public void saveUserInfo(JSONObject dataObj) {
        // A null argument writes nothing, leaving every stored value and the last-save time as
        // they were.
        if (dataObj == null) {
            return;
        }

        // The whole object is stored first, so the raw JSON is kept even when user_detail is
        // missing and the method returns early.
        putString(KEY_USER_INFO, JSON.toJSONString(dataObj));

        // Stamps the save in epoch milliseconds, the value getLastTime later returns.
        setLastTime(System.currentTimeMillis());

        // Tokens are overwritten only when present and non-empty, so a response without them keeps
        // the ones from an earlier login.
        if (!TextUtils.isEmpty(dataObj.getString("user_access_token"))) {
            setAccessToken(dataObj.getString("user_access_token"));
        }
        if (!TextUtils.isEmpty(dataObj.getString("user_refresh_token"))) {
            setRefreshToken(dataObj.getString("user_refresh_token"));
        }
        // getLong returns a boxed Long that is null when the field is absent; the check keeps the
        // unboxing into setAccessTokenExpire from throwing, and an absent expiry keeps the
        // previous one.
        if (null != dataObj.getLong("user_access_token_expire")) {
            setAccessTokenExpire(dataObj.getLong("user_access_token_expire"));
        }
        if (null != dataObj.getLong("user_refresh_token_expire")) {
            setRefreshTokenExpire(dataObj.getLong("user_refresh_token_expire"));
        }

        // With no user_detail object the profile keys keep their previous values, while the JSON,
        // last time, tokens and expiries written above stay saved.
        JSONObject userObj = dataObj.getJSONObject("user_detail");
        if (userObj == null) {
            return;
        }
        // From here every field is written unconditionally: a missing string field goes to
        // putString as null, and a missing number read with getIntValue becomes 0.
        setUserId(userObj.getString("id"));
        setUserEmail(userObj.getString("email"));
        setUserMobile(userObj.getString("mobile"));
        setUserNickname(userObj.getString("nickname"));
        setUserAvatar(userObj.getString("avatar"));
        setUserSharetoken(userObj.getString("sharetoken"));
        setUserIntroduce(userObj.getString("introduce"));
        setUserDiseaseInsterest(userObj.getString("disease_insterest"));
        setUserAuthLevel(userObj.getIntValue("auth_level"));
        setUserHospitalName(userObj.getString("hospital_name"));
        // The hospital and province ids are read as numbers and turned into text, so
        // {"hospital_id":12} stores "12" and a missing id stores "0", whereas city_id is read as a
        // string and stores null when missing.
        setUserHospitalId("" + userObj.getIntValue("hospital_id"));
        setUserCityName(userObj.getString("city_name"));
        setUserCityId(userObj.getString("city_id"));
        setUserProvinceName(userObj.getString("province_name"));
        setUserProvinceId("" + userObj.getIntValue("province_id"));
        setUserTotalscore(userObj.getIntValue("totalscore"));
        setUserAvailatalscore(userObj.getIntValue("availablescore"));
        setUserOpenid(userObj.getString("openid"));
        setUserUnionid(userObj.getString("unionid"));
    }

    /**
     * Delegates wholly to the inherited clear(), with no key-by-key removal.
     */
    public void removeUserInfo() {
        clear();
    }

    /**
     * Kept under its own key as a raw string; saveUserInfo neither reads nor writes it, and its
     * getter defaults to an empty string rather than null.
     */
    public void saveUserInfoTemp(String dataObj) {
        putString(KEY_USER_INFO_TEMP, dataObj);
    }

    public String getUserInfoTemp() {
        return getString(KEY_USER_INFO_TEMP, "");
    }

    public String getUserOpenid() {
        return getString(KEY_USER_OPENID, "");
    }

    public void setUserOpenid(String userOpenid) {
        putString(KEY_USER_OPENID, userOpenid);
    }

    public String getUserUnionid() {
        return getString(KEY_USER_UNIONID, "");
    }

    public void setUserUnionid(String userUnionid) {
        putString(KEY_USER_UNIONID, userUnionid);
    }

    public String getUserId() {
        return getString(KEY_USER_ID, "");
    }

    public void setUserId(String id) {
        putString(KEY_USER_ID, id);
    }

    public String getUserEmail() {
        return getString(KEY_USER_EMAIL, "");
    }

    public void setUserEmail(String email) {
        putString(KEY_USER_EMAIL, email);
    }

    public String getUserMobile() {
        return getString(KEY_USER_MOBILE, "");
    }

    public void setUserMobile(String value) {
        putString(KEY_USER_MOBILE, value);
    }

    public String getUserNickname() {
        return getString(KEY_USER_NICKNAME, "");
    }

    public void setUserNickname(String value) {
        putString(KEY_USER_NICKNAME, value);
    }

    public String getUserAvatar() {
        return getString(KEY_USER_AVATAR, "");
    }

    public void setUserAvatar(String value) {
        putString(KEY_USER_AVATAR, value);
    }

    public String getUserSharetoken() {
        return getString(KEY_USER_SHARETOKEN, "");
    }

    public void setUserSharetoken(String value) {
        putString(KEY_USER_SHARETOKEN, value);
    }

    public String getUserIntroduce() {
        return getString(KEY_USER_INTRODUCE, "");
    }

    public void setUserIntroduce(String value) {
        putString(KEY_USER_INTRODUCE, value);
    }

    public String getUserDiseaseInsterest() {
        return getString(KEY_USER_DISEASE_INSTEREST, "");
    }

    public void setUserDiseaseInsterest(String value) {
        putString(KEY_USER_DISEASE_INSTEREST, value);
    }

    /**
     * 0 is both the default and what saveUserInfo writes when auth_level is absent, so the two
     * cases read the same.
     */
    public int getUserAuthLevel() {
        return getInt(KEY_USER_AUTH_LEVEL, 0);
    }

    public void setUserAuthLevel(int value) {
        putInt(KEY_USER_AUTH_LEVEL, value);
    }

    public String getUserHospitalName() {
        return getString(KEY_USER_HOSPITAL_NAME, "");
    }

    public void setUserHospitalName(String value) {
        putString(KEY_USER_HOSPITAL_NAME, value);
    }

    /**
     * Stored as text; "0" after a save means the server sent no hospital_id, while an empty string
     * means nothing has been saved.
     */
    public String getUserHospitalId() {
        return getString(KEY_USER_HOSPITAL_ID, "");
    }

    public void setUserHospitalId(String value) {
        putString(KEY_USER_HOSPITAL_ID, value);
    }

    public String getUserCityName() {
        return getString(KEY_USER_CITY_NAME, "");
    }

    public void setUserCityName(String value) {
        putString(KEY_USER_CITY_NAME, value);
    }

    public String getUserCityId() {
        return getString(KEY_USER_CITY_ID, "");
    }

    public void setUserCityId(String value) {
        putString(KEY_USER_CITY_ID, value);
    }

    public String getUserProvinceName() {
        return getString(KEY_USER_PROVINCE_NAME, "");
    }

    public void setUserProvinceName(String value) {
        putString(KEY_USER_PROVINCE_NAME, value);
    }

    public String getUserProvinceId() {
        return getString(KEY_USER_PROVINCE_ID, "");
    }

    public void setUserProvinceId(String value) {
        putString(KEY_USER_PROVINCE_ID, value);
    }

    /**
     * Like the auth level, both scores read 0 when unset and are saved as 0 when the field is
     * missing.
     */
    public int getUserTotalscore() {
        return getInt(KEY_USER_TOTALSCORE, 0);
    }

    public void setUserTotalscore(int value) {
        putInt(KEY_USER_TOTALSCORE, value);
    }

    public int getUserAvailatalscore() {
        return getInt(KEY_USER_AVAILABLESCORE, 0);
    }

    public void setUserAvailatalscore(int value) {
        putInt(KEY_USER_AVAILABLESCORE, value);
    }

    /**
     * Returns -1 when no expiry has been stored; saveUserInfo writes one only when the response
     * carries user_access_token_expire.
     */
    public Long getAccessTokenExpire() {
        return getLong(KEY_ACCESS_TOKEN_EXPIRE, -1L);
    }

    public void setAccessTokenExpire(long expire) {
        putLong(KEY_ACCESS_TOKEN_EXPIRE, expire);
    }

    /**
     * Same default of -1 as the access expiry, filled from user_refresh_token_expire.
     */
    public Long getRefreshTokenExpire() {
        return getLong(KEY_REFRESH_TOKEN_EXPIRE, -1L);
    }

    public void setRefreshTokenExpire(long expire) {
        putLong(KEY_REFRESH_TOKEN_EXPIRE, expire);
    }

    /************************************lastTime**********************************/
    public Long getLastTime() {
        // Returns -1 until the first save; after saveUserInfo it holds that call's
        // System.currentTimeMillis(), so System.currentTimeMillis() - getLastTime() gives the age
        // of the stored data in milliseconds.
        return getLong(KEY_LAST_TIME, -1L);
    }

    public void setLastTime(long time) {
        putLong(KEY_LAST_TIME, time);
    }
}
