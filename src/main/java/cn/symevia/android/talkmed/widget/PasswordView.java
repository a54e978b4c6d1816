/*
 * Draws a six-cell frame for a masked code entry, with one filled dot per entered character. The
 * cell size comes from dimension resources, and the frame path is built once in the constructor.
 * Callers report progress through setPasswordLength, which triggers a redraw. onMeasure sizes the
 * view to the whole frame unless the parent fixes a size.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.R;

public final class PasswordView extends View {

    /**
     * Colours are ARGB. DOT_RADIUS is in raw pixels and is not scaled by screen density.
     */
    final public static int DOT_COLOR = 0xFF666666;
    final public static int BORDER_COLOR = 0xFFECECEC;
    final public static int DOT_RADIUS = 15;
    final public static int ITEM_COUNT = 6;

    /**
     * Cell size in pixels, resolved from the dimension resources at construction. The frame,
     * dividers, dot positions and default measured size all use these values.
     */
    public final int itemWidth;
    public final int itemHeight;
    public final Path borderPath;
    public final Paint borderPaint;
    public final Paint dotPaint;

    public int passwordLength = 0;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // 确定尺寸数据
        // px
        itemWidth = (int) getResources().getDimension(R.dimen.dp_44);

        itemHeight = (int) getResources().getDimension(R.dimen.dp_41);

        // 边框画笔
        borderPaint = new Paint();
        //设置抗锯齿
        borderPaint.setAntiAlias(true);

        //边框颜色
        borderPaint.setColor(BORDER_COLOR);
        //设置paint的风格为STROKE：空心
        borderPaint.setStyle(Paint.Style.STROKE);

        //抽象几何路径----“路径”，是矢量曲线与一组用于对其渲染的画笔属。我们可以利用几何路径画出矢量曲线。矢量曲线可以是开放曲线，
        // 也可以是封闭区域。对封闭区域，能以不同的颜色填充其内部或边框。
        borderPath = new Path();
        // The closed rectangle is ITEM_COUNT cells wide and one cell tall, anchored at the view's
        // top-left corner.
        borderPath.moveTo(0, 0);
        //两点的连线，水平线，（0，0）到（6*item,0）
        borderPath.lineTo(itemWidth * ITEM_COUNT, 0);
        //绘制矩形 向下（6*item,0）----------（6*item,height）
        borderPath.lineTo(itemWidth * ITEM_COUNT, itemHeight);
        //向左 （0,height）----------（6*item,height）
        borderPath.lineTo(0, itemHeight);
        //回到（0,0）-----------渲染出一个长方形
        borderPath.close();

        // 密码点画笔
        dotPaint = new Paint();

        //设置抗锯齿
        dotPaint.setAntiAlias(true);

        //还是设置风格，这个风格设置的是实心
        dotPaint.setStyle(Paint.Style.FILL);

        //设置画笔颜色，画笔就是一个路径的笔触，路径需要画笔才能渲染。
        dotPaint.setColor(DOT_COLOR);
    }

    /**
     * 设置密码的长度
     */
    public void setPasswordLength(int length) {
        // Stored as given, and onDraw draws one dot for each unit. The invalidate() call schedules
        // the redraw so the dots update.
        passwordLength = length;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制边框
        borderPaint.setStrokeWidth(5);
        canvas.drawPath(borderPath, borderPaint);

        // 绘制线
        borderPaint.setStrokeWidth(3);
        for (int i = 1; i < ITEM_COUNT; i++) {
            canvas.drawLine(itemWidth * i, 0, itemWidth * i, itemHeight, borderPaint);
        }

        // With a length of 0, only the empty frame is drawn.
        if (passwordLength == 0) {
            return;
        }

        // 绘制点
        for (int i = 1; i <= passwordLength; i++) {
            // Each dot is centred in its cell. With itemWidth 44 and itemHeight 41, dot 1 sits at
            // x 22 and dot 2 at x 66, both at y 20.5.
            canvas.drawCircle((float) itemWidth * i - (float) itemWidth / 2, (float) itemHeight / 2, DOT_RADIUS, dotPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalWidth, finalHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // When the parent lets the view choose, including AT_MOST, the width is the full
                // six-cell frame regardless of the limit. The height below follows the same rule.
                finalWidth = MeasureSpec.makeMeasureSpec(itemWidth * ITEM_COUNT, MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                // An exact size from the parent is passed through unchanged.
                finalWidth = widthMeasureSpec;
                break;
            default:
                finalWidth = widthMeasureSpec;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                finalHeight = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
                break;
            case MeasureSpec.EXACTLY:
                finalHeight = heightMeasureSpec;
                break;
            default:
                finalHeight = heightMeasureSpec;
                break;
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }
}
