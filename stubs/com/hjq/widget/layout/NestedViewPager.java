// Stand-in for the AndroidProject template's com.hjq.widget.layout.NestedViewPager (not served here): a ViewPager that lets a horizontally scrollable child keep its own drags.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context) {
        this(context, null);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        return view != this && view.canScrollHorizontally(-dx) || super.canScroll(view, checkV, dx, x, y);
    }
}
