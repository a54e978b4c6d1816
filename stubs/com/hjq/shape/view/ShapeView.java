// Stand-in for ShapeView's com.hjq.shape.view.ShapeView (not served here): a View whose background is drawn by a ShapeDrawableBuilder (shape_* attributes or code).
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import android.view.View;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeView extends View {

    private static final ShapeTextViewStyleable STYLEABLE = new ShapeTextViewStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = ShapeTextViewStyleable.obtain(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, array, STYLEABLE);
        array.recycle();
        if (shapeDrawableBuilder.isBackgroundEnable()) shapeDrawableBuilder.intoBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
