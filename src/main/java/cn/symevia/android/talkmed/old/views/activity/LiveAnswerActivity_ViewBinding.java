/*
 * Binds the live-answer screen's views into fields of a LiveAnswerActivity and sends clicks on
 * three of them to its single onClick method, then releases all of it in unbind. The constructor
 * looks up every view under the source view, stores it on the target, and keeps the three
 * clickable views in its own fields. unbind must run at most once: it clears the target fields and
 * detaches the click listeners through those kept references.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class LiveAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  public LiveAnswerActivity target;

  /**
   * Kept so unbind can detach the close button's listener after the target's own field has been
   * nulled.
   */
  public View viewTvClose;

  /**
   * The back and chat views have no matching target field, so these references are the only way
   * unbind can reach them.
   */
  public View viewIvBack;

  public View viewIvChat;

  @UiThread
  public LiveAnswerActivity_ViewBinding(LiveAnswerActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set with
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveAnswerActivity_ViewBinding(final LiveAnswerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.listviewAnwer = Utils.findRequiredViewAsType(source, R.id.listview_anwer, "field 'listviewAnwer'", ListView.class);
    target.swiperefreshAnwer = Utils.findRequiredViewAsType(source, R.id.swiperefresh_anwer, "field 'swiperefreshAnwer'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.tvLiveInfo = Utils.findRequiredViewAsType(source, R.id.tv_live_info, "field 'tvLiveInfo'", TextView.class);
    target.listMessage = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'listMessage'", ListView.class);
    target.swiperefreshlayoutMsglist = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_msglist, "field 'swiperefreshlayoutMsglist'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    // The debouncing listener drops a repeated click that arrives before the first has been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOnlineUser = Utils.findRequiredViewAsType(source, R.id.tv_online_user, "field 'tvOnlineUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_chat, "method 'onClick'");
    viewIvChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAnswerActivity target = this.target;
    // A second unbind fails here rather than dereferencing the already-null kept views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewAnwer = null;
    target.swiperefreshAnwer = null;
    target.mProgressBar = null;
    target.tvLiveInfo = null;
    target.listMessage = null;
    target.swiperefreshlayoutMsglist = null;
    target.tvClose = null;
    target.tvOnlineUser = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvChat.setOnClickListener(null);
    viewIvChat = null;

  }
}
