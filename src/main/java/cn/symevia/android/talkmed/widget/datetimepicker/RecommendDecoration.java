package cn.symevia.android.talkmed.widget.datetimepicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Spacing for a horizontal row of cards: 15dp at both ends, and between cards a gap chosen so
 * that a whole number of cards fits the row's width (at least 10dp).
 */
public class RecommendDecoration extends RecyclerView.ItemDecoration {

    private final int edge;
    private final int gap;

    public RecommendDecoration(Context context, int totalWidth, int itemWidth) {
        edge = SizeUtils.dp2px(15);
        int min = SizeUtils.dp2px(10);
        int space = totalWidth - 2 * edge;
        int count = itemWidth > 0 ? (space + min) / (itemWidth + min) : 0;
        gap = count > 1 ? Math.max(min, (space - count * itemWidth) / (count - 1)) : min;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edge : gap;
        outRect.right = position == count - 1 ? edge : 0;
    }
}
