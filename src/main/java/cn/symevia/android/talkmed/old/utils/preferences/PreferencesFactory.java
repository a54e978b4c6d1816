/*
 * Hands out one lazily created instance of each of the five preference stores. Each getter builds
 * its instance on the first call and returns that same object afterwards; the fields are public
 * and static, so code that sets one to null gets a fresh instance on the next call.
 */
package cn.symevia.android.talkmed.old.utils.preferences;

/**
 * PreferencesFactory
 */
public class PreferencesFactory {
    /**
     * These fields stay null until their getter runs, so reading one directly before then yields
     * null.
     */
    public static UserPreferences sUserPreferences;
    public static LocalStoragePreferences storagePreferences;
    public static AdPreferences adPreferences;
    public static ConstantPreferences constantPreferences;
    public static CDNPreferences sCDNPreferences;

    /**
     * 获取用户信息preferences
     */
    public static UserPreferences getsUserPreferences() {
        if (sUserPreferences == null) {
            sUserPreferences = new UserPreferences();
        }
        return sUserPreferences;
    }

    /**
     * 获取APP本地文件存储
     */
    public static LocalStoragePreferences getsStoragePreferences() {
        if (storagePreferences == null) {
            storagePreferences = new LocalStoragePreferences();
        }
        return storagePreferences;
    }

    /**
     * 获取广告存储
     */
    public static AdPreferences getsAdPreferences() {
        if (adPreferences == null) {
            adPreferences = new AdPreferences();
        }
        return adPreferences;
    }


    /**
     * 不变量存储
     */
    public static ConstantPreferences getsConstantPreferences() {
        if (constantPreferences == null) {
            constantPreferences = new ConstantPreferences();
        }
        return constantPreferences;
    }


    /**
     * GetsCDNPreferences
     */
    public static CDNPreferences getsCDNPreferences() {
        if (sCDNPreferences == null) {
            sCDNPreferences = new CDNPreferences();
        }
        return sCDNPreferences;
    }

}
