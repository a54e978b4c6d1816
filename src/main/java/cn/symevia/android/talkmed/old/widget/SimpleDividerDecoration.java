/*
 * Reserves a strip below every list item and paints it grey between the parent's padding, less the
 * margin on each side. The reserved offset and the painted strip use the same height, so the line
 * exactly fills the gap.
 */
package cn.symevia.android.talkmed.old.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin grey line under each list item, inset from the left and right by a margin in pixels.
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int margin;

    public SimpleDividerDecoration(Context context, int margin) {
        this.margin = margin;
        // One density-independent pixel, truncated and never below 1 px: density 2.75 gives 2 px,
        // and density 0.75 gives 1 px.
        this.height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
        }
    }
}
