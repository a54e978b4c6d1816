/*
 * Connects MyWalletActivity's view fields and click handler to its layout, and later disconnects
 * them. The one-argument constructor uses the window's decor view as the root, so it works only
 * after setContentView. Each field is filled by a required lookup that fails when the id is
 * missing or the view has the wrong type. The recharge and deposit containers forward clicks to
 * the activity's onClick, and unbind undoes all of this once.
 */
package cn.symevia.android.talkmed.old.views.activity.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.NumberScrollTextView;

public class MyWalletActivity_ViewBinding implements Unbinder {
  public MyWalletActivity target;

  /**
   * Kept so that unbind can remove the click listener from the recharge container; viewDeposit
   * serves the same purpose for the deposit container.
   */
  public View viewRecharge;

  public View viewDeposit;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    target.rvMyWallet = Utils.findRequiredViewAsType(source, R.id.rv_my_wallet, "field 'rvMyWallet'", RecyclerView.class);
    target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'toolbar'", Toolbar.class);
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", NumberScrollTextView.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recharge, "method 'onClick'");
    viewRecharge = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_deposit, "method 'onClick'");
    viewDeposit = view;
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
    MyWalletActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyWallet = null;
    target.swipeRefreshWidget = null;
    target.loadingLayout = null;
    target.toolbar = null;
    target.totalMoney = null;
    target.tvRecharge = null;
    target.tvGift = null;
    target.tvIncome = null;

    // Removing the listeners releases the anonymous classes that hold a reference to the activity.
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewDeposit.setOnClickListener(null);
    viewDeposit = null;
  }
}
