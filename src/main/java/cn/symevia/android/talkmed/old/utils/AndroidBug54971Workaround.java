/*
 * Makes a given view's layout height follow the window's visible display height, for example
 * shrinking the view when a soft keyboard covers part of the window. assistActivity attaches a
 * global layout listener to the view. On each layout pass the listener measures the visible height
 * and, only when it differs from the last applied height, writes it to the view's layout params
 * and requests a new layout.
 */
package cn.symevia.android.talkmed.old.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug54971Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private ViewGroup.LayoutParams frameLayoutParams;

    public static void assistActivity(View contentView) {
        new AndroidBug54971Workaround(contentView);
    }

    private AndroidBug54971Workaround(View view) {
        mChildOfContent = view;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Comparing with the previous height keeps the requested layout from resizing again on the
        // next pass. The first pass always applies, since the previous height starts at 0.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();//请求重新布局
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
