/*
 * Builds a centered dialog with two seek bars, one for beauty and one for whitening, wired to an
 * AliRtcLiveActivity. The constructors set the context and activity, then build the dialog once.
 * Each bar starts at the activity's current level and reports changes to the activity, which
 * listens to both. show displays the dialog already built.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.ANEDialog;

public class AliRtcPopBeautyView {
    public View rootView;
    /**
     * Built only once; initDialog does nothing when it is already set.
     */
    public ANEDialog beautyDialog;
    public Context context;
    public AliRtcLiveActivity activity;
    /**
     * 美颜滤镜seekbar
     */
    public SeekBar beautySeekBar;
    /**
     * 美白seekbar
     */
    public SeekBar whiteningSeekBar;

    /**
     * Takes the activity from the context when the context is one; initDialog reads it.
     */
    public AliRtcPopBeautyView(Context context) {
        this.context = context;
        if (context instanceof AliRtcLiveActivity) {
            this.activity = (AliRtcLiveActivity) context;
        }
        initDialog();
    }

    /**
     * Use this when the context is not the activity itself.
     */
    public AliRtcPopBeautyView(Context context, AliRtcLiveActivity activity) {
        this.context = context;
        this.activity = activity;
        initDialog();
    }

    public final void initDialog() {
        if (beautyDialog == null) {
            // Style, layout and ids are looked up by name through ANEUtils with the app's package
            // name, not through generated resource constants.
            beautyDialog = new ANEDialog(context, ANEUtils.getResourceId(context.getPackageName(), "style","popupview_nobk_dialog"));
            beautyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
            beautyDialog.setContentView(ANEUtils.getResourceId(context.getPackageName(), "layout","pop_beauty_view"));
            Window window = beautyDialog.getWindow();
            rootView = window.getDecorView();

            window.setGravity(Gravity.CENTER);// 弹窗本体居中
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            //美白 美颜
            beautySeekBar = ((SeekBar) rootView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id","beauty_seekbar")));
            // Both bars run from 0 to 10; a stored level above 10 shows as full.
            beautySeekBar.setMax(10);
            if(beautySeekBar!=null) {
                beautySeekBar.setProgress(activity.beautyLevel);
                beautySeekBar.setOnSeekBarChangeListener(activity);
            }

            whiteningSeekBar = ((SeekBar) rootView.findViewById(ANEUtils.getResourceId(activity.getPackageName(), "id","whitening_seekbar")));
            whiteningSeekBar.setMax(10);
            whiteningSeekBar.setProgress(activity.whiteningLevel);
            // The same activity listens to both bars, so it must tell them apart by the SeekBar it
            // is passed.
            whiteningSeekBar.setOnSeekBarChangeListener(activity);


        }
    }

    public void show(){
        beautyDialog.show();
    }
}
