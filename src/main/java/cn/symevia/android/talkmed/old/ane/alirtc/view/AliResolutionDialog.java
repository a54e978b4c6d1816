/*
 * Shows a dialog where the user picks one of three camera resolutions and applies the pick to a
 * given AliRtcEngine. Checking a radio button only stores the matching profile in videoProfile.
 * Pressing the use button sets that profile on the camera track, republishes through restartCamera
 * and closes the dialog, while cancel just closes it. The dialog is sized from the screen after it
 * is shown.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

import com.alivc.rtc.AliRtcEngine;

/**
 * 调整分辨率弹窗
 */
public class AliResolutionDialog {
    /**
     * Created on the first showDialog call and reused by later calls.
     */
    public AlertDialog alertDialog = null;

    /**
     * Kept between showings, so pressing use without a new pick reapplies the last chosen profile;
     * it starts at the 360x640 profile.
     */
    public AliRtcEngine.AliRtcVideoProfile videoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_360_640P_15;

    public void showDialog(Context context, final AliRtcEngine aliRtcEngine) {

        View dialogContentView = LayoutInflater.from(context).inflate(R.layout.ali_resolution_dialog, null);
        Button tvUse = dialogContentView.findViewById(R.id.tv_use);
        Button tvCancel = dialogContentView.findViewById(R.id.tv_cancel);
        RadioGroup radioGroup = dialogContentView.findViewById(R.id.resolution_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the three resolution buttons leaves videoProfile
                // unchanged.
                switch (checkedId) {
                    case R.id.resolution_320:
                        videoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_240_320P_15;
                        break;
                    case R.id.resolution_640:
                        videoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_360_640P_15;

                        break;
                    case R.id.resolution_720:
                        videoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_720_1280P_15;
                        break;
                    default:
                        break;
                }
            }
        });
        // Only the first call builds the dialog around the view inflated here; later calls keep
        // that first view.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context)
                    .setView(dialogContentView)
                    .create();
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        tvUse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile is set before restartCamera so that the republish picks it up.
                aliRtcEngine.setVideoProfile(videoProfile, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                restartCamera(aliRtcEngine);
                alertDialog.cancel();
            }
        });

        alertDialog.show();
        double h = DensityUtil.getHeightInPx(context);
        // The window is 75% of the screen height and 40% of its width, and the casts truncate: a
        // screen 1920 px wide and 1080 px high gives a dialog 768 wide and 810 high.
        int height = (int)(h * 0.75);
        double w = DensityUtil.getWidthInPx(context);
        int width = (int) (w * 0.4);
        alertDialog.getWindow().setLayout(width, height);
        //  透明背景
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Turns the camera track off, then on, calling publish after each change, so the engine reapplies
     * the video settings.
     */
    public final void restartCamera(AliRtcEngine aliRtcEngine) {
        aliRtcEngine.configLocalSimulcast(false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        aliRtcEngine.publish();
        aliRtcEngine.configLocalSimulcast(true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        aliRtcEngine.publish();
    }

}
