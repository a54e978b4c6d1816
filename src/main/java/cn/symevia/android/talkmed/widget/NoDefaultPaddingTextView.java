/*
 * A TextView that, when trimPadding is on, sizes and draws itself to the exact pixel bounds of its
 * glyphs instead of the font's line height and padding. Text size, typeface, fake bold and skew
 * are copied onto a private paint before each measure or draw. When trimPadding is off, measuring
 * and drawing fall back to the normal TextView behaviour.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.symevia.android.talkmed.R;

public class NoDefaultPaddingTextView extends AppCompatTextView {
    /**
     * A private paint and rect reused by every measure and draw pass. They hold the glyph bounds
     * of the latest text between calls.
     */
    public final Paint textPaint = new Paint();
    public final Rect textBounds = new Rect();

    // 是否去除默认边距
    public boolean trimPadding = true;

    public NoDefaultPaddingTextView(Context context) {
        this(context, null);
    }

    public NoDefaultPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDefaultPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Copies the text style from the view's paint so the glyph bounds match what the TextView
     * would render. Returns the text that was measured so the caller draws the same string.
     */
    public final String measureTextBounds() {
        String text = getText().toString();
        int length = text.length();

        textPaint.setTextSize(getTextSize());
        textPaint.setTypeface(getPaint().getTypeface());
        textPaint.setFakeBoldText(getPaint().isFakeBoldText());
        textPaint.setTextSkewX(getPaint().getTextSkewX());
        textPaint.getTextBounds(text, 0, length, textBounds);
        // Empty text gets zero width here, so the trimmed measure gives a width of 0.
        if (length == 0) {
            textBounds.right = textBounds.left;
        }

        return text;
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoDefaultPaddingTextView);
        // Reads the first attribute of the NoDefaultPaddingTextView styleable. It defaults to true
        // when the attribute is absent from the layout.
        trimPadding = ta.getBoolean(0, true);
        ta.recycle();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (trimPadding) {
            String text = measureTextBounds();
            int left = textBounds.left;
            int bottom = textBounds.bottom;
            // Moves the bounds so their top-left is at 0,0, leaving bottom equal to the glyph
            // height. The original bottom is kept for the baseline.
            textBounds.offset(-left, -textBounds.top);
            textPaint.setAntiAlias(true);
            textPaint.setColor(getCurrentTextColor());
            // The baseline y works out to minus the original top. If the glyphs span top -30 to
            // bottom 8, the text is drawn at y 30 and x minus the left bearing, so the ink starts
            // at 0,0.
            canvas.drawText(text, -left, textBounds.bottom - bottom, textPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // must call
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (trimPadding) {
            measureTextBounds();
            // Replaces the measured size with the glyph box only. Padding and the parent's measure
            // spec are not applied in this mode.
            setMeasuredDimension(textBounds.right - textBounds.left, textBounds.bottom - textBounds.top);
        }
    }
}
