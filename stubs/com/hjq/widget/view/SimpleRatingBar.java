// Stand-in for the AndroidProject template's com.hjq.widget.view.SimpleRatingBar (not served here): draws a row of stars filled up to the grade; touch sets the grade.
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
    private float gradeStep = 1;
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
        grade = Math.max(0, Math.min(gradeCount, Math.round(grade / gradeStep) * gradeStep));
        if (this.grade == grade) return;
        this.grade = grade;
        invalidate();
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(gradeCount * starSize + (gradeCount - 1) * starSpace + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < gradeCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpace), top = getPaddingTop();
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
        float x = event.getX() - getPaddingLeft();
        float touched = (float) Math.ceil(x / (starSize + starSpace) / gradeStep) * gradeStep;
        float before = grade;
        setGrade(touched);
        if (before != grade && listener != null) listener.onRatingChanged(this, grade, true);
        return true;
    }

    public interface OnRatingChangeListener {

        void onRatingChanged(SimpleRatingBar ratingBar, float grade, boolean touch);
    }
}
