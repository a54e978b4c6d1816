/*
 * Returns fixed build settings as constants: a release build with debug off, the product flavor,
 * version code and name, app and crash-report ids, and the channel. The three API URL getters all
 * read the same system property, talkmed.server. When that property is set, dev, test and product
 * all return its value, and otherwise each getter falls back to its own default.
 */
package cn.symevia.android.talkmed.other;

public final class AppConfig {

    public static boolean isReleaseBuild() {
        return true;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static String getDevApiUrl() {
        return System.getProperty("talkmed.server", "https://dev-api.example");
    }

    public static String getPackageName() {
        return "cn.symevia.android.talkmed";
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    public static String getProductApiUrl() {
        return System.getProperty("talkmed.server", "https://api.example");
    }

    public static String getTestApiUrl() {
        return System.getProperty("talkmed.server", "https://test-api.example");
    }

    public static int getVersionCode() {
        return 5006060;
    }

    public static String getVersionName() {
        return "5.6.4";
    }

    public static String getFlavor() {
        return "product";
    }

    public static String getBuildType() {
        return "release";
    }

    /**
     * Logging follows debug mode, so here it is always off.
     */
    public static boolean isLogEnable() {
        return isDebugMode();
    }

    public static String getBuglyId() {
        return "BUGLY_APP_ID_PLACEHOLDER";
    }

    public static String getChannel() {
        return "official";
    }
}
