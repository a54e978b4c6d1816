/*
 * Adds no behaviour to ZoomImageView; it only exposes the two usual view constructors under this
 * name.
 */
package cn.symevia.android.talkmed.old.live.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch-zoomable image view (the zooming is ZoomImageView's).
 */
public class PhotoView extends ZoomImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
