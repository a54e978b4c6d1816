package cn.symevia.android.talkmed.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's image carousel (home feed banner rows): the Pager2Banner carousel, with its
 * auto-turning pages, page margins and dot indicator.
 */
public class Banner extends com.to.aboomy.pager2banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    /**
     * Inflating a layout that names this class uses this two-argument constructor.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
