// Stand-in for the AndroidProject template's com.hjq.base.action.KeyboardAction (not served here): soft keyboard show/hide.
package com.hjq.base.action;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public interface KeyboardAction {

    default void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    default void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
