// Stand-in for the AndroidProject template's com.hjq.widget.view.SubmitButton (not served here): a button with progress (open ring), succeed (tick)
// and error (cross) states drawn over it; reset() restores the label.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SubmitButton extends AppCompatButton {

    private static final int NORMAL = 0, PROGRESS = 1, SUCCEED = 2, ERROR = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable resetRunnable = this::reset;
    private int state = NORMAL;
    private CharSequence label;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2.5f);
    }

    private void setState(int state) {
        removeCallbacks(resetRunnable);
        if (this.state == NORMAL && state != NORMAL) label = getText();
        this.state = state;
        setText(state == NORMAL ? label : "");
        setEnabled(state == NORMAL);
        invalidate();
    }

    public void showProgress() {
        setState(PROGRESS);
    }

    public void showSucceed() {
        setState(SUCCEED);
    }

    public void showError() {
        setState(ERROR);
    }

    public void showError(long delay) {
        showError();
        postDelayed(resetRunnable, delay);
    }

    public void reset() {
        if (state != NORMAL) setState(NORMAL);
    }

    /**
     * The library's SubmitButton animates into its progress ring and then into the tick or cross;
     * this stub draws each state as a still picture over the button.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == NORMAL) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(getWidth(), getHeight()) / 4f;
        paint.setColor(getCurrentTextColor());
        if (state == PROGRESS) {
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 270, false, paint);
        } else if (state == SUCCEED) {
            canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, paint);
            canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, paint);
        } else {
            canvas.drawLine(cx - r * 2 / 3, cy - r * 2 / 3, cx + r * 2 / 3, cy + r * 2 / 3, paint);
            canvas.drawLine(cx + r * 2 / 3, cy - r * 2 / 3, cx - r * 2 / 3, cy + r * 2 / 3, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(resetRunnable);
        super.onDetachedFromWindow();
    }
}
