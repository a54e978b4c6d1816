// Stand-in for PhotoView (com.github.chrisbanes.photoview), not served here: an ImageView that zooms with a pinch
// (1x to 3x), pans while zoomed and goes back to fit on a double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) { this(context, null); }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                zoom.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(1f);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) { return performClick(); }
        });
    }

    public float getScale() { return scale; }

    public void setScale(float scale) {
        zoom.reset();
        zoom.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        this.scale = scale;
        apply();
    }

    /**
     * The whole view is transformed, not the image matrix the library uses, so panning is not held
     * to the image edges.
     */
    private void apply() {
        float[] v = new float[9];
        zoom.getValues(v);
        setPivotX(0);
        setPivotY(0);
        setScaleX(v[Matrix.MSCALE_X]);
        setScaleY(v[Matrix.MSCALE_Y]);
        setTranslationX(v[Matrix.MTRANS_X]);
        setTranslationY(v[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
