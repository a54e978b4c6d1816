package cn.symevia.android.talkmed.old.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * List that measures all its rows, for a list inside a scroll view; it does not scroll itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
