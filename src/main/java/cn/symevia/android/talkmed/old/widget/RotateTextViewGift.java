/*
 * A text view that paints a filled banner with a slanted left edge behind its text, in a fixed
 * color, and logs its measured size on each draw.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.symevia.android.talkmed.old.utils.XLog;

public class RotateTextViewGift extends androidx.appcompat.widget.AppCompatTextView {
    private static final String TAG = "RotateTextViewGift";
    /**
     * There is no setter here, so this color stays fixed.
     */
    private String bgColor = "#cc000000";

    public RotateTextViewGift(Context context) {
        super(context);
    }

    public RotateTextViewGift(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Logs both sizes on every draw, at error level.
        XLog.e(TAG, "w:" + w);
        XLog.e(TAG, "h:" + h);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(bgColor));  //画笔的颜色
        paint.setStyle(Paint.Style.FILL); //画笔的样式：填充
        paint.setAntiAlias(true);  //抗锯齿
        //画一个左侧带斜边的横幅
        Path path1 = new Path();
        // The top edge starts h pixels in from the left while the bottom edge starts at 0, so the
        // left edge slants at 45 degrees; with w=200 and h=40 the top runs from x=40 to x=200.
        path1.moveTo(h, 0);
        path1.lineTo(w, 0);
        path1.lineTo(w, h);
        path1.lineTo(0, h);
        path1.close();
        canvas.drawPath(path1, paint);
        // Draws the text after the banner so it appears on top.
        super.onDraw(canvas);
    }

}
