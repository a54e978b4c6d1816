/*
 * Shows short toasts through ToastUtils, from text, a string resource or any object.
 */
package cn.symevia.android.talkmed.action;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Short toasts for screens and fragments.
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.showShort(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.showShort(id);
    }

    /**
     * A null object shows as the text "null", because String.valueOf gives that string.
     */
    default void toast(Object object) {
        toast(String.valueOf(object));
    }
}
