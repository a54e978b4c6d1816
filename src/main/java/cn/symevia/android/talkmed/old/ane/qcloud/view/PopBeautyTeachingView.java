/*
 * A centered dialog on the teacher side with seek bars for the beauty and whitening levels. The
 * dialog is built once when the object is constructed; each bar starts from the activity's current
 * level and reports its changes to that activity as its listener. show() only displays the dialog
 * that was already built.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TKTeachingPushMeetingActivity;

/**
 * 老师端使用
 */
public class PopBeautyTeachingView {
	public Context context;
	public View dialogView;
	public ANEDialog dialog;
    public TKTeachingPushMeetingActivity activity;
    public SeekBar beautySeekBar;
    public SeekBar whiteningSeekBar;
	
	public PopBeautyTeachingView(Context context) {
		this.context = context;
		if (context instanceof TKTeachingPushMeetingActivity) {
			this.activity = (TKTeachingPushMeetingActivity) context;
		}
		initDialog();
	}
	
	/**
	 * The single-argument constructor takes the activity from the context when the context is one.
	 */
	public PopBeautyTeachingView(Context context, TKTeachingPushMeetingActivity activity) {
        this.context = context;
        this.activity = activity;
        initDialog();
    }
	
	/**
	 * Does nothing after the first call, so the views and listeners are set up once. It needs
	 * activity set, because the levels, listener and package name come from it.
	 */
	public final void initDialog() {
		if (dialog == null) {
			dialog = new ANEDialog(context, ANEUtils.getResourceId(context.getPackageName(), "style", "popupview_nobk_dialog"));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(ANEUtils.getResourceId(context.getPackageName(), "layout", "pop_beauty_view"));
			Window window = dialog.getWindow();
			dialogView = window.getDecorView();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setAttributes(lp);
			
			beautySeekBar = dialogView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id", "beauty_seekbar"));
			// The beauty bar is set up only if the layout provides it; the whitening bar below is
			// used without that check.
			if(null != beautySeekBar) {
                beautySeekBar.setProgress(activity.mBeautyLevel);
                beautySeekBar.setOnSeekBarChangeListener(activity);
			}
			
			whiteningSeekBar = (SeekBar) dialogView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id", "whitening_seekbar"));
			whiteningSeekBar.setProgress(activity.mWhiteningLevel);
	        whiteningSeekBar.setOnSeekBarChangeListener(activity);

		}
	}
	
	public void show(){
		dialog.show();
	}
}
