// Stand-in for the AndroidProject template's com.hjq.base.action.ClickAction (not served here): click listener binding by id or view.
package com.hjq.base.action;

import android.view.View;

public interface ClickAction extends View.OnClickListener {

    <V extends View> V findViewById(int id);

    default void setOnClickListener(int... ids) {
        setOnClickListener(this, ids);
    }

    default void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) findViewById(id).setOnClickListener(listener);
    }

    default void setOnClickListener(View... views) {
        setOnClickListener(this, views);
    }

    default void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) view.setOnClickListener(listener);
    }

    @Override
    default void onClick(View view) {
    }
}
