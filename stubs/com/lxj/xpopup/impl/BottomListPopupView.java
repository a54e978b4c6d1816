// Stand-in for XPopup (com.lxj.xpopup), not served here: a bottom sheet listing texts to pick from.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

public class BottomListPopupView extends BottomPopupView {
    CharSequence title;
    String[] data;
    int[] iconIds;
    OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context) { super(context); }

    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener listener) { selectListener = listener; return this; }

    /**
     * Passes -1, so no row is ever marked as checked here; the library's BottomListPopupView
     * offers setCheckedPosition to highlight one.
     */
    @Override
    protected void initPopupContent() { fill(this, title, data, iconIds, -1, selectListener, Gravity.CENTER); }

    /** Lays out the title and one clickable row per text in the popup's content frame. */
    static void fill(BasePopupView popup, CharSequence title, String[] data, int[] iconIds, int checked, OnSelectListener listener, int gravity) {
        Context c = popup.getContext();
        boolean dark = popup.popupInfo.isDarkTheme;
        int pad = XPopupUtils.dp2px(c, 14), fg = dark ? Color.WHITE : 0xFF333333;
        LinearLayout list = new LinearLayout(c);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(dark ? 0xFF333333 : Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(c, 8));
        list.setBackground(bg);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(17);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setTextColor(fg);
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad, pad, pad);
            list.addView(t);
        }
        for (int i = 0; data != null && i < data.length; i++) {
            TextView item = new TextView(c);
            item.setText(data[i]);
            item.setTextSize(15);
            item.setTextColor(i == checked ? 0xFF2196F3 : fg);
            item.setGravity(gravity | Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(pad / 2);
            }
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                if (popup.popupInfo.autoDismiss) popup.dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(list);
        ((ViewGroup) popup.getPopupContentView()).addView(scroll);
    }
}
