/*
 * Binds and releases FragmentWebView's WebView. The constructor fills the webview field from the
 * view with id webview, failing when it is absent or not a WebView. unbind sets the field back to
 * null.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class FragmentWebView_ViewBinding implements Unbinder {
  public FragmentWebView target;

  @UiThread
  public FragmentWebView_ViewBinding(FragmentWebView target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWebView target = this.target;
    // Unbinding twice throws, so the binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
