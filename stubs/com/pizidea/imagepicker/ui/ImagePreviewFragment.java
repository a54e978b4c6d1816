// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), not served here: the listeners of the image preview.
package com.pizidea.imagepicker.ui;

import android.view.MotionEvent;
import androidx.fragment.app.Fragment;
import com.pizidea.imagepicker.bean.ImageItem;

public class ImagePreviewFragment extends Fragment {
    public interface OnImageSingleTapClickListener {
        void onImageSingleTap(MotionEvent e);
    }

    public interface OnImagePageSelectedListener {
        void onImagePageSelected(int position, ImageItem item, boolean isSelected);
    }
}
