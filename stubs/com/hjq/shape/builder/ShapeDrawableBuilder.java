// Stand-in for ShapeView's com.hjq.shape.builder.ShapeDrawableBuilder (not served here): builds the view's GradientDrawable background (solid or gradient fill, corner radii, stroke).
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeDrawableBuilder {

    private final View view;
    private int shape = GradientDrawable.RECTANGLE;
    private int solidColor;
    private int[] gradientColors;
    private int gradientOrientation;
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private int strokeColor;
    private int strokeWidth;
    private boolean fromAttrs;

    public ShapeDrawableBuilder(View view, TypedArray array, ShapeTextViewStyleable styleable) {
        this.view = view;
        shape = (int) dimen(array, styleable, "shape_type", shape);
        solidColor = color(array, styleable, "shape_solidColor", 0);
        float radius = dimen(array, styleable, "shape_radius", 0);
        topLeftRadius = dimen(array, styleable, "shape_topLeftRadius", radius);
        topRightRadius = dimen(array, styleable, "shape_topRightRadius", radius);
        bottomLeftRadius = dimen(array, styleable, "shape_bottomLeftRadius", radius);
        bottomRightRadius = dimen(array, styleable, "shape_bottomRightRadius", radius);
        int start = color(array, styleable, "shape_solidGradientStartColor", 0);
        int end = color(array, styleable, "shape_solidGradientEndColor", 0);
        if (start != 0 || end != 0) gradientColors = new int[]{start, end};
        gradientOrientation = (int) dimen(array, styleable, "shape_solidGradientOrientation", 0);
        strokeColor = color(array, styleable, "shape_strokeColor", 0);
        strokeWidth = (int) dimen(array, styleable, "shape_strokeWidth", 0);
    }

    /** Whether the view's attributes set any shape value, so its own android:background stays otherwise. */
    public boolean isBackgroundEnable() {
        return fromAttrs;
    }

    private int color(TypedArray array, ShapeTextViewStyleable styleable, String name, int def) {
        int index = styleable.index(view.getContext(), name);
        if (index < 0 || !array.hasValue(index)) return def;
        fromAttrs = true;
        return array.getColor(index, def);
    }

    private float dimen(TypedArray array, ShapeTextViewStyleable styleable, String name, float def) {
        int index = styleable.index(view.getContext(), name);
        if (index < 0 || !array.hasValue(index)) return def;
        fromAttrs = true;
        try {
            return array.getDimension(index, def);
        } catch (RuntimeException e) {
            return array.getInt(index, (int) def);
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        gradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        return setSolidGradientColors(new int[]{startColor, endColor});
    }

    public ShapeDrawableBuilder setSolidGradientColors(int[] colors) {
        gradientColors = colors;
        return this;
    }

    /** Gradient direction in degrees, a multiple of 45 (0 = left to right, 90 = bottom to top). */
    public ShapeDrawableBuilder setSolidGradientOrientation(int orientation) {
        gradientOrientation = orientation;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        return setRadius(radius, radius, radius, radius);
    }

    public ShapeDrawableBuilder setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomLeftRadius = bottomLeft;
        bottomRightRadius = bottomRight;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        topLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        topRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        bottomLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        bottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    /**
     * Builds one plain GradientDrawable with no state list and no shadow. ShapeView's builder can
     * add pressed, disabled or selected colours and a shadow, but none of those are built here.
     */
    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (gradientColors != null && gradientColors.length > 1) {
            GradientDrawable.Orientation[] orientations = {
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
                    GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
                    GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};
            drawable.setOrientation(orientations[((gradientOrientation / 45) % 8 + 8) % 8]);
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        drawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }
}
