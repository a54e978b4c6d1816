package cn.symevia.android.talkmed.widget;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 10 dp between the rows of a special (column) list, none after the last row.
 */
public class SpecialItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION (-1) for a view being removed never equals the last index, so such a view
        // gets the gap.
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = position == state.getItemCount() - 1 ? 0
                : (int) (10 * Resources.getSystem().getDisplayMetrics().density);
    }
}
