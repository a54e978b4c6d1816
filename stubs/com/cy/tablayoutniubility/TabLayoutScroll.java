// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: a scrolling row of tabs with a line under the selected one.
package com.cy.tablayoutniubility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class TabLayoutScroll extends HorizontalScrollView {
    final LinearLayout row;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;

    public TabLayoutScroll(Context context) { this(context, null); }

    public TabLayoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        paint.setColor(0xFF1E90FF);
    }

    /** Adds one tab view; a bar whose tabs share the width gives each an equal part. */
    void addTab(View tab) {
        row.addView(tab, isFillViewport() ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void select(int position) {
        selected = position;
        View tab = row.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(Math.max(0, tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2), 0));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = row.getChildAt(selected);
        if (tab == null) return;
        float d = getResources().getDisplayMetrics().density, cx = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRoundRect(cx - 10 * d, getHeight() - 3 * d, cx + 10 * d, getHeight(), 1.5f * d, 1.5f * d, paint);
    }
}
