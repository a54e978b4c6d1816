// Stand-in for DslTabLayout (com.angcyo.tablayout), not served here: a row of tab views (its children); a tap
// selects one, marks it selected, draws a line under it and tells the config's listener.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import java.util.Collections;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A plain horizontal LinearLayout that gives each child an equal share of the width, selects tabs
 * on tap and draws a fixed blue underline, with none of the library's styling attributes.
 */
public class DslTabLayout extends LinearLayout {
    private final DslTabLayoutConfig tabLayoutConfig = new DslTabLayoutConfig(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItemIndex = -1;

    public DslTabLayout(Context context) { this(context, null); }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(0xFF1E90FF);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.width = 0;
        lp.weight = 1;
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true, true));
        // The first child added is selected without calling the listener.
        if (currentItemIndex < 0) setCurrentItem(0, false, false);
    }

    public int getCurrentItemIndex() { return currentItemIndex; }

    public void setCurrentItem(int index) { setCurrentItem(index, true, false); }

    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        int from = currentItemIndex;
        currentItemIndex = index;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == index);
        invalidate();
        if (notify && tabLayoutConfig.getOnSelectIndexChange() != null)
            tabLayoutConfig.getOnSelectIndexChange().invoke(from, Collections.singletonList(index), from == index, fromUser);
    }

    public void configTabLayoutConfig(Function1<? super DslTabLayoutConfig, Unit> config) { config.invoke(tabLayoutConfig); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(currentItemIndex);
        if (tab == null) return;
        float d = getResources().getDisplayMetrics().density, cx = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRoundRect(cx - 12 * d, getHeight() - 3 * d, cx + 12 * d, getHeight(), 1.5f * d, 1.5f * d, paint);
    }
}
