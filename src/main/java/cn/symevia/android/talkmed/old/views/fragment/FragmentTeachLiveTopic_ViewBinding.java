/*
 * Binds and releases the topic layer for ButterKnife.bind. The constructor fills
 * layoutTopiclistlayer from the view with id layout_topiclistlayer, failing when that view is
 * missing or of another type. unbind sets the field back to null.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;

public class FragmentTeachLiveTopic_ViewBinding implements Unbinder {
  public FragmentTeachLiveTopic target;

  @UiThread
  public FragmentTeachLiveTopic_ViewBinding(FragmentTeachLiveTopic target, View source) {
    this.target = target;

    target.layoutTopiclistlayer = Utils.findRequiredViewAsType(source, R.id.layout_topiclistlayer, "field 'layoutTopiclistlayer'", TopicListLayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeachLiveTopic target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopiclistlayer = null;
  }
}
