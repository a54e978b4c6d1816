/*
 * Binds four required image views of a MediaLiveController (reward, praise, share, expand) to its
 * fields and sends every click on them to the controller's single onViewClicked handler through
 * debounced listeners. The constructor runs on the UI thread once the layout holding these ids
 * exists, and it throws if any id is missing. The private view fields keep the clicked views so
 * unbind can detach their listeners later. unbind clears the controller's fields and the
 * listeners, and it may run only once, because a second call throws IllegalStateException.
 */
package cn.symevia.android.talkmed.old.widget.player;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class MediaLiveController_ViewBinding implements Unbinder {
    private MediaLiveController target;

    private View rewardView;
    private View praiseView;
    private View shareView;
    private View expandView;

    @UiThread
    public MediaLiveController_ViewBinding(MediaLiveController target) {
        // The one-argument form searches the controller's own view tree for the four ids.
        this(target, target);
    }

    @UiThread
    public MediaLiveController_ViewBinding(final MediaLiveController target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source, and the quoted text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_reward, "field 'ivReward' and method 'onViewClicked'");
        target.ivReward = Utils.castView(view, R.id.iv_reward, "field 'ivReward'", ImageView.class);
        rewardView = view;
        // All four listeners call the same onViewClicked, so the handler has to tell the views
        // apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_praise, "field 'ivPraise' and method 'onViewClicked'");
        target.ivPraise = Utils.castView(view, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
        praiseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_expand, "field 'ivExpand' and method 'onViewClicked'");
        target.ivExpand = Utils.castView(view, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
        expandView = view;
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
        // The local copy lets this.target be nulled first, which marks the binding as cleared
        // before the controller's fields are reset.
        MediaLiveController target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivReward = null;
        target.ivPraise = null;
        target.ivShare = null;
        target.ivExpand = null;

        // The listeners are removed because each anonymous listener captures target, and the views
        // would otherwise keep the controller reachable.
        rewardView.setOnClickListener(null);
        rewardView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        expandView.setOnClickListener(null);
        expandView = null;
    }
}
