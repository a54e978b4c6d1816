package cn.symevia.android.talkmed.util;

/**
 * Home feed module layouts ("course", "course_big", "news_menu"...).
 */
public class LayoutUtils {

    /**
     * True when two neighbouring modules are variants of one layout family (same name before the
     * first '_', e.g. "news" and "news_big"), so they are drawn as one block without a gap.
     */
    public static boolean isMultiLayout(String nowLayout, String nextLayout) {
        // Equal names do not count, so two "course" modules in a row keep their gap.
        if (nowLayout == null || nextLayout == null || nowLayout.equals(nextLayout)) {
            return false;
        }
        return family(nowLayout).equals(family(nextLayout));
    }

    private static String family(String layout) {
        int i = layout.indexOf('_');
        // A name without '_' is its own family, so "news" matches "news_big".
        return i < 0 ? layout : layout.substring(0, i);
    }
}
