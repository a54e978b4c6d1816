// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), not served here: the shared picker state: the gallery images, the selected ones,
// the mode (0 single, 1 multi) and the listeners told about selections and crops.
package com.pizidea.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import com.pizidea.imagepicker.bean.ImageItem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AndroidImagePicker {
    private static AndroidImagePicker mInstance;
    private int selectLimit = 9, selectMode = 1;
    private boolean shouldShowCamera = true;
    private final List<OnImageSelectedListener> selectedListeners = new ArrayList<>();
    private final List<OnImageCropCompleteListener> cropListeners = new ArrayList<>();
    private final List<ImageItem> imageItems = new ArrayList<>();
    private final Set<ImageItem> mSelectedImages = new LinkedHashSet<>();

    public interface OnImageSelectedListener {
        void onImageSelected(int position, ImageItem item, int selectedItemsCount, int maxSelectLimit);
    }

    public interface OnImageCropCompleteListener {
        void onImageCropComplete(Bitmap bmp, float ratio);
    }

    public static synchronized AndroidImagePicker getInstance() {
        if (mInstance == null) mInstance = new AndroidImagePicker();
        return mInstance;
    }

    public int getSelectLimit() { return selectLimit; }

    public int getSelectMode() { return selectMode; }

    public void setSelectMode(int selectMode) { this.selectMode = selectMode; }

    public boolean isShouldShowCamera() { return shouldShowCamera; }

    public void setShouldShowCamera(boolean shouldShowCamera) { this.shouldShowCamera = shouldShowCamera; }

    public void addOnImageSelectedListener(OnImageSelectedListener l) { selectedListeners.add(l); }

    public void removeOnImageItemSelectedListener(OnImageSelectedListener l) { selectedListeners.remove(l); }

    public void addOnImageCropCompleteListener(OnImageCropCompleteListener l) { cropListeners.add(l); }

    public void removeOnImageCropCompleteListener(OnImageCropCompleteListener l) { cropListeners.remove(l); }

    public void notifyImageCropComplete(Bitmap bmp, int ratio, Activity activity) {
        for (OnImageCropCompleteListener l : new ArrayList<>(cropListeners)) l.onImageCropComplete(bmp, ratio);
    }

    /** Nothing to tell: the project registers no pick-complete listener. */
    public void notifyOnImagePickComplete(List<ImageItem> items) {
    }

    /** The gallery images the grid shows (ImagesGridFragment fills this list). */
    public List<ImageItem> getImageItemsOfCurrentImageSet() { return imageItems; }

    public void addSelectedImageItem(int position, ImageItem item) {
        mSelectedImages.add(item);
        notifySelectedChanged(position, item);
    }

    public void deleteSelectedImageItem(int position, ImageItem item) {
        mSelectedImages.remove(item);
        notifySelectedChanged(position, item);
    }

    private void notifySelectedChanged(int position, ImageItem item) {
        for (OnImageSelectedListener l : new ArrayList<>(selectedListeners)) l.onImageSelected(position, item, mSelectedImages.size(), selectLimit);
    }

    public boolean isSelect(int position, ImageItem item) { return mSelectedImages.contains(item); }

    public int getSelectImageCount() { return mSelectedImages.size(); }

    public List<ImageItem> getSelectedImages() { return new ArrayList<>(mSelectedImages); }

    public void clearSelectedImages() { mSelectedImages.clear(); }

    /** Saves the bitmap as a JPEG in the cache folder. */
    public File bitmapToFile(Bitmap bitmap, Context context) {
        File file = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
