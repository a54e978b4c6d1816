/*
 * Sets grid item spacing by offsets only. Every item gets spacing on its left and bottom, each
 * item ending a row also gets it on the right, and items in the first row also get it on top. The
 * layout manager has to be a GridLayoutManager, or the cast throws. The draw hooks paint nothing.
 */
package cn.symevia.android.talkmed.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Summary: RecyclerView 相邻条目间隔设置
 */
public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public GridSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // With spanCount 3, positions 2, 5 and 8 get right spacing and positions 0 to 2 get top
        // spacing. This assumes each item fills one span, and a view with no adapter position (-1)
        // gets both.
        if ((itemPosition + 1) % spanCount == 0) {
            outRect.right = spacing;
        }
        if (itemPosition < spanCount) {
            outRect.top = spacing;
        }
        outRect.left = spacing;
        outRect.bottom = spacing;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }

}
