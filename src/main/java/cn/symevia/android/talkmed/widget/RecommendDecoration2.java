package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Spacing for a short horizontal row (the speaker's meeting years): when all items fit the row's
 * width they are spread evenly across it, otherwise 10dp apart with 15dp at both ends.
 */
public class RecommendDecoration2 extends RecyclerView.ItemDecoration {

    private final int totalWidth;
    private final int itemWidth;

    public RecommendDecoration2(Context context, int totalWidth, int itemWidth) {
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int gap = count > 0 ? (totalWidth - count * itemWidth) / (count + 1) : 0;
        if (gap < SizeUtils.dp2px(10)) {
            outRect.left = position == 0 ? SizeUtils.dp2px(15) : SizeUtils.dp2px(10);
            outRect.right = position == count - 1 ? SizeUtils.dp2px(15) : 0;
        } else {
            outRect.left = gap;
            outRect.right = position == count - 1 ? gap : 0;
        }
    }
}
