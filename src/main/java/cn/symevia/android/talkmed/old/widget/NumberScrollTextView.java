/*
 * Animates its text from a start number to an end number over a set duration, then calls an
 * optional EndListener. The setters only store the start value, end value, display mode and
 * duration. Nothing moves until start(), which builds a new ValueAnimator on each call and renders
 * every frame through show.
 */
package cn.symevia.android.talkmed.old.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Text that counts from one number to another (wallet balance); whole numbers or two decimals.
 */
public class NumberScrollTextView extends AppCompatTextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    private float from;
    private float to;
    /**
     * Set by whichever overload supplied the numbers: the int overloads show whole numbers, the
     * float overloads show two decimals.
     */
    private boolean decimal;
    private long duration = 1000;
    private EndListener endListener;

    public NumberScrollTextView(Context context) {
        this(context, null);
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDuration(long time) {
        duration = time;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        endListener = callback;
    }

    /**
     * Has the same effect as setOnEndListener; each call replaces the callback set by the other.
     */
    @Override
    public void setOnEnd(EndListener end) {
        endListener = end;
    }

    @Override
    public void setFromAndEndNumber(int start, int end) {
        from = start;
        to = end;
        decimal = false;
    }

    @Override
    public void setFromAndEndNumber(float start, float end) {
        from = start;
        to = end;
        decimal = true;
    }

    @Override
    public void withNumber(int number) {
        setFromAndEndNumber(0, number);
    }

    @Override
    public void withNumber(float number) {
        setFromAndEndNumber(0f, number);
    }

    @Override
    public void withNumber(float number, boolean plusOrMinus) {
        // When plusOrMinus is false, the count starts at twice the number and runs down to it, so
        // 50 counts from 100 to 50.
        setFromAndEndNumber(plusOrMinus ? 0f : number * 2, number);
    }

    @Override
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> show((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target, so the text shows it even when the animator is ended
                // early.
                show(to);
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        // Shows the start value before the first animation frame arrives.
        show(from);
        animator.start();
    }

    private void show(float value) {
        // Locale.US keeps a dot as the decimal separator; integer mode rounds, so 2.5 shows as 3.
        setText(decimal ? String.format(Locale.US, "%.2f", value) : String.valueOf(Math.round(value)));
    }
}
