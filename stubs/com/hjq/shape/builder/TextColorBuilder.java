// Stand-in for ShapeView's com.hjq.shape.builder.TextColorBuilder (not served here): a text view's colour, optionally a left-to-right gradient span (text stroke is not supported).
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.widget.TextView;

import com.hjq.shape.styleable.ShapeTextViewStyleable;

public class TextColorBuilder {

    private final TextView textView;
    private int textColor;
    private int[] gradientColors;

    public TextColorBuilder(TextView textView, TypedArray array, ShapeTextViewStyleable styleable) {
        this.textView = textView;
        textColor = textView.getCurrentTextColor();
        int start = styleable.index(textView.getContext(), "shape_textStartColor");
        int end = styleable.index(textView.getContext(), "shape_textEndColor");
        if (start >= 0 && end >= 0 && array.hasValue(start) && array.hasValue(end)) {
            gradientColors = new int[]{array.getColor(start, 0), array.getColor(end, 0)};
        }
    }

    public TextColorBuilder setTextColor(int color) {
        textColor = color;
        gradientColors = null;
        return this;
    }

    public boolean isTextGradientColorsEnable() {
        return gradientColors != null && gradientColors.length > 1;
    }

    /**
     * This always returns false in this stub. ShapeView's builder reports true when a text stroke
     * colour is set, and draws that stroke.
     */
    public boolean isTextStrokeColorEnable() {
        return false;
    }

    public SpannableString buildTextSpannable(CharSequence text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (!isTextGradientColorsEnable()) return spannable;
        final int[] colors = gradientColors;
        spannable.setSpan(new GradientSpan(colors), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public void intoTextColor() {
        if (isTextGradientColorsEnable()) {
            textView.setText(buildTextSpannable(textView.getText()));
        } else {
            textView.setTextColor(textColor);
        }
    }

    private static final class GradientSpan extends CharacterStyle implements UpdateAppearance {

        private final int[] colors;

        GradientSpan(int[] colors) {
            this.colors = colors;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            float width = paint.measureText("M") * 8;
            paint.setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.MIRROR));
        }
    }
}
