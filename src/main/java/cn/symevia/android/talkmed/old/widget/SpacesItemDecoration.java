package cn.symevia.android.talkmed.old.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap (in pixels) around every item of a list or grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side, so neighbours sit a full space apart: 16 gives 8 per side; an odd 15
        // gives 7, a 14 px gap.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
