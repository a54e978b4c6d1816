package cn.symevia.android.talkmed.old.utils;

/**
 * Account format checks of the legacy registration.
 */
public final class RegexUtil {

    private RegexUtil() {}

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean regexPhone(String text) {
        // Matches() requires the whole string to fit, so spaces or a leading +86 fail.
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean regexEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
