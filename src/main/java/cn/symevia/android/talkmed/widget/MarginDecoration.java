/*
 * Puts a fixed 5dp left margin and 15dp bottom margin on every RecyclerView item, with both sizes
 * converted to pixels once in the constructor.
 */
package cn.symevia.android.talkmed.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    public int bottomMargin;
    public int leftMargin;

    public MarginDecoration(Context context) {
        bottomMargin = SizeUtils.dp2px(15);
        leftMargin = SizeUtils.dp2px(5);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        new StringBuilder().append(position).append("");
        // Both branches set the same offsets, so even and odd positions get identical left and
        // bottom margins and no top or right margin.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.set(leftMargin, 0, 0, bottomMargin);//left,top,right,bottom
        } else {
            outRect.set(leftMargin, 0, 0, bottomMargin);//left,top,right,bottom
        }
    }
}
