/*
 * A text view that paints a filled banner behind its text, straight on the left and slanted on the
 * right, in a color that setBgColor can change.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Parsed with Color.parseColor on every draw, so it must be a color string that parseColor
     * accepts, such as #RRGGBB; otherwise drawing throws IllegalArgumentException.
     */
    private String bgColor = "#089587";

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        Paint paint = new Paint();
        paint.setColor(Color.parseColor(bgColor));  //画笔的颜色
        paint.setStyle(Paint.Style.FILL); //画笔的样式：填充
        paint.setAntiAlias(true);  //抗锯齿
        //右侧带斜边的横幅背景
        Path path = new Path(); //实心梯形
        path.moveTo(0, 0);  //第一个点
        path.lineTo(w, 0);  //第二个点
        // The bottom-right corner sits h pixels left of the top-right, giving a 45-degree slant;
        // with w=200 and h=40 the bottom edge ends at x=160.
        path.lineTo(w - h, h); //第三个点
        path.lineTo(0, h);  //第四个点
        path.close(); //4点闭合，构成一个实心梯形
        canvas.drawPath(path, paint);
        // Runs after the shape is drawn so the text is painted on top of it.
        super.onDraw(canvas);
    }

    public void setBgColor(String color) {
        bgColor = color;
    }
}
