/*
 * Binds SurveyDetailPopupWindow's fields to views inside the inflated popup layout, using
 * ButterKnife. The constructor looks up each required view by id, stores it in the matching field
 * of the target, and sends clicks on the two close buttons, Previous, Next and Commit to the
 * target's onViewClicked. unbind clears those fields and detaches the click listeners, and it can
 * run only once.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class SurveyDetailPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public SurveyDetailPopupWindow target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields have been cleared.
   */
  public View closeSelectView;

  public View closeInputView;

  public View lastView;

  public View nextView;

  public View commitView;

  @UiThread
  public SurveyDetailPopupWindow_ViewBinding(final SurveyDetailPopupWindow target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws when the id is missing from the layout, using the
    // description string in its message.
    view = Utils.findRequiredView(source, R.id.tv_close_select, "field 'tvCloseSelect' and method 'onViewClicked'");
    target.tvCloseSelect = Utils.castView(view, R.id.tv_close_select, "field 'tvCloseSelect'", TextView.class);
    closeSelectView = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another one, so a
    // double tap cannot submit or navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitleSelect = Utils.findRequiredViewAsType(source, R.id.tv_title_select, "field 'tvTitleSelect'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_close_input, "field 'tvCloseInput' and method 'onViewClicked'");
    target.tvCloseInput = Utils.castView(view, R.id.tv_close_input, "field 'tvCloseInput'", TextView.class);
    closeInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitleInput = Utils.findRequiredViewAsType(source, R.id.tv_title_input, "field 'tvTitleInput'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_last, "field 'tvLast' and method 'onViewClicked'");
    target.tvLast = Utils.castView(view, R.id.tv_last, "field 'tvLast'", TextView.class);
    lastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llSelectView = Utils.findRequiredViewAsType(source, R.id.ll_select_view, "field 'llSelectView'", LinearLayout.class);
    target.llInputView = Utils.findRequiredViewAsType(source, R.id.ll_input_view, "field 'llInputView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDetailPopupWindow target = this.target;
    // A second call fails fast rather than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCloseSelect = null;
    target.tvTitleSelect = null;
    target.listview = null;
    target.tvCloseInput = null;
    target.tvTitleInput = null;
    target.etContent = null;
    target.tvLast = null;
    target.tvNum = null;
    target.tvNext = null;
    target.llSelectView = null;
    target.llInputView = null;
    target.tvCommit = null;

    // Removing the listeners stops the views from calling back into the popup after unbinding.
    closeSelectView.setOnClickListener(null);
    closeSelectView = null;
    closeInputView.setOnClickListener(null);
    closeInputView = null;
    lastView.setOnClickListener(null);
    lastView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
