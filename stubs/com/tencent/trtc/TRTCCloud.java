// Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc), which needs the camera, native code and Tencent's cloud: captures and sends nothing; keeps the parameters it is given.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.liteav.device.TXDeviceManager;
import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private final Map<String, TRTCCloudDef.TRTCRenderParams> remoteRender = new HashMap<>();
    private TRTCCloudDef.TRTCVideoEncParam encParam, subEncParam;
    private TXDeviceManager.TXSystemVolumeType volumeType = TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeAuto;
    private boolean screenCapture;
    private final TXDeviceManager deviceManager = t -> { volumeType = t; return 0; };

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam p) { encParam = p; }

    public void setSubStreamEncoderParam(TRTCCloudDef.TRTCVideoEncParam p) { subEncParam = p; }

    /**
     * streamType and the share params are ignored: p is always kept as the sub-stream encoder
     * setting, whereas TRTC captures the screen onto the stream type given.
     */
    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam p, TRTCCloudDef.TRTCScreenShareParams share) {
        subEncParam = p;
        screenCapture = true;
    }

    /**
     * streamType is ignored here: a user's big-stream and sub-stream render params overwrite each
     * other under one key, whereas TRTC keeps them per stream.
     */
    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams p) { remoteRender.put(userId, p); }

    public TXDeviceManager getDeviceManager() { return deviceManager; }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams params;
    private TXCloudVideoView localView;
    private boolean inRoom, frontCamera = true, localAudio, audioMuted, videoMuted;
    private int role = TRTCCloudDef.TRTCRoleAnchor;

    public void setListener(TRTCCloudListener l) { listener = l; }

    /** Enters at once and reports onEnterRoom(elapsed ms > 0) on the main thread. */
    public void enterRoom(TRTCCloudDef.TRTCParams p, int scene) {
        // Nothing in p is checked, so onEnterRoom never carries the negative result TRTC uses to
        // report a failed entry.
        params = p;
        role = p.role;
        inRoom = true;
        main.post(() -> { if (listener != null) listener.onEnterRoom(1); });
    }

    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        localView = null;
        remoteViews.clear();
        main.post(() -> { if (listener != null) listener.onExitRoom(0); });
    }

    public boolean isInRoom() { return inRoom; }

    public void switchRole(int r) {
        role = r;
        main.post(() -> { if (listener != null) listener.onSwitchRole(0, ""); });
    }

    public int getRole() { return role; }

    public void startLocalPreview(boolean front, TXCloudVideoView view) { frontCamera = front; localView = view; }

    public void stopLocalPreview() { localView = null; }

    public boolean isFrontCamera() { return frontCamera; }

    public void startLocalAudio() { localAudio = true; }

    public void stopLocalAudio() { localAudio = false; }

    public void muteLocalAudio(boolean mute) { audioMuted = mute; }

    public void muteLocalVideo(boolean mute) { videoMuted = mute; }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) { remoteViews.put(userId + "#" + streamType, view); }

    public void stopRemoteView(String userId, int streamType) { remoteViews.remove(userId + "#" + streamType); }

    public void stopAllRemoteView() { remoteViews.clear(); }

    public void stopScreenCapture() { screenCapture = false; }
}
