/*
 * Binds the live-editing screen's views to fields of UpdateLiveActivity and routes clicks on its
 * editable rows, image, upload controls and post button to one handler. The constructor runs once
 * per activity, looks up every view by id against a source view, and assigns it to the matching
 * target field, throwing if a view is absent or of the wrong type. Eleven of the views also get a
 * debounced click listener, and every listener calls target.onViewClicked, which has to branch on
 * the view id. unbind undoes all of this exactly once, first clearing the twenty-five activity
 * fields and then detaching each listener through the view references stored in this class.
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

public class UpdateLiveActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind nulls it so a repeated unbind can be caught.
     */
    public UpdateLiveActivity target;

    /**
     * One stored reference per clickable view, held only so unbind can set each listener back to
     * null without going through the activity's fields, which it has already cleared by then.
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

    @UiThread
    public UpdateLiveActivity_ViewBinding(UpdateLiveActivity target) {
        // Uses the decor view as the lookup root, so it only works after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateLiveActivity_ViewBinding(final UpdateLiveActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is not in the layout or the view is not the stated
        // class; the quoted text names the field so the error points at it.
        target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
        View view;
        // Clickable views take two steps, a plain lookup and then a cast, so the same View object
        // can be both assigned to the field and given a listener; the message also names the click
        // method.
        view = Utils.findRequiredView(source, R.id.iv_img, "field 'ivImg' and method 'onViewClicked'");
        target.ivImg = Utils.castView(view, R.id.iv_img, "field 'ivImg'", ImageView.class);
        ivImgView = view;
        // Every listener here forwards to the same onViewClicked, passing the clicked view; adding
        // a clickable view means adding a case for its id there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The text views beside each row are bound without listeners; only the enclosing row
        // layout takes the click.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onViewClicked'");
        target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        llTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDisease = Utils.findRequiredViewAsType(source, R.id.tv_disease, "field 'tvDisease'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_disease, "field 'llDisease' and method 'onViewClicked'");
        target.llDisease = Utils.castView(view, R.id.ll_disease, "field 'llDisease'", LinearLayout.class);
        llDiseaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_speaker, "field 'llSpeaker' and method 'onViewClicked'");
        target.llSpeaker = Utils.castView(view, R.id.ll_speaker, "field 'llSpeaker'", LinearLayout.class);
        llSpeakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        // Start and end time rows follow the same row pattern, with separate text views holding
        // the displayed values.
        view = Utils.findRequiredView(source, R.id.ll_start_time, "field 'llStartTime' and method 'onViewClicked'");
        target.llStartTime = Utils.castView(view, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
        llStartTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_end_time, "field 'llEndTime' and method 'onViewClicked'");
        target.llEndTime = Utils.castView(view, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
        llEndTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // A Switch toggles its checked state before its click listener runs, so onViewClicked sees
        // the state after the tap.
        view = Utils.findRequiredView(source, R.id.switch_upload, "field 'switchUpload' and method 'onViewClicked'");
        target.switchUpload = Utils.castView(view, R.id.switch_upload, "field 'switchUpload'", Switch.class);
        switchUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rl_upload and ll_upload are bound without listeners; inside the upload area only the
        // switch and tv_upload react to clicks.
        target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
        target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
        tvUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
        target.tvAccessType = Utils.findRequiredViewAsType(source, R.id.tv_access_type, "field 'tvAccessType'", TextView.class);
        // The access-type row is clickable like the other rows, while et_pwd below is only bound,
        // with no listener.
        view = Utils.findRequiredView(source, R.id.ll_access_type, "field 'llAccessType' and method 'onViewClicked'");
        target.llAccessType = Utils.castView(view, R.id.ll_access_type, "field 'llAccessType'", LinearLayout.class);
        llAccessTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_introduce, "field 'llIntroduce' and method 'onViewClicked'");
        target.llIntroduce = Utils.castView(view, R.id.ll_introduce, "field 'llIntroduce'", LinearLayout.class);
        llIntroduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The post button goes through the same shared handler as the rows, so onViewClicked must
        // also cover the submit case.
        view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onViewClicked'");
        target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
        tvPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The password field and the loading overlay views are bound only for the activity to read
        // or show; none of them gets a listener.
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateLiveActivity target = this.target;
        // Fails fast on a second call instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call hits the check above.
        this.target = null;

        // Nulling every field stops the activity from holding destroyed views after the layout
        // goes away.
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

        // Listeners are removed through the references held here, since the activity's fields are
        // already null at this point; each reference is then dropped.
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
