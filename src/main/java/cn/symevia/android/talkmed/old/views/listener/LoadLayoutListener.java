/*
 * Callback interface with one no-argument, void notification method.
 */
package cn.symevia.android.talkmed.old.views.listener;

public interface LoadLayoutListener {
    void onLayoutLoaded();
}
