/*
 * Shows a like as a heart that HeartLayout creates on each addHeart call, adds at the bottom
 * centre and animates upward while it drifts sideways, grows and fades. An animation listener
 * removes the heart when it finishes, so the child count drops back by itself. clearAnimation
 * stops every running heart at once. HeartView draws the shape as a filled path in the colour it
 * was built with.
 */
package cn.symevia.android.talkmed.old.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Likes animation: each addHeart floats a heart of the given colour up from the bottom centre,
 * drifting sideways and fading out, then removes it.
 */
public class HeartLayout extends FrameLayout {
    /**
     * One generator shared by all hearts supplies the sideways drift of each.
     */
    private final Random random = new Random();

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hearts travel past the layout's own bounds, so its children are not clipped.
        setClipChildren(false);
    }

    public void addHeart(int color) {
        final HeartView heart = new HeartView(getContext(), color);
        // 32 dp in pixels, e.g. 64 px at density 2.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Distance travelled upward, at least six heart sizes: with height 200 and size 64,
        // max(136, 384) gives 384, so a short layout still lets the heart rise well above it.
        float rise = Math.max(getHeight() - size, size * 6);
        // Sideways drift is (r - 0.5) * 3 * size for r in [0, 1), so about -96 to +96 px at size
        // 64.
        heart.animate().translationY(-rise).translationX((random.nextFloat() - 0.5f) * size * 3)
                .alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(2500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removing the finished heart keeps hearts from piling up in the layout.
                        removeView(heart);
                    }
                }).start();
    }

    /** Hearts rise above a short layout, so the parent must not clip them. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the direct parent is changed; ancestors further up may still clip.
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).setClipChildren(false);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Walking from the last child keeps indexes valid even if cancelling an animation lets its
        // listener remove that heart.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).animate().cancel();
        }
        // Removes any hearts still attached once their animations are cancelled.
        removeAllViews();
    }

    /**
     * A bare view that paints one heart scaled to its current width and height.
     */
    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            // The path is rebuilt on each draw, so a size change between frames is picked up.
            path.reset();
            path.moveTo(w / 2, h * 0.9f);
            // Left lobe, running from the bottom tip at (w/2, 0.9h) to the notch at (w/2, 0.25h);
            // control points outside the view bulge the curve out.
            path.cubicTo(-w * 0.2f, h * 0.45f, w * 0.25f, -h * 0.1f, w / 2, h * 0.25f);
            // Right lobe, mirroring the left one back down to the tip, so the path closes where it
            // started.
            path.cubicTo(w * 0.75f, -h * 0.1f, w * 1.2f, h * 0.45f, w / 2, h * 0.9f);
            canvas.drawPath(path, paint);
        }
    }
}
