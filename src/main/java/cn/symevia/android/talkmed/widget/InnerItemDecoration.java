/*
 * Gives each item in a grid-style RecyclerView half the vertical spacing above and below, with no
 * top gap on the first row and no bottom gap on the last row. The left inset grows with the item's
 * column and is derived from the width left over after spanCount items of itemWidth.
 */
package cn.symevia.android.talkmed.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class InnerItemDecoration extends RecyclerView.ItemDecoration {
    // 内部Item总宽度
    public int totalWidth;
    public int itemWidth;
    public int spanCount;
    public int verticalSpacing;
    public int itemSpacing;
    public int edgeSpacing;

    public static final String TAG = "InnerItemDecoration";

    public InnerItemDecoration(int verticalSpacing, int itemSpacing, int totalWidth, int edgeSpacing, int itemWidth, int spanCount) {
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
        this.totalWidth = totalWidth;
        this.itemSpacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前child位于parent中的索引（第几项）
        int adapterPosition = parent.getChildAdapterPosition(view);
        // item总数
        int itemCount = parent.getAdapter().getItemCount();
        // 均分上下间隔
        outRect.top = verticalSpacing / 2;
        outRect.bottom = verticalSpacing / 2;
        // Width not covered by items. With totalWidth 1000, itemWidth 300 and spanCount 3 it is
        // 100.
        double remainder = (double) (totalWidth - itemWidth * spanCount);
        int count = spanCount - 1;
        // Step per column: 100 / (2 * 3) ≈ 16.67, so columns 0, 1 and 2 get left insets of 0, 16
        // and 33 after truncation.
        double px = remainder / (count * spanCount);
        int i = (adapterPosition % spanCount);
        int i1 = (int) (px * i);
        outRect.left = i1;
        //第一排  上间距为0
        if (adapterPosition < spanCount) {
            outRect.top = 0;
        }
        //最后一排  下间距为0
        if (adapterPosition >= (int) (Math.ceil((double) itemCount / spanCount) * spanCount) - spanCount) {
            // The last row starts at the rounded-up row count times spanCount, minus spanCount.
            // With 7 items and 3 spans that is 9 - 3 = 6, so positions 6 and up lose their bottom
            // gap.
            outRect.bottom = 0;
        }
    }
}
