package cn.symevia.android.talkmed.action;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * Title bar handling shared by screens and fragments: finds the TitleBar in the content and
 * forwards its clicks.
 */
public interface TitleBarAction extends OnTitleBarListener {

    @Nullable
    TitleBar getTitleBar();

    /**
     * Empty defaults let an implementer override only the clicks it handles.
     */
    @Override
    default void onLeftClick(View view) {}

    @Override
    default void onTitleClick(View view) {}

    @Override
    default void onRightClick(View view) {}

    /**
     * Does nothing while no TitleBar is found.
     */
    default void setTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    default void setRightIcon(int id) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(id);
        }
    }

    /** The first TitleBar found depth-first in the group, or null. */
    default TitleBar obtainTitleBar(ViewGroup group) {
        // Pre-order search: each child is tested before its descendants, and an earlier sibling's
        // whole subtree before a later sibling.
        if (group == null) {
            return null;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = obtainTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
