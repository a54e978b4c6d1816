// Stand-in for Tencent LiteAV's TXLivePusher (com.tencent.rtmp), which needs the camera, the native encoder and Tencent's cloud: sends nothing; keeps the state the app reads back (pushing, camera preview).
package com.tencent.rtmp;

import android.content.Context;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView preview;
    private String url;
    private boolean pushing, screenCapture, frontCamera = true;
    private int quality, renderRotation;
    private boolean mute;
    private float exposure;
    private int beautyStyle, beautyLevel, whiteningLevel, ruddyLevel;

    public TXLivePusher(Context context) { }

    public void setConfig(TXLivePushConfig c) { config = c; }

    public void setPushListener(ITXLivePushListener l) { listener = l; }

    public void setVideoQuality(int q, boolean adjustBitrate, boolean adjustResolution) { quality = q; }

    public void startCameraPreview(TXCloudVideoView view) { preview = view; }

    public void stopCameraPreview(boolean clearLastFrame) { preview = null; }

    public void switchCamera() { frontCamera = !frontCamera; }

    /**
     * The push listener is kept but never called: any non-empty url counts as pushing at once,
     * while the SDK reports connection progress through that listener.
     */
    public int startPusher(String pushUrl) {
        if (pushUrl == null || pushUrl.isEmpty()) return -1;
        url = pushUrl;
        pushing = true;
        return 0;
    }

    public void stopPusher() { pushing = false; url = null; }

    public boolean isPushing() { return pushing; }

    public void startScreenCapture() { screenCapture = true; }

    public void stopScreenCapture() { screenCapture = false; }

    public void setMute(boolean m) { mute = m; }

    public boolean isMute() { return mute; }

    public void setRenderRotation(int rotation) { renderRotation = rotation; }

    public void setExposureCompensation(float value) { exposure = value; }

    public boolean setBeautyFilter(int style, int beauty, int whitening, int ruddy) {
        beautyStyle = style; beautyLevel = beauty; whiteningLevel = whitening; ruddyLevel = ruddy;
        return true;
    }
}
