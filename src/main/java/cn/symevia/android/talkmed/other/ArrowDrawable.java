/*
 * Draws a rounded-rectangle bubble with a triangular arrow on one side and an optional soft
 * shadow, for use as a popup menu background. A Builder collects sizes, colors and arrow
 * placement, and build creates the drawable. Each bounds change rebuilds one combined outline
 * path, which draw fills. getPadding reports the shadow margin plus the arrow height on the arrow
 * side, and Builder.apply installs the drawable on a view and copies that padding so content stays
 * inside the bubble body.
 */
package cn.symevia.android.talkmed.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 带箭头的圆角气泡背景（可带阴影），用于弹出菜单
 */
public final class ArrowDrawable extends Drawable {

    /**
     * The drawable keeps this same builder and reads it on every bounds change. Size and arrow
     * changes made on the builder after build therefore apply at the next layout, but color and
     * shadow were fixed on the paint in the constructor.
     */
    private final Builder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private ArrowDrawable(Builder builder) {
        this.builder = builder;
        paint.setColor(builder.backgroundColor);
        if (builder.shadowSize > 0) {
            // The blur radius is half the shadow size with no offset, so the shadow spreads evenly
            // into the shadowSize margin reserved on every side.
            paint.setShadowLayer(builder.shadowSize / 2f, 0, 0, builder.shadowColor);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Worked example: bounds 0,0,200,100 with s=4, h=12, r=8, arrow TOP and gravity CENTER
        // give body 4,16,196,96 and arrow center x=100. The triangle is then 88,16 to 100,4 to
        // 112,16, so its tip touches the shadow margin.
        int s = builder.shadowSize, h = builder.arrowHeight, r = builder.radius;
        RectF body = new RectF(bounds.left + s, bounds.top + s, bounds.right - s, bounds.bottom - s);
        int o = builder.arrowOrientation;
        // Any orientation other than TOP, BOTTOM, START or LEFT falls to the last branch and
        // shrinks the right side.
        if (o == Gravity.TOP) body.top += h;
        else if (o == Gravity.BOTTOM) body.bottom -= h;
        else if (o == Gravity.START || o == Gravity.LEFT) body.left += h;
        else body.right -= h;
        path.reset();
        path.addRoundRect(body, r, r, Path.Direction.CW);
        boolean vertical = o == Gravity.TOP || o == Gravity.BOTTOM;
        float center;
        int g = builder.arrowGravity;
        if (vertical) {
            // Offsetting by r plus h keeps the arrow's half-width h clear of the rounded corner,
            // so the triangle base starts exactly where the corner arc ends.
            center = g == Gravity.START || g == Gravity.LEFT ? body.left + r + h : g == Gravity.END || g == Gravity.RIGHT ? body.right - r - h : body.centerX();
        } else {
            center = g == Gravity.TOP ? body.top + r + h : g == Gravity.BOTTOM ? body.bottom - r - h : body.centerY();
        }
        Path arrow = new Path();
        if (o == Gravity.TOP) { arrow.moveTo(center - h, body.top); arrow.lineTo(center, body.top - h); arrow.lineTo(center + h, body.top); }
        else if (o == Gravity.BOTTOM) { arrow.moveTo(center - h, body.bottom); arrow.lineTo(center, body.bottom + h); arrow.lineTo(center + h, body.bottom); }
        else if (!vertical && body.left > bounds.left + s) { arrow.moveTo(body.left, center - h); arrow.lineTo(body.left - h, center); arrow.lineTo(body.left, center + h); }
        else { arrow.moveTo(body.right, center - h); arrow.lineTo(body.right + h, center); arrow.lineTo(body.right, center + h); }
        arrow.close();
        // Merging the triangle into the body gives a single outline, so fill and shadow are drawn
        // once around the whole bubble rather than as two overlapping shapes.
        path.op(arrow, Path.Op.UNION);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        int s = builder.shadowSize, h = builder.arrowHeight, o = builder.arrowOrientation;
        // Mirrors the insets of onBoundsChange for TOP, BOTTOM, START/LEFT and END/RIGHT so a
        // view's content sits inside the body.
        padding.set(s + (o == Gravity.START || o == Gravity.LEFT ? h : 0), s + (o == Gravity.TOP ? h : 0),
                s + (o == Gravity.END || o == Gravity.RIGHT ? h : 0), s + (o == Gravity.BOTTOM ? h : 0));
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The corners and the area beside the arrow stay transparent, so the drawable is never
        // reported as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    public static final class Builder {

        private final float density;
        private int arrowOrientation = Gravity.TOP;
        private int arrowGravity = Gravity.CENTER;
        private int backgroundColor = Color.WHITE;
        private int shadowColor = 0x33000000;
        private int shadowSize;
        private int arrowHeight;
        private int radius;

        public Builder(Context context) {
            // Pixels per dp. The default arrow height of 6dp and radius of 4dp are converted and
            // truncated to whole pixels, while setShadowSize takes raw pixels.
            density = context.getResources().getDisplayMetrics().density;
            arrowHeight = (int) (6 * density);
            radius = (int) (4 * density);
        }

        public Builder setArrowOrientation(int orientation) {
            arrowOrientation = orientation;
            return this;
        }

        public Builder setArrowGravity(int gravity) {
            arrowGravity = gravity;
            return this;
        }

        public Builder setShadowSize(int size) {
            shadowSize = size;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public ArrowDrawable build() {
            return new ArrowDrawable(this);
        }

        public void apply(View view) {
            ArrowDrawable drawable = build();
            if (shadowSize > 0) {
                // Paint shadow layers on paths are not drawn by hardware-accelerated rendering on
                // older Android versions, so a shadowed view is moved to a software layer.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            view.setBackground(drawable);
            Rect padding = new Rect();
            drawable.getPadding(padding);
            // Replaces any padding the view already had with the drawable's insets.
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }
}
