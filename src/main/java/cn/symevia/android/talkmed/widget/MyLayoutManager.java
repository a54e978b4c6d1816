/*
 * A flow layout: onLayoutChildren binds and measures every item and places each one to the right
 * of the previous, starting a new row when the item would cross the right edge; each row is as
 * tall as its tallest item. It records totalHeight, and scrollVerticallyBy clamps scrollOffset
 * between 0 and totalHeight minus the view height, moving the attached children instead of laying
 * them out again. Every item stays attached, and none is recycled while scrolling.
 */
package cn.symevia.android.talkmed.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Flow layout: items are placed left to right and wrap to a new row when the width is used up
 * (tags, hot words, organizer chips). Scrolls vertically.
 */
public class MyLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The full content height, including both paddings, from the last layout.
     */
    private int totalHeight;
    /**
     * How far the content has been scrolled up; layout subtracts it, so a relayout keeps the
     * scroll position.
     */
    private int scrollOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every current view goes to the scrap first, and all items are then laid out again from
        // position 0.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            totalHeight = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // A new row starts only if the item would cross the right edge and the row already
            // holds something, so an item wider than the whole width sits alone on its row and
            // overflows.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top - scrollOffset, left + w, top + h - scrollOffset);
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Example: paddings of 10 with rows 40 and 30 tall give top 50 for the second row, so the
        // total is 50 + 30 + 10 = 90.
        totalHeight = top + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, totalHeight - getHeight());
        // Travel is clamped so the offset stays in 0..max; with max 200, offset 180 and dy 50,
        // travel is 20.
        int travel = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += travel;
        offsetChildrenVertical(-travel);
        return travel;
    }
}
