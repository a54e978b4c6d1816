package cn.symevia.android.talkmed.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Spacing for the horizontal row of special topics: 15dp before the first and after the last
 * card, 10dp between cards.
 */
public class SpecialItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = SizeUtils.dp2px(position == 0 ? 15 : 10);
        outRect.right = position == count - 1 ? SizeUtils.dp2px(15) : 0;
    }
}
