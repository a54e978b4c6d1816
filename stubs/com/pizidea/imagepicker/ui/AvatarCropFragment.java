// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), not served here: shows the picture named by the "key_pic_path" argument under a
// square frame and cuts out what is inside the frame.
package com.pizidea.imagepicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class AvatarCropFragment extends Fragment {
    private Bitmap source;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String path = getArguments() == null ? null : getArguments().getString("key_pic_path");
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 2048);
        o.inJustDecodeBounds = false;
        source = path == null ? null : BitmapFactory.decodeFile(path, o);
        ImageView view = new ImageView(getContext()) {
            private final Paint frame = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int side = Math.min(getWidth(), getHeight()) * 3 / 4, l = (getWidth() - side) / 2, t = (getHeight() - side) / 2;
                frame.setStyle(Paint.Style.STROKE);
                frame.setStrokeWidth(3);
                frame.setColor(Color.WHITE);
                canvas.drawRect(l, t, l + side, t + side, frame);
            }
        };
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(source);
        return view;
    }

    /** The largest centred square of the picture, scaled to expectSize pixels a side (null without a picture). */
    public Bitmap getCropBitmap(int expectSize) {
        // The cut ignores the drawn frame, and this view offers no drag or zoom, so the result is
        // always the centred square; the library's crop view cuts whatever the user has moved
        // under its frame.
        if (source == null) return null;
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, expectSize, expectSize, true);
    }
}
