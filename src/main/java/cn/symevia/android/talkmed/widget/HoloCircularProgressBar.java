/*
 * Draws a progress ring in onDraw: first a faint full circle as the track, then a round-capped arc
 * whose sweep is progress times 360 degrees, starting at the top and running clockwise.
 * setProgress clamps the value and invalidates, so the next draw shows it.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从 12 点方向顺时针画出 0..1 的进度弧（用于验证码倒计时）
 */
public class HoloCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2dp stroke in pixels, e.g. 6 px at density 3, shared by both paints.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF1A73E8"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are centred on the path, so the oval is inset by half the stroke width; without
        // this, the outer half of the ring would be clipped at the view edge.
        float half = progressPaint.getStrokeWidth() / 2;
        // The largest square that fits in the padded area; the next two lines centre it, so a
        // 200x100 content area gives a 100 square offset 50 from the left.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // -90 degrees is 12 o'clock; a progress of 0.25 sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
