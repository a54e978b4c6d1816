// Stand-in for CompressHelper (com.nanchen.compresshelper), not served here: shrinks a picture to fit the maximum
// width and height and writes it, at the given quality and format, into the destination folder.
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private float maxWidth = 720, maxHeight = 960;
    private int quality = 80;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    private CompressHelper(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath();
    }

    public static CompressHelper getDefault(Context context) { return new CompressHelper(context); }

    public File compressToFile(File file) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), o);
        int sample = 1;
        while (o.outWidth / (sample * 2) >= maxWidth || o.outHeight / (sample * 2) >= maxHeight) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
        if (bitmap == null) return file;
        float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (ratio < 1f)
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)), Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
        String name = file.getName(), base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        File out = new File(dir, base + "." + (compressFormat == Bitmap.CompressFormat.PNG ? "png" : compressFormat == Bitmap.CompressFormat.JPEG ? "jpg" : "webp"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, quality, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
        return out;
    }

    public static class Builder {
        private final CompressHelper helper;

        public Builder(Context context) { helper = new CompressHelper(context); }

        public Builder setMaxWidth(float maxWidth) { helper.maxWidth = maxWidth; return this; }

        public Builder setMaxHeight(float maxHeight) { helper.maxHeight = maxHeight; return this; }

        public Builder setQuality(int quality) { helper.quality = quality; return this; }

        public Builder setCompressFormat(Bitmap.CompressFormat format) { helper.compressFormat = format; return this; }

        public Builder setDestinationDirectoryPath(String path) { helper.destinationDirectoryPath = path; return this; }

        public CompressHelper build() { return helper; }
    }
}
