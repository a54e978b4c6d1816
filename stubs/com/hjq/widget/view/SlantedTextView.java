// Stand-in for the AndroidProject template's com.hjq.widget.view.SlantedTextView (not served here): a slanted corner band with text drawn across the top-right corner.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private CharSequence text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are not read in this stub: the band colour, white text and 12sp size are
     * fixed and the text comes only from setText, whereas the library's view takes them from XML.
     */
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(0xFFFF4081);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setText(CharSequence text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), size = Math.min(w, getHeight()), band = size / 3f;
        path.reset();
        path.moveTo(w - size, 0);
        path.lineTo(w - size + band, 0);
        path.lineTo(w, size - band);
        path.lineTo(w, size);
        path.close();
        canvas.drawPath(path, bandPaint);
        canvas.save();
        canvas.translate(w - size / 2f + band / 4f, size / 2f - band / 4f);
        canvas.rotate(45);
        canvas.drawText(text.toString(), 0, (textPaint.getTextSize() - textPaint.descent()) / 2, textPaint);
        canvas.restore();
    }
}
