// Stand-in for the AndroidProject template's com.hjq.widget.layout.WrapRecyclerView (not served here): a RecyclerView (the project adds no header/footer views).
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the template's class, this stub has no addHeaderView or addFooterView.
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
