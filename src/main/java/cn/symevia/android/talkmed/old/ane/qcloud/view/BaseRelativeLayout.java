/*
 * A RelativeLayout that reports to one listener a guessed soft-keyboard state on every measure and
 * the sizes on every size change.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BaseRelativeLayout extends RelativeLayout {

    /**
     * Must be set before the first layout pass, since onMeasure and onSizeChanged call it without
     * a null check.
     */
    public OnSoftKeyboardListener keyboardListener;

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSoftKeyboardListener {
        void onKeyboardStateChanged(Boolean visible);
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int lastHeight = MeasureSpec.getSize(heightMeasureSpec);
        int curHeight = getHeight();
        // Reports visible when the offered height is smaller than the current one, e.g. current
        // 1800 and spec 1000 gives true.
        keyboardListener.onKeyboardStateChanged(curHeight > lastHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        keyboardListener.onSizeChanged2(w, h, oldw, oldh);
    }
}
