// Stand-in for XPopup (com.lxj.xpopup), not served here: a centred list of texts to pick from.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {
    CharSequence title;
    String[] data;
    int[] iconIds;
    OnSelectListener selectListener;
    int checkedPosition = -1;

    public CenterListPopupView(@NonNull Context context) { super(context); }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener listener) { selectListener = listener; return this; }

    public CenterListPopupView setCheckedPosition(int position) { checkedPosition = position; return this; }

    @Override
    protected void initPopupContent() { BottomListPopupView.fill(this, title, data, iconIds, checkedPosition, selectListener, Gravity.CENTER); }
}
