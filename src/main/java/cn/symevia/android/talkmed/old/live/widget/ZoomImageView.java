/*
 * Shows a drawable through one Matrix: it fits the image into the view once, then lets a pinch
 * gesture zoom it between a fitted minimum and a fixed maximum. The constructor sets the matrix
 * scale type, creates the scale detector and sends every touch to it. While the view is attached,
 * onGlobalLayout does the first fit and stores it as minScale. onScale multiplies imageMatrix,
 * calls centerImage to close edge gaps or center the image, and then pushes the matrix to the
 * view.
 */
package cn.symevia.android.talkmed.old.live.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String tag = ZoomImageView.class.getSimpleName();

    /**
     * Starts at 1 and is replaced by the fit scale on the first fit, so before that fit pinching
     * out stops at natural size.
     */
    public float minScale = 1.0f;

    public static final float maxScale = 4.0f;

    public final float[] matrixValues = new float[9];

    /**
     * Nothing in this class sets it back to true, so the fit is not redone when the drawable or
     * the view size changes.
     */
    public boolean initialFitPending = true;
    //先创建后使用
    public ScaleGestureDetector scaleDetector = null;

    public final Matrix imageMatrix = new Matrix();

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);

    }


    /**
     * Maps the drawable's intrinsic bounds through imageMatrix into view coordinates; with no
     * drawable it returns an empty rect.
     */
    public final RectF getDisplayRect() {
        Matrix m = imageMatrix;
        RectF r = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(r);
        }

        return r;
    }

    /**
     * Reads only the x scale entry, which equals the zoom because every step here applies equal x
     * and y scale plus translation.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        return scale;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Returning true marks the event as used, so the detector measures the next factor from this
     * step instead of accumulating it.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previousScale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if (null == getDrawable()) {
            return true;
        }
        // A pinch that pushes past a bound is ignored, not applied.
        if ((previousScale < maxScale && scaleFactor > 1.0f)
                || (previousScale > minScale && scaleFactor < 1.0f)) {
            // Clamps the product onto a bound: at scale 3.5 a factor of 1.5 would give 5.25, so
            // the factor becomes 4 / 3.5 ≈ 1.143.
            if (scaleFactor * previousScale < minScale) {
                scaleFactor = minScale / previousScale;
            }
            if (scaleFactor * previousScale > maxScale) {
                scaleFactor = maxScale / previousScale;
            }
            imageMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            // This must run before setImageMatrix, because centerImage only edits imageMatrix.
            centerImage();
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own onTouchEvent and its click
        // handling are skipped.
        return true;
    }

    @Override
    public void onGlobalLayout() {
        if (initialFitPending) {
            Drawable d = getDrawable();
            // With no drawable the fit stays pending and is retried on the next layout pass.
            if (null == d) {
                return;
            }
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();
            float initScale = 1;
            if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
                initScale = viewWidth * 1.0f / drawableWidth;
            }
            if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
                initScale = viewHeight * 1.0f / drawableHeight;
            }
            // View 1000x800 with drawable 2000x1000 gives min(0.5, 0.8) = 0.5, which fits the
            // whole image.
            if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
                initScale = Math.min(viewWidth * 1.0f / drawableWidth, viewHeight * 1.0f / drawableHeight);
            }

            minScale = initScale;

            // The image is centered first and then scaled about the view center. In that example
            // the translate is (-500, -100), and scaling by 0.5 about (500, 400) maps the image to
            // x 0..1000, y 150..650.
            imageMatrix.postTranslate((viewWidth - drawableWidth) / 2, (viewHeight - drawableHeight) / 2);
            imageMatrix.postScale(initScale, initScale, getWidth() / 2, getHeight() / 2);

            setImageMatrix(imageMatrix);
            initialFitPending = false;
        }
    }

    /**
     * An axis at least as large as the view is shifted to close any gap at its edges. A smaller
     * axis is centered.
     */
    public final void centerImage() {
        RectF rect = getDisplayRect();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float deltaX = 0;
        float deltaY = 0;

        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        if (rect.width() < viewWidth) {
            // Moves the rect's center to the view center: a view 1000 wide and a rect at 100..700
            // give 500 - 700 + 300 = 100, so the rect becomes 200..800.
            deltaX = viewWidth * 0.5f - rect.right + 0.5f * rect.width();
        }

        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

}
