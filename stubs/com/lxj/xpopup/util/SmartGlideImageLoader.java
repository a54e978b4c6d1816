// Stand-in for XPopup (com.lxj.xpopup), not served here: loads viewer images with Glide.
package com.lxj.xpopup.util;

import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class SmartGlideImageLoader implements XPopupImageLoader {
    private final int errImg;

    public SmartGlideImageLoader() { this(false, 0); }

    public SmartGlideImageLoader(int errImg) { this(false, errImg); }

    /**
     * bigImage is ignored here; the library uses it for large-image loading.
     */
    public SmartGlideImageLoader(boolean bigImage, int errImg) { this.errImg = errImg; }

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        if (errImg != 0) Glide.with(imageView).load(uri).placeholder(errImg).error(errImg).into(imageView);
        else Glide.with(imageView).load(uri).into(imageView);
    }
}
