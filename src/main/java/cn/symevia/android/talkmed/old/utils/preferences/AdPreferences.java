/*
 * Stores advertising state in the store named talkmed_ad: the home-page advert id, one advert id
 * per live room, and the last IP and time used for IP statistics. Both overrides name their handle
 * with LOCAL_STORAGE_PREFS, and each getter and setter goes through the typed helpers inherited
 * from BasePreferences.
 */
package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.symevia.android.talkmed.app.AppApplication;

import com.tencent.mmkv.MMKV;

/**
 * 广告sharePrefernces
 */
public class AdPreferences extends BasePreferences {

    public String LOCAL_STORAGE_PREFS = "talkmed_ad";
    public String LOCAL_STORAGE_KEY_PREFS = "talkmed_advertising_id";
    public String LIVE_KEY_PREFS = "talkmed_live_advert_id";

    public String LAST_IP = "last_ip";
    public String LAST_TIME = "last_time";

    @Override
    public SharedPreferences getSharePreferences() {
        return AppApplication.getContext().getSharedPreferences(LOCAL_STORAGE_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public MMKV getMMKV() {
        return MMKV.mmkvWithID(LOCAL_STORAGE_PREFS, 0);
    }

    /**********************************主页广告**********************************/

    public int getAdvertisingId() {
        // Returns 0 when no id has been stored, so 0 stands for no home advert recorded.
        return getInt(LOCAL_STORAGE_KEY_PREFS, 0);
    }

    public void putAdvertisingId(int id) {
        putInt(LOCAL_STORAGE_KEY_PREFS, id);
    }


    /**********************************直播页广告**********************************/

    public String getAdvertLiveId(String liveId) {
        // The live id itself is the key, with no prefix, so these entries sit beside last_ip and
        // last_time in the same store; an unseen live id reads as an empty string.
        return getString(liveId, "");
    }

    public void putLiveAdvertId(String liveId, String advertId) {
        putString(liveId, advertId);
    }

    /************************************ip统计**********************************/
    public String getLastIp() {
        return getString(LAST_IP, "");
    }

    public long getLastTime() {
        return getLong(LAST_TIME, 0L);
    }

    public void putLastIp(String ip) {
        putString(LAST_IP, ip);
    }

    public void putLastTime(long time) {
        putLong(LAST_TIME, time);
    }
}
