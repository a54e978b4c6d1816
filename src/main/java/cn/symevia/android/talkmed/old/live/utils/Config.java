/*
 * Holds shared constants for the live module: keys for interact socket messages, numeric
 * message-type and status codes, tunable app settings and role tag strings.
 */
package cn.symevia.android.talkmed.old.live.utils;

public class Config {

    //interact socket key
    public final static String KEY_USER_ACTION = "userAction";
    public final static String KEY_ACTION_PARAM = "actionParam";

    //msg
    public final static int MSG_TYPE_1 = 2048;
    public final static int MSG_TYPE_2 = 2049;
    public final static int MSG_TYPE_3 = 2050;
    public final static int MSG_TYPE_4 = 2051;
    public final static int MSG_TYPE_5 = 2052;
    public final static int MSG_TYPE_6 = 2053;
    public final static int MSG_TYPE_7 = 2054;
    public final static int MSG_TYPE_8 = 2055;
    public final static int MSG_TYPE_9 = 2056;
    public final static int MSG_TYPE_10 = 2057;
    public final static int MSG_TYPE_11 = 2058;
    public final static int MSG_TYPE_12 = 2059;
    public final static int MSG_TYPE_13 = 2060;
    public final static int MSG_TYPE_14 = 2100;

    /**
     * Status codes run from -1 for none to 4 for other.
     */
    public final static int STATUS_NONE = -1;
    public final static int STATUS_IDLE = 0;
    public final static int STATUS_ACTIVE = 1;
    public final static int STATUS_PAUSED = 2;
    public final static int STATUS_ENDED = 3;
    public final static int STATUS_OTHER = 4;


    //app config
    public static int retryCount = 4;
    public static int heartbeatInterval = 4;
    public static int maxCachedMessages = 10;
    public final static int MAX_RETRY_LIMIT = 5;

    //interact role
    public static String liveMasterTag = "LiveMaster";
    public static String liveGuestTag = "LiveGuest";
    public static String guestTag = "Guest";
}
