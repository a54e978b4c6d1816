/*
 * Shows a centered dialog with no background, holding beauty and whitening sliders bound to a
 * TRTCInteractionActivity. The sliders start from the activity's beautyLevel and configB fields
 * and report changes straight to the activity, which acts as their listener. This class keeps no
 * level values of its own.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;

public class TrtcPopBeautyView {
    public Context context;
    public TRTCInteractionActivity activity;
    public ANEDialog dialog;
    public View decorView;

    //美颜控件
    public SeekBar beautySeekBar;
    public SeekBar whiteningSeekBar;

    public TrtcPopBeautyView(Context context){
        this.context = context;
        // initViews reads from activity, so this constructor needs the context to be a
        // TRTCInteractionActivity.
        if (context instanceof TRTCInteractionActivity) {
            this.activity = (TRTCInteractionActivity) context;
        }
        initViews();
    }

    /**
     * The one-argument constructor takes the activity from the context when the context is one.
     */
    public TrtcPopBeautyView(Context context, TRTCInteractionActivity activity){
        // Here the context and the activity can differ: the dialog is built on context, while ids
        // and slider values come from activity.
        this.context = context;
        this.activity = activity;
        initViews();
    }

    public final void initViews(){

        if (dialog == null) {
            dialog = new ANEDialog(context, ANEUtils.getResourceId(context.getPackageName(), "style", "popupview_nobk_dialog"));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(ANEUtils.getResourceId(context.getPackageName(), "layout", "pop_beauty_view"));
            Window window = dialog.getWindow();
            decorView = window.getDecorView();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);

            beautySeekBar = decorView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id", "beauty_seekbar"));
            // The beauty slider may be absent from the layout; in that case only the whitening
            // slider is set up.
            if (beautySeekBar != null) {
                beautySeekBar.setProgress(activity.beautyLevel);
                beautySeekBar.setOnSeekBarChangeListener(activity);
            }

            whiteningSeekBar = decorView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id", "whitening_seekbar"));

            whiteningSeekBar.setProgress(activity.configB);
            whiteningSeekBar.setOnSeekBarChangeListener(activity);
        }
    }

    /**
     * The dialog was built in the constructor; show only reopens it.
     */
    public void show(){
        dialog.show();
    }
}
