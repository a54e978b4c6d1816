/*
 * An ImageView that clips its picture to a rounded rectangle, rebuilt in every onDraw from the
 * current size and radius; setRadius stores a new radius in pixels and invalidates.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners (5dp by default).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * The radius in pixels; the default converts 5dp.
     */
    private float radius = SizeUtils.dp2px(5);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so size changes and new radii take effect without
        // extra calls.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The saved state is restored after the image is drawn, so the clip applies to the image
        // only and not to anything drawn after it.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
