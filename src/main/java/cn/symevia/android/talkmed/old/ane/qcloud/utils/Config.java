package cn.symevia.android.talkmed.old.ane.qcloud.utils;

/**
 * Live-room defaults; the live package's Config holds the socket keys and codes.
 */
public class Config extends cn.symevia.android.talkmed.old.live.utils.Config {
    /** Default beauty level (0-9). */
    public static int InitialRetryCount = 5;
    /** Default whitening level (0-9). */
    public static int MaxConnectRetries = 3;
    /** Default exposure level. */
    public static int MaxUserCount = 0;
    /**
     * These are compile-time constants, unlike the mutable counts above, so callers compile in
     * these values.
     */
    public static final int DEFAULT_BEAUTY_LEVEL = 5;
    public static final int DEFAULT_WHITENING_LEVEL = 3;
    /** Filter index 0: no filter. */
    public static final int DEFAULT_FILTER_INDEX = 0;
}
