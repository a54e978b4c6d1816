package cn.symevia.android.talkmed.widget;

import android.content.Context;

import cn.symevia.android.talkmed.widget.datetimepicker.RecommendDecoration;

/**
 * The card-row spacing of RecommendDecoration without edge insets (the row's own padding
 * gives the edges).
 */
public class RecommendDecoration2 extends RecommendDecoration {

    public RecommendDecoration2(Context context, int width, int itemWidth) {
        // The last argument, 0, leaves out the edge insets, as the class describes.
        super(context, width, itemWidth, 0);
    }
}
