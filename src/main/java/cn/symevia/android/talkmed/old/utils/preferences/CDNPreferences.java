/*
 * Caches CDN signing data from the server in the store named talkmed_cdn. saveCDNInfo passes the
 * server's key through CDNUtil.GetCDnEncryptedHash, splits the result and writes three strings,
 * which the three getters read back, each returning an empty string until the first save.
 */
package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.model.bean.CDNBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;

import com.tencent.mmkv.MMKV;

/**
 * cnd PreferenceUtil
 */

public class CDNPreferences extends BasePreferences {

    public String CDN_PREFS = "talkmed_cdn";
    public static final String KEY_CDN_KEY = "cdn_key";
    public static final String KEY_CDN_TIME = "cdn_time";
    public static final String KEY_CDN_HOST = "cdn_host";

    @Override
    public SharedPreferences getSharePreferences() {
        return AppApplication.getContext()
                .getSharedPreferences(CDN_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public MMKV getMMKV() {
        return MMKV.mmkvWithID(CDN_PREFS, 0);
    }

    public String getCdnKey() {
        return getString(KEY_CDN_KEY, "");
    }

    public String getCdnTime() {
        return getString(KEY_CDN_TIME, "");
    }

    public String getCdnHost() {
        return getString(KEY_CDN_HOST, "");
    }

    public void saveCDNInfo(CDNBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        String keyTime = dataBean.getKey();

        // split takes a regex, so the pipes are escaped to match the literal two-character
        // separator; for "abc||123" piece 0 is "abc" and piece 1 is "123". A result with no
        // separator, or with nothing after it, since split drops trailing empties, has one piece,
        // and index 1 throws after the key has already been written.
        String[] keyTimePiece = CDNUtil.GetCDnEncryptedHash(keyTime).split("\\|\\|");
        putString(KEY_CDN_KEY, keyTimePiece[0]);
        putString(KEY_CDN_TIME, keyTimePiece[1]);
        putString(KEY_CDN_HOST, dataBean.getUrl());
    }
}
