package cn.symevia.android.talkmed.widget.datetimepicker;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal row of equal-width cards: an edge inset at both ends, and gaps
 * that spread the cards which fit in the row's width evenly across it (at least 8 dp apart).
 */
public class RecommendDecoration extends RecyclerView.ItemDecoration {

    private final int edge;
    private final int gap;

    public RecommendDecoration(Context context, int width, int itemWidth) {
        this(context, width, itemWidth, 15);
    }

    protected RecommendDecoration(Context context, int width, int itemWidth, int edgeDp) {
        float density = context.getResources().getDisplayMetrics().density;
        edge = (int) (edgeDp * density);
        int minGap = (int) (8 * density);
        int room = width - 2 * edge;
        // This is how many cards fit with at least minGap between them. Example at density 2,
        // width 720, itemWidth 200: edge 30, minGap 16, room 660, count 676/216 = 3, gap
        // (660-600)/2 = 30. An itemWidth of 0 or less gives one card and the minimum gap.
        int count = itemWidth > 0 ? Math.max(1, (room + minGap) / (itemWidth + minGap)) : 1;
        gap = count > 1 ? Math.max(minGap, (room - count * itemWidth) / (count - 1)) : minGap;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Only the first card gets the leading edge. The last card gets the trailing edge instead
        // of a gap, so the row ends with the same inset it starts with.
        outRect.left = position == 0 ? edge : 0;
        outRect.right = position == count - 1 ? edge : gap;
    }
}
