// Stand-in for XPopup (com.lxj.xpopup), not served here: a list of texts shown beside the view it is attached to.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    String[] data;
    int[] iconIds;
    OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context) { super(context); }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) { selectListener = listener; return this; }

    @Override
    protected void initPopupContent() { BottomListPopupView.fill(this, null, data, iconIds, -1, selectListener, Gravity.START); }
}
