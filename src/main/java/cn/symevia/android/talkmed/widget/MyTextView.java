/*
 * A TextView that can report whether its current text, measured as one unbroken line with its own
 * paint, is wider than the space left inside its horizontal padding.
 */
package cn.symevia.android.talkmed.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
    public MyTextView(@NonNull Context context) {
        super(context);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * 获取文本框的可用宽度
     **/
    public final int getAvailableWidth() {
        // Depends on layout. Before the view is laid out getWidth() is 0, so the result is
        // negative padding and any non-empty text counts as overflowing.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 判断文本是否溢出
     **/
    public boolean isTextOverflow() {
        // Measures the whole text as a single line, ignoring wrapping and line breaks, and
        // compares it in pixels with the available width.
        return getPaint().measureText(getText().toString()) > getAvailableWidth();
    }
}
