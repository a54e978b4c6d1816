package cn.symevia.android.talkmed.old.widget;

/**
 * A looping pager adapter: how many real pages there are and the dot icon for each.
 */
public interface InfinitePagerAdapter {
    int getIconResId(int index);

    /**
     * The number of real pages, which is also the number of dots. getIconResId takes indexes
     * 0..count-1.
     */
    int getIndicatorCount();
}
