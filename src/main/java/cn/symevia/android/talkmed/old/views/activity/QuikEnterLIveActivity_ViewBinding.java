/*
 * Finds QuikEnterLIveActivity's title, toolbar, input and enter button by id in a root view, and
 * sends enter taps to onViewClicked through a debouncing listener. unbind nulls all four fields
 * and removes that listener, and it may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class QuikEnterLIveActivity_ViewBinding implements Unbinder {
  public QuikEnterLIveActivity targetActivity;

  public View enterButtonView;

  @UiThread
  public QuikEnterLIveActivity_ViewBinding(QuikEnterLIveActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuikEnterLIveActivity_ViewBinding(final QuikEnterLIveActivity targetActivity, View source) {
    this.targetActivity = targetActivity;

    View view;
    targetActivity.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    targetActivity.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    targetActivity.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The button is also kept in enterButtonView, so unbind can detach its listener after the
    // activity's fields are cleared.
    view = Utils.findRequiredView(source, R.id.enter_btn, "field 'enterBtn' and method 'onViewClicked'");
    targetActivity.enterBtn = Utils.castView(view, R.id.enter_btn, "field 'enterBtn'", Button.class);
    enterButtonView = view;
    // The debouncing listener drops taps that arrive too close together, so a quick double tap
    // does not start two entries.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        targetActivity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuikEnterLIveActivity targetActivity = this.targetActivity;
    // targetActivity is nulled before the fields, so a second unbind throws here.
    if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
    this.targetActivity = null;

    targetActivity.baseTitle = null;
    targetActivity.baseToolbar = null;
    targetActivity.etContent = null;
    targetActivity.enterBtn = null;

    enterButtonView.setOnClickListener(null);
    enterButtonView = null;
  }
}
