// Stand-in for ShapeView's com.hjq.shape.view.ShapeImageView (not served here): a AppCompatImageView whose background is drawn by a ShapeDrawableBuilder (shape_* attributes or code).
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeImageView extends AppCompatImageView {

    private static final ShapeTextViewStyleable STYLEABLE = new ShapeTextViewStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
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
