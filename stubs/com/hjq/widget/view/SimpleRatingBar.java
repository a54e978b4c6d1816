// Stand-in for the AndroidProject template's com.hjq.widget.view.SimpleRatingBar (not served here): draws a row of stars filled up to the grade;
// as the library does, a touch sets the grade in half-star steps (a touch in a star's first half counts half of it, further on the whole star),
// each star with a quarter star's space before it, and the listener hears every change of grade, set in code or by touch.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int gradeCount = 5;
    private float grade;
    private int starSize, starSpace;
    private OnRatingChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        starSpace = starSize / 4;
    }

    public void setGrade(float grade) {
        this.grade = halfStep(Math.min(gradeCount, grade));
        invalidate();
        if (listener != null) listener.onRatingChanged(this, this.grade, false);
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /** A grade with a fraction counts half a star up to .5 and the whole star above it. */
    private static float halfStep(float grade) {
        float fraction = grade - (int) grade;
        return fraction == 0 ? grade : fraction > 0.5f ? (int) grade + 1 : (int) grade + 0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(gradeCount * starSize + (gradeCount + 1) * starSpace + getPaddingLeft() + getPaddingRight(),
                starSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < gradeCount; i++) {
            float left = getPaddingLeft() + starSpace + i * (starSize + starSpace), top = getPaddingTop();
            star.reset();
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float radius = p % 2 == 0 ? starSize / 2f : starSize / 5f;
                float x = left + starSize / 2f + (float) (radius * Math.cos(angle)), y = top + starSize / 2f - (float) (radius * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            float fill = Math.max(0, Math.min(1, grade - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) return true;
        float distance = event.getX() - getPaddingLeft() - starSpace;
        float touched = halfStep(Math.min(Math.max(distance > 0 ? distance / (starSize + starSpace) : 0, 0), gradeCount));
        if (touched != grade) {
            grade = touched;
            invalidate();
            if (listener != null) listener.onRatingChanged(this, grade, true);
        }
        return true;
    }

    public interface OnRatingChangeListener {

        void onRatingChanged(SimpleRatingBar ratingBar, float grade, boolean touch);
    }
}
