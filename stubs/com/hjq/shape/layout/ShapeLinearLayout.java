// Stand-in for ShapeView's com.hjq.shape.layout.ShapeLinearLayout (not served here): a LinearLayout whose background is drawn by a ShapeDrawableBuilder (shape_* attributes or code).
package com.hjq.shape.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import android.widget.LinearLayout;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeLinearLayout extends LinearLayout {

    private static final ShapeTextViewStyleable STYLEABLE = new ShapeTextViewStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the app's ShapeTextView attributes, whereas ShapeView reads its own
        // ShapeLinearLayout styleable.
        TypedArray array = ShapeTextViewStyleable.obtain(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, array, STYLEABLE);
        array.recycle();
        if (shapeDrawableBuilder.isBackgroundEnable()) shapeDrawableBuilder.intoBackground();
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
