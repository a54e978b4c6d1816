/*
 * Watches device rotation with two orientation listeners and, when the device settles near
 * landscape or near portrait, switches the sub-stream encoder's resolution mode on the given TRTC
 * cloud. Both listeners share the portrait and landscape flags. Each listener acts only on the
 * first reading in its range, then sets its own flag and clears the other, so a change is handled
 * once until the opposite range is reached. If system auto-rotate is off, no encoder change is
 * made and a reminder toast is shown instead, rate-limited by a timestamp kept in SPUtils. Callers
 * start and stop both listeners together.
 */
package cn.symevia.android.talkmed.service;

import android.app.Activity;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.util.SystemUtils;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;

/**
 * 横竖屏切换帮手
 */
public class MySensorHelper {
    public static final String TAG = "MySensorHelper";
    /**
     * A cleared reference skips the encoder update; in the landscape listener it also skips the
     * flag change.
     */
    public WeakReference<Activity> activityRef;
    public OrientationEventListener landscapeListener;
    public OrientationEventListener portraitListener;
    /**
     * Both flags start false, so the first reading in either range triggers a switch.
     */
    public boolean portrait=false;
    public boolean landscape=false;

    public MySensorHelper(Activity activity, TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloud cloud){
        activityRef=new WeakReference<>(activity);
        landscapeListener=new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int o) {
                // 角度接近90或270度时视为横屏
                if ((o < 100 && o > 80) || (o < 280 && o > 260)) {
                    Logger.d("旋转角度：" + o);
                    // Landscape stays true until the portrait listener clears it, so further
                    // readings at, say, 85 or 95 degrees do nothing. An unknown angle of -1 is
                    // outside both ranges here, so it needs no separate check.
                    if (!landscape && activityRef.get() != null) {
                        Logger.d("转到了横屏##################");
                        if (SystemUtils.isAutoRotateEnabled()) {
                            if (encParam != null && cloud != null) {
                                encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
                                cloud.setSubStreamEncoderParam(encParam);
                            }
                        } else {
                            // The interval is 60 seconds and both listeners use the same tag, so a
                            // toast at time 0 blocks any further reminder from either listener
                            // until 60000 ms later.
                            showToastAtInterval(60, AppApplication.context.getString(R.string.toast_onConfiguration), "toast_onConfiguration");
                            Logger.d("横竖屏切换功能未打开");
                        }

                        setLandscape(true);
                        setPortrait(false);

                    }
                }
            }
        };
        portraitListener=new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int o) {
                // 角度接近0或180度时视为竖屏
                Logger.d("旋转角度：" + o);
                // OrientationEventListener reports -1 when the angle is unknown, for example when
                // the device lies flat. Without this return, -1 would pass the o < 10 test and
                // count as portrait.
                if (o == -1) return;

                // For example, 355 (above 350) and 185 (between 170 and 190) count as portrait,
                // while 95 is left to the landscape listener.
                if (o < 10 || o > 350 || (o < 190 && o > 170)) {

                    if (!portrait) {

                        // Unlike the landscape listener, the flags below are updated even when the
                        // activity is gone.
                        if (activityRef.get() != null) {
                            Logger.d("转到了竖屏!!!!!!!!!!!!!!!!!!!!!!");
                            if (SystemUtils.isAutoRotateEnabled()) {
                                if (encParam != null && cloud != null) {
                                    encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
                                    cloud.setSubStreamEncoderParam(encParam);
                                }
                            } else {
                                showToastAtInterval(60, AppApplication.context.getString(R.string.toast_onConfiguration), "toast_onConfiguration");
                                Logger.d("横竖屏切换功能未打开");
                            }
                        }
                        setPortrait(true);
                        setLandscape(false);
                    }
                }
            }
        };
    }

    public void disableListeners(){

        portraitListener.disable();

        landscapeListener.disable();
    }

    public void enableListeners(){

        portraitListener.enable();

        landscapeListener.enable();
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }


    /**
     * The interval is in seconds and is compared in milliseconds. The last show time is stored per
     * tag in SPUtils, and a tag never stored defaults to 0, so the first call for a tag always
     * shows the toast.
     */
    public final void showToastAtInterval(long interval, String message, String tag) {
        long currentTime = System.currentTimeMillis();
        long lastTime = SPUtils.getInstance().getLong(tag, 0L);

        // 判断当前时间是否已经过去指定的间隔时长
        if (currentTime - lastTime >= interval * 1000) {
            ToastUtils.show(message);
            SPUtils.getInstance().put(tag, currentTime);
        }
    }
}
