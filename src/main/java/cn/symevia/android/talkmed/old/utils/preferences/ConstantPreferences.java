/*
 * Holds one-time launch flags in the store named talkmed_Constant: whether the app is being opened
 * for the first time and whether the privacy dialog is still due.
 */
package cn.symevia.android.talkmed.old.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.symevia.android.talkmed.app.AppApplication;

import com.tencent.mmkv.MMKV;

/**
 *
 * 不变量
 */

public class ConstantPreferences extends BasePreferences {

    public String CONSTANT_PREFS = "talkmed_Constant";

    public static final String KEY_FIRST_OPEN = "first_open";
    public static final String KEY_PRI_DIALOG = "first_pri_dialog";

    /**
     * Both flags default to true when never written, so a fresh install reads true until a setter
     * stores false.
     */
    public boolean getIsFirstOpen() {
        return getBoolean(KEY_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean b) {
        putBoolean(KEY_FIRST_OPEN, b);
    }

    /************************************隐私协议资源**********************************/

    public boolean getfirstDialog() {
        return getBoolean(KEY_PRI_DIALOG, true);
    }

    public void setfirstDialog(boolean b) {
        putBoolean(KEY_PRI_DIALOG, b);
    }

    @Override
    public SharedPreferences getSharePreferences() {
        return AppApplication.getContext()
                .getSharedPreferences(CONSTANT_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public MMKV getMMKV() {
        return MMKV.mmkvWithID(CONSTANT_PREFS, 0);
    }
}
