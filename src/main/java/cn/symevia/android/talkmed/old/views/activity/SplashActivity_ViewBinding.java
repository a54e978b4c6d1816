/*
 * Binds a SplashActivity's views from a layout tree into its fields and sends taps on the ad image
 * and the enter text to onViewClicked. The constructor looks up each view by id and fails if one
 * is missing or of the wrong type. It keeps the two clickable views so their listeners can be
 * removed later. unbind may run once, after construction, and clears the fields and listeners.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View viewIvAd;

  private View viewEnter;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    // Kept so unbind can still detach this listener after target.ivAd is nulled.
    viewIvAd = view;
    // The debouncing listener keeps rapid repeated taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "field 'enter' and method 'onViewClicked'");
    target.enter = Utils.castView(view, R.id.enter, "field 'enter'", TextView.class);
    viewEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llIvadWrap = Utils.findRequiredViewAsType(source, R.id.ll_ivad_wrap, "field 'llIvadWrap'", FrameLayout.class);
    target.ivLogoBottom = Utils.findRequiredViewAsType(source, R.id.iv_logo_bottom, "field 'ivLogoBottom'", ImageView.class);
    target.welcomeLay = Utils.findRequiredViewAsType(source, R.id.welcome_lay, "field 'welcomeLay'", FrameLayout.class);
    target.llLogo = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'llLogo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The first call nulls target, so any second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.enter = null;
    target.llIvadWrap = null;
    target.ivLogoBottom = null;
    target.welcomeLay = null;
    target.llLogo = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    viewIvAd.setOnClickListener(null);
    viewIvAd = null;
    viewEnter.setOnClickListener(null);
    viewEnter = null;
  }
}
