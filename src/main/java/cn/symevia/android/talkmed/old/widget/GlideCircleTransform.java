/*
 * Crops bitmaps to a circle through TransformationUtils. equals, hashCode and the disk cache key
 * all come from the class name, so every instance counts as one transformation for Glide's caches.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that crops an image to a centred circle (avatars).
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Bytes fed into the disk cache key; they are constant because the crop has no parameters.
     */
    private static final byte[] ID = GlideCircleTransform.class.getName().getBytes();

    /**
     * The context is accepted but not used.
     */
    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Any two instances are equal, which matches hashCode below, so cached results are shared
     * across instances.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return GlideCircleTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
