/*
 * Binding helper for AnswerLiveDetailPopupWindow. Its constructor looks up 28 required views in
 * the source layout and stores each in a field of the window. It also attaches debounced click
 * listeners to ten of those views, all forwarding to the window's single onViewClicked. Nine of
 * the clickable views are stored on the window. The back icon is only clicked through and is kept
 * solely in viewBack. unbind can run once: it nulls the target, all 28 window fields, and then
 * clears and drops the ten listener references. A second call throws IllegalStateException.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class AnswerLiveDetailPopupWindow_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    public AnswerLiveDetailPopupWindow target;

    /**
     * One reference per clickable view, so their listeners can be removed in unbind independently
     * of the window's fields.
     */
    public View viewCloseSelect;
    public View viewCloseInput;
    public View viewLast;
    public View viewNext;
    public View viewReleaseAnswer;
    public View viewAddTime;
    /**
     * The only reference to the iv_back view, because the window has no field for it.
     */
    public View viewBack;
    public View viewChat;
    public View viewDeleteTime;
    public View viewRelease;

    @UiThread
    public AnswerLiveDetailPopupWindow_ViewBinding(final AnswerLiveDetailPopupWindow target, View source) {
        // Every lookup below is required: a missing id or a wrong view type throws during
        // construction, so the layout must contain all 29 ids with matching types.
        this.target = target;

        View view;
        // Clickable views take two steps. findRequiredView locates the view, and castView checks
        // it is a TextView before it is assigned.
        view = Utils.findRequiredView(source, R.id.tv_close_select, "field 'tvCloseSelect' and method 'onViewClicked'");
        target.tvCloseSelect = Utils.castView(view, R.id.tv_close_select, "field 'tvCloseSelect'", TextView.class);
        viewCloseSelect = view;
        // Taps on each clickable view reach onViewClicked with the view itself, and the window
        // tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that are only displayed use findRequiredViewAsType, which finds and type-checks in
        // one call and attaches no listener.
        target.tvTitleSelect = Utils.findRequiredViewAsType(source, R.id.tv_title_select, "field 'tvTitleSelect'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tv_close_input, "field 'tvCloseInput' and method 'onViewClicked'");
        target.tvCloseInput = Utils.castView(view, R.id.tv_close_input, "field 'tvCloseInput'", TextView.class);
        viewCloseInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitleInput = Utils.findRequiredViewAsType(source, R.id.tv_title_input, "field 'tvTitleInput'", TextView.class);
        // The only input field bound here; the window reads and writes it directly through
        // etContent.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_last, "field 'tvLast' and method 'onViewClicked'");
        target.tvLast = Utils.castView(view, R.id.tv_last, "field 'tvLast'", TextView.class);
        viewLast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvNum sits between the last and next buttons in binding order, but it is plain display
        // and gets no listener.
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cast to RelativeLayout. If the layout element with this id is another type, binding
        // throws here.
        target.llSelectView = Utils.findRequiredViewAsType(source, R.id.ll_select_view, "field 'llSelectView'", RelativeLayout.class);
        target.llInputView = Utils.findRequiredViewAsType(source, R.id.ll_input_view, "field 'llInputView'", RelativeLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_release_answer, "field 'tvReleaseAnswer' and method 'onViewClicked'");
        target.tvReleaseAnswer = Utils.castView(view, R.id.tv_release_answer, "field 'tvReleaseAnswer'", TextView.class);
        viewReleaseAnswer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.listMessage = Utils.findRequiredViewAsType(source, R.id.list_message, "field 'listMessage'", ListView.class);
        // An androidx SwipeRefreshLayout, which must be the actual type under this id or the
        // lookup throws.
        target.swiperefreshlayoutMsglist = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_msglist, "field 'swiperefreshlayoutMsglist'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_add_time, "field 'tvAddTime' and method 'onViewClicked'");
        target.tvAddTime = Utils.castView(view, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
        viewAddTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.llCountdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'llCountdown'", LinearLayout.class);
        // The only clickable ImageView stored on the window. Its cast is checked against ImageView
        // instead of TextView.
        view = Utils.findRequiredView(source, R.id.iv_chat, "field 'ivChat' and method 'onViewClicked'");
        target.ivChat = Utils.castView(view, R.id.iv_chat, "field 'ivChat'", ImageView.class);
        viewChat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete_time, "field 'tvDeleteTime' and method 'onViewClicked'");
        target.tvDeleteTime = Utils.castView(view, R.id.tv_delete_time, "field 'tvDeleteTime'", TextView.class);
        viewDeleteTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
        target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
        viewRelease = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only fields for result counts and descriptions. None of them take clicks, so
        // none appear in the listener cleanup.
        target.tvTrueUser = Utils.findRequiredViewAsType(source, R.id.tv_true_user, "field 'tvTrueUser'", TextView.class);
        target.tvFalseUser = Utils.findRequiredViewAsType(source, R.id.tv_false_user, "field 'tvFalseUser'", TextView.class);
        target.tvCountUser = Utils.findRequiredViewAsType(source, R.id.tv_count_user, "field 'tvCountUser'", TextView.class);
        target.llAnswerResult = Utils.findRequiredViewAsType(source, R.id.ll_answer_result, "field 'llAnswerResult'", LinearLayout.class);
        target.tvOnlineUser = Utils.findRequiredViewAsType(source, R.id.tv_online_user, "field 'tvOnlineUser'", TextView.class);
        target.tvDescSelect = Utils.findRequiredViewAsType(source, R.id.tv_desc_select, "field 'tvDescSelect'", TextView.class);
        target.tvDescInput = Utils.findRequiredViewAsType(source, R.id.tv_desc_input, "field 'tvDescInput'", TextView.class);
        // The description names only the method, because no window field receives this view.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Local copy keeps the window reachable after the field below is nulled.
        AnswerLiveDetailPopupWindow target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor filled, in the same order, so the window holds no
        // views after unbind.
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
        target.tvTime = null;
        target.tvReleaseAnswer = null;
        target.listMessage = null;
        target.swiperefreshlayoutMsglist = null;
        target.tvAddTime = null;
        target.tvCountdown = null;
        target.llCountdown = null;
        target.ivChat = null;
        target.tvDeleteTime = null;
        target.tvRelease = null;
        target.tvTrueUser = null;
        target.tvFalseUser = null;
        target.tvCountUser = null;
        target.llAnswerResult = null;
        target.tvOnlineUser = null;
        target.tvDescSelect = null;
        target.tvDescInput = null;

        // Each listener is removed before the reference is dropped, so a later tap on a
        // still-attached view no longer calls onViewClicked.
        viewCloseSelect.setOnClickListener(null);
        viewCloseSelect = null;
        viewCloseInput.setOnClickListener(null);
        viewCloseInput = null;
        viewLast.setOnClickListener(null);
        viewLast = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewReleaseAnswer.setOnClickListener(null);
        viewReleaseAnswer = null;
        viewAddTime.setOnClickListener(null);
        viewAddTime = null;
        viewChat.setOnClickListener(null);
        viewChat = null;
        viewDeleteTime.setOnClickListener(null);
        viewDeleteTime = null;
        viewRelease.setOnClickListener(null);
        viewRelease = null;
        // The back view is cleared only here, since it was never stored on the window.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
