// Stand-in for ShapeView's com.hjq.shape.view.ShapeTextView (not served here): a text view whose background (ShapeDrawableBuilder) and text colour (TextColorBuilder) come from shape_* attributes or code.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeTextView extends AppCompatTextView {

    private static final ShapeTextViewStyleable STYLEABLE = new ShapeTextViewStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;
    private final TextColorBuilder textColorBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = ShapeTextViewStyleable.obtain(context, attrs);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this, array, STYLEABLE);
        textColorBuilder = new TextColorBuilder(this, array, STYLEABLE);
        array.recycle();
        if (shapeDrawableBuilder.isBackgroundEnable()) shapeDrawableBuilder.intoBackground();
        if (textColorBuilder.isTextGradientColorsEnable()) setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (textColorBuilder != null && textColorBuilder.isTextGradientColorsEnable()) {
            super.setText(textColorBuilder.buildTextSpannable(text), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (textColorBuilder != null) textColorBuilder.setTextColor(color);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }

    public TextColorBuilder getTextColorBuilder() {
        return textColorBuilder;
    }
}
