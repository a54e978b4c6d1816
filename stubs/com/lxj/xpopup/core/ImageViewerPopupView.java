// Stand-in for XPopup (com.lxj.xpopup), not served here: shows one image full screen; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    protected Object url;
    protected int bgColor = 0xFF000000;
    protected XPopupImageLoader imageLoader;
    protected OnImageViewerLongPressListener longPressListener;

    public ImageViewerPopupView(@NonNull Context context) { super(context); }

    /**
     * This stub ignores srcView. XPopup's image viewer uses the source view to animate the picture
     * out of it when opening and back into it when closing.
     */
    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) { this.url = url; return this; }

    public ImageViewerPopupView setBgColor(int color) { bgColor = color; return this; }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader loader) { imageLoader = loader; return this; }

    public ImageViewerPopupView setLongPressListener(OnImageViewerLongPressListener listener) { longPressListener = listener; return this; }

    @Override
    protected int getPopupWidth() { return getResources().getDisplayMetrics().widthPixels; }

    @Override
    protected int getPopupHeight() { return getResources().getDisplayMetrics().heightPixels; }

    @Override
    protected void initPopupContent() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackgroundColor(bgColor);
        image.setOnClickListener(v -> dismiss());
        image.setOnLongClickListener(v -> {
            if (longPressListener != null) longPressListener.onLongPressed(this, 0);
            return longPressListener != null;
        });
        ((android.view.ViewGroup) getPopupContentView()).addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (imageLoader != null) imageLoader.loadImage(0, url, image);
    }
}
