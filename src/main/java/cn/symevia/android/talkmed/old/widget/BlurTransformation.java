/*
 * Glide bitmap transformation that returns the image blurred through FastBlurUtil.blur.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import cn.symevia.android.talkmed.util.FastBlurUtil;

/**
 * Glide transformation that blurs an image (header backgrounds), through util.FastBlurUtil.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Cache-key bytes made from the class name, which are identical for every instance.
     */
    private static final byte[] ID = BlurTransformation.class.getName().getBytes();

    public BlurTransformation(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return FastBlurUtil.blur(toTransform, 0);
    }

    /**
     * Every instance equals every other and shares one hash and one disk-cache key, so Glide
     * reuses cached results across instances. Any per-instance setting would have to be reflected
     * in all three methods.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return BlurTransformation.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
