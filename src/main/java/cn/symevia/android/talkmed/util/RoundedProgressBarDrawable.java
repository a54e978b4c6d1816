/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-size background and, over it
 * from the left edge, a bar whose width is the progress fraction of the drawable's width.
 * setProgress stores the fraction and invalidates so the host view redraws.
 */
package cn.symevia.android.talkmed.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedProgressBarDrawable extends Drawable {
    public Paint backgroundPaint;
    public Paint progressPaint;
    public RectF backgroundRect;
    public RectF progressRect;
    public float cornerRadius;
    public float progress; // 0.0 to 1.0

    public RoundedProgressBarDrawable(int backgroundColor, int progressColor, float cornerRadius) {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        backgroundRect = new RectF();
        progressRect = new RectF();
        this.cornerRadius = cornerRadius;
        this.progress = 0;
    }

    /**
     * No clamping is applied, so values above 1 draw the bar past the right edge.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Both rectangles start at 0,0 and use only the bounds' size, so they are drawn at the
        // canvas origin, not at the bounds' left and top.
        backgroundRect.set(0, 0, width, height);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

        // E.g. width 200 and progress 0.25 give a bar 50 wide with the same corner radius as the
        // background.
        progressRect.set(0, 0, (float) width * progress, height);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
