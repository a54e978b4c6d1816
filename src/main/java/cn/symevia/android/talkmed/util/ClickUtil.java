package cn.symevia.android.talkmed.util;

/**
 * Repeat-tap guard for the newer screens; shares the legacy old.utils.ClickUtil's clock, so a
 * tap passes only 1000 ms after the previous one.
 */
public final class ClickUtil {

    private ClickUtil() {}

    /**
     * Each call counts as one tap on the shared clock, so check once per tap.
     */
    public static boolean isValidClick() {
        return cn.symevia.android.talkmed.old.utils.ClickUtil.isValidClick();
    }

    /**
     * Gives the same answer as isValidClick.
     */
    public static boolean isNotFastClick() {
        return isValidClick();
    }

    public static boolean canClick() {
        return isValidClick();
    }
}
