/*
 * Binds FragmentLiveCoupon's loading layout, refresh layout, list and buy button to views found
 * under a source view, and sends the button's clicks to the fragment's onClick. The constructor
 * does every lookup at once. unbind reverses the work, and a second call to unbind throws.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

public class FragmentLiveCoupon_ViewBinding implements Unbinder {
  public FragmentLiveCoupon target;

  /**
   * Kept so unbind can remove the click listener from the buy button after the fragment's own
   * field has been cleared.
   */
  public View buyLiveCouponView;

  @UiThread
  public FragmentLiveCoupon_ViewBinding(final FragmentLiveCoupon target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent or the view has another type, so the
    // layout must hold all four ids.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_mylive, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_buy_live_coupon, "field 'btBuyLiveCoupon' and method 'onClick'");
    target.btBuyLiveCoupon = Utils.castView(view, R.id.bt_buy_live_coupon, "field 'btBuyLiveCoupon'", Button.class);
    buyLiveCouponView = view;
    // The debouncing listener drops clicks that repeat in quick succession and only then forwards
    // the click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLiveCoupon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mLoadingLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.btBuyLiveCoupon = null;

    buyLiveCouponView.setOnClickListener(null);
    buyLiveCouponView = null;
  }
}
