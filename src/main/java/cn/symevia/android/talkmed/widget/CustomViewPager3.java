/*
 * A ViewPager whose height can be set from code: setPagerHeight stores a pixel height and requests
 * layout, and onMeasure then replaces the parent's height spec with an exact one. A value of 0 or
 * below leaves the layout's own spec in effect, so setPagerHeight(0) goes back to the layout
 * height.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose height is set from code (setPagerHeight); until then it follows its layout.
 */
public class CustomViewPager3 extends ViewPager {

    /**
     * The forced height in pixels; it stays 0, meaning none, until setPagerHeight is called.
     */
    private int pagerHeight;

    public CustomViewPager3(Context context) {
        super(context);
    }

    public CustomViewPager3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerHeight(int height) {
        pagerHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pagerHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
