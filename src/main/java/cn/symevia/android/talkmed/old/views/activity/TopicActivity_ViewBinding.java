/*
 * Wires the topic screen's layout views into fields of TopicActivity and sends clicks on the two
 * relative-layout rows to one handler. The constructor looks up each view by id and fails at once
 * if a view is missing or has the wrong type. It gives rl_wrap and rl_arrow debounced click
 * listeners that both call target.onViewClicked, so that method has to tell them apart by view id.
 * unbind may run only once; it clears the activity's fields and removes the listeners through the
 * view references kept here.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;

public class TopicActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    public TopicActivity target;

    /**
     * Kept only so unbind can still reach these views and remove their listeners after the
     * activity's fields have been cleared.
     */
    public View rlWrapView;
    public View rlArrowView;

    @UiThread
    public TopicActivity_ViewBinding(TopicActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicActivity_ViewBinding(final TopicActivity target, View source) {
        this.target = target;

        target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
        target.layoutTopiclistlayer = Utils.findRequiredViewAsType(source, R.id.layout_topiclistlayer, "field 'layoutTopiclistlayer'", TopicListLayer.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'tvTittle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_wrap, "field 'rlWrap' and method 'onViewClicked'");
        target.rlWrap = Utils.castView(view, R.id.rl_wrap, "field 'rlWrap'", RelativeLayout.class);
        rlWrapView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_arrow, "field 'rlArrow' and method 'onViewClicked'");
        target.rlArrow = Utils.castView(view, R.id.rl_arrow, "field 'rlArrow'", RelativeLayout.class);
        rlArrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicActivity target = this.target;
        // A second unbind fails loudly here rather than running the clearing steps twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseToolbar = null;
        target.layoutTopiclistlayer = null;
        target.ivImg = null;
        target.tvTittle = null;
        target.rlWrap = null;
        target.rlArrow = null;
        target.ivArrow = null;

        rlWrapView.setOnClickListener(null);
        rlWrapView = null;
        rlArrowView.setOnClickListener(null);
        rlArrowView = null;
    }
}
