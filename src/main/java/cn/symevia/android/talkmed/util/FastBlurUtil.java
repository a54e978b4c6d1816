/*
 * Blurs a bitmap by shrinking it to a quarter of each side, running a horizontal and then a
 * vertical box-blur pass over its ARGB pixel array, and scaling the result back up to the source
 * size. The shrink makes the work cheaper and widens the blur: an 8-pixel radius on the small copy
 * spreads over about 32 pixels of the original.
 */
package cn.symevia.android.talkmed.util;

import android.graphics.Bitmap;

/**
 * Box blur done in Java on a scaled-down copy (for blurred card backgrounds). A radius below 1
 * means the default radius.
 */
public class FastBlurUtil {

    private static final int DEFAULT_RADIUS = 8;
    private static final int SCALE = 4;

    public static Bitmap blur(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // A radius of 0 or below falls back to DEFAULT_RADIUS, 8.
        int r = radius < 1 ? DEFAULT_RADIUS : radius;
        // Integer division by SCALE, kept at least 1 so that a source 3 pixels wide still gives a
        // 1-pixel copy instead of an invalid zero size.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // The copy with isMutable true gives an ARGB_8888 bitmap that setPixels can write into.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // The first pass blurs rows (lines of length w, pixels 1 apart, rows w apart) from pix
        // into tmp; the second blurs columns (length h, pixels w apart, columns 1 apart) from tmp
        // back into pix, so pix holds the final result.
        pass(pix, tmp, w, h, r, 1, w);
        pass(tmp, pix, h, w, r, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(bitmap, source.getWidth(), source.getHeight(), true);
    }

    /** One box-blur pass along lines of length len (step between pixels) over count lines. */
    private static void pass(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends of the line, so pixels near an edge average
                // fewer neighbours; with r = 8, pixel 0 averages pixels 0..8, and n = 9.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255 even though the top bit of c makes
                    // it negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
