/*
 * Fills a CreateLiveActivity's view fields from its layout and routes taps on eleven of those
 * views to the activity's single onViewClicked handler. The constructor looks up every view by id
 * under one root. Clickable views are found once, cast into the activity field, kept in a matching
 * *View field here, and then given a listener. unbind reverses all of this and can run only once
 * per binding. Between construction and unbind the activity's fields are non-null; after unbind
 * they are null again.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.symevia.android.talkmed.R;

public class CreateLiveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that null is how a second unbind call
   * is detected.
   */
  public CreateLiveActivity target;

  /**
   * This field and the ten like it below keep the clickable views so that unbind can detach their
   * listeners. Each one is set in the constructor at the same moment as the matching activity
   * field.
   */
  public View ivImgView;

  public View llTitleView;

  public View llDiseaseView;

  public View llSpeakerView;

  public View llStartTimeView;

  public View llEndTimeView;

  public View switchUploadView;

  public View tvUploadView;

  public View llAccessTypeView;

  public View llIntroduceView;

  public View tvPostView;

  /**
   * Searches the whole window's decor view, so setContentView must already have run; otherwise the
   * required lookups fail.
   */
  @UiThread
  public CreateLiveActivity_ViewBinding(CreateLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. ButterKnife's Utils throws IllegalStateException naming the quoted
   * field if the id is absent under source or the view has the wrong class. Construction then
   * stops part-way, leaving earlier fields set and later ones untouched.
   */
  @UiThread
  public CreateLiveActivity_ViewBinding(final CreateLiveActivity target, View source) {
    this.target = target;

    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    // A scratch variable reused for each clickable view. It is looked up, cast into the activity
    // field, stored in its *View field, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
    target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
    ivImgView = view;
    // DebouncingOnClickListener ignores a click that follows another one before the main thread
    // re-enables clicks. A fast double tap on any bound view therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler, so the activity has to tell them apart by
        // v's id.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onViewClicked'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    llTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_disease, "field 'llDisease' and method 'onViewClicked'");
    target.llDisease = Utils.castView(view, R.id.ll_disease, "field 'llDisease'", LinearLayout.class);
    llDiseaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_speaker, "field 'llSpeaker' and method 'onViewClicked'");
    target.llSpeaker = Utils.castView(view, R.id.ll_speaker, "field 'llSpeaker'", LinearLayout.class);
    llSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
    target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    llStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
    target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    llEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are bound as plain View with no cast, so the layout may use any view class for
    // them.
    target.lineFile = Utils.findRequiredView(source, R.id.line_file, "field 'lineFile'");
    target.lineTime = Utils.findRequiredView(source, R.id.line_time, "field 'lineTime'");
    // The switch goes through setOnClickListener like the others rather than a checked-change
    // listener, so onViewClicked receives it only on a tap.
    view = Utils.findRequiredView(source, R.id.switch_upload, "field 'switchUpload' and method 'onViewClicked'");
    target.switchUpload = Utils.castView(view, R.id.switch_upload, "field 'switchUpload'", Switch.class);
    switchUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.tv_access_type, "field 'tvAccessType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_access_type, "field 'llAccessType' and method 'onViewClicked'");
    target.llAccessType = Utils.castView(view, R.id.ll_access_type, "field 'llAccessType'", LinearLayout.class);
    llAccessTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'llIntroduce' and method 'onViewClicked'");
    target.llIntroduce = Utils.castView(view, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
    llIntroduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvPost has no separate non-click lookup. This single lookup fills both the field and the
    // click wiring.
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    tvPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last four views are bound for access only and get no listener.
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field cleared first, so a repeated call throws "Bindings
    // already cleared." before touching anything.
    CreateLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any code that uses them later, for
    // example from a callback, gets a NullPointerException.
    target.baseToolbar = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.tvDisease = null;
    target.llDisease = null;
    target.tvSpeaker = null;
    target.llSpeaker = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.lineFile = null;
    target.lineTime = null;
    target.switchUpload = null;
    target.rlUpload = null;
    target.tvUpload = null;
    target.llUpload = null;
    target.tvAccessType = null;
    target.llAccessType = null;
    target.tvIntroduce = null;
    target.llIntroduce = null;
    target.tvPost = null;
    target.etPwd = null;
    target.pbLoading = null;
    target.tvDialog = null;
    target.llLoading = null;

    // The anonymous listeners capture the activity, so removing them lets the views stop
    // referencing it.
    ivImgView.setOnClickListener(null);
    ivImgView = null;
    llTitleView.setOnClickListener(null);
    llTitleView = null;
    llDiseaseView.setOnClickListener(null);
    llDiseaseView = null;
    llSpeakerView.setOnClickListener(null);
    llSpeakerView = null;
    llStartTimeView.setOnClickListener(null);
    llStartTimeView = null;
    llEndTimeView.setOnClickListener(null);
    llEndTimeView = null;
    switchUploadView.setOnClickListener(null);
    switchUploadView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    llAccessTypeView.setOnClickListener(null);
    llAccessTypeView = null;
    llIntroduceView.setOnClickListener(null);
    llIntroduceView = null;
    tvPostView.setOnClickListener(null);
    tvPostView = null;
  }
}
