/*
 * Connects ShortvideoinfoActivity's fields to its layout. The constructor looks up each required
 * view under the given root, casts it and assigns it to the target's field, and wires the back and
 * send buttons to target.onViewClicked through debouncing listeners. Those two views are kept so
 * unbind can detach their listeners. unbind clears every bound field and may run only once.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;
import cn.symevia.android.talkmed.old.widget.player.BaseVideoPlayer;

public class ShortvideoinfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value is how a second unbind is detected.
     */
    public ShortvideoinfoActivity target;

    public View backClickView;
    public View commentSendView;

    @UiThread
    public ShortvideoinfoActivity_ViewBinding(ShortvideoinfoActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortvideoinfoActivity_ViewBinding(final ShortvideoinfoActivity target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type, so a
        // layout without any of these ids fails in the constructor.
        target.baseVideoPlayer = Utils.findRequiredViewAsType(source, R.id.super_video_player, "field 'baseVideoPlayer'", BaseVideoPlayer.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_comment_send, "field 'btnCommentSend' and method 'onViewClicked'");
        target.btnCommentSend = Utils.castView(view, R.id.btn_comment_send, "field 'btnCommentSend'", Button.class);
        commentSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flVideoInfoWrap = Utils.findRequiredViewAsType(source, R.id.fl_video_info_wrap, "field 'flVideoInfoWrap'", RelativeLayout.class);
        target.swipeRefreshWidget = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'", SwipeRefreshLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.etCommentContent = Utils.findRequiredViewAsType(source, R.id.et_comment_content, "field 'etCommentContent'", EditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShortvideoinfoActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.baseVideoPlayer = null;
        target.ivBack = null;
        target.recyclerview = null;
        target.btnCommentSend = null;
        target.flVideoInfoWrap = null;
        target.swipeRefreshWidget = null;
        target.loadingLayout = null;
        target.etCommentContent = null;

        // Listeners are removed so the views no longer call the target after unbinding.
        backClickView.setOnClickListener(null);
        backClickView = null;
        commentSendView.setOnClickListener(null);
        commentSendView = null;
    }
}
