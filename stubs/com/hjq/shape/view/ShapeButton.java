// Stand-in for ShapeView's com.hjq.shape.view.ShapeButton (not served here): a button whose background (ShapeDrawableBuilder) and text colour (TextColorBuilder) come from shape_* attributes or code.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;
import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class ShapeButton extends AppCompatButton {

    private static final ShapeTextViewStyleable STYLEABLE = new ShapeTextViewStyleable();

    private final ShapeDrawableBuilder shapeDrawableBuilder;
    private final TextColorBuilder textColorBuilder;

    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the app's ShapeTextView attributes, whereas ShapeView reads its own ShapeButton
        // styleable.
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
