/*
 * Lets the user pick a TRTC video resolution from a radio group and applies it to a given
 * TRTCCloud. The radio listener stores the choice and a matching bitrate in the instance fields,
 * and the OK button passes them to applyVideoEncoder; Cancel only closes the dialog. The fields
 * outlive the dialog, so a later showDialog on the same instance keeps the last pick.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.DensityUtil;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

public class ResolutionDialog {
    /**
     * Stays 0 until a radio button is checked, and the OK handler reads 0 as "no choice".
     */
    public int videoResolution;
    public int videoBitrate;
    public AlertDialog dialog = null;

    public void showDialog(Context context, TRTCCloud cloud) {
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.resolution_dialog, null);
        Button okButton = (Button) dialogContent.findViewById(R.id.tv_use);
        Button cancelButton = (Button) dialogContent.findViewById(R.id.tv_cancel);
        RadioGroup rg = (RadioGroup) dialogContent.findViewById(R.id.resolution_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each preset pairs a resolution with a bitrate, from 480x270 at 350 up to
                // 1280x720 at 1200. Any other id leaves both fields as they were.
                switch (i) {
                    case R.id.resolution_270:
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270;
                        videoBitrate = 350;
                        break;
                    case R.id.resolution_360:
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
                        videoBitrate = 550;
                        break;
                    case R.id.resolution_540:
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540;
                        videoBitrate = 850;
                        break;
                    case R.id.resolution_720:
                        videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
                        videoBitrate = 1200;
                        break;
                    default:
                        break;
                }
            }
        });
        // The AlertDialog is built once per instance and reused on later calls.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setView(dialogContent).create();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no pick, OK closes the dialog without touching the encoder.
                if (videoResolution != 0) {
                    applyVideoEncoder(videoResolution, videoBitrate, cloud);
                }
                dialog.cancel();
            }
        });
        dialog.show();
        // The window is sized after show() as fractions of the screen: on a screen 1080 pixels
        // tall and 1920 wide it becomes 810 high and 768 wide. The transparent background lets the
        // layout's own shape show.
        int heigh = (int) (0.75 * DensityUtil.getHeightInPx(context));
        int width = (int) (0.4 * DensityUtil.getWidthInPx(context));
        dialog.getWindow().setLayout(width, heigh);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Always sets landscape mode and 15 fps; only resolution and bitrate come from the caller.
     * TRTC takes the bitrate in kbps.
     */
    public static void applyVideoEncoder(int mVideoResolution, int mVideoBitrate, TRTCCloud trtcCloud) {
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = mVideoResolution;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        encParam.videoFps = 15;
        encParam.videoBitrate = mVideoBitrate;
        trtcCloud.setVideoEncoderParam(encParam);
    }
}
