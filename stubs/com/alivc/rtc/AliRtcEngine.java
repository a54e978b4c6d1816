// Stand-in for AliRTC's AliRtcEngine (com.alivc.rtc), which needs native code, the camera/mic and Aliyun's RTC service: no media and no network. It keeps the state the app sets and reads back (channel, role, published tracks, preview, mic muted, view configs) and answers joinChannel, startLiveStreaming and setClientRole through the registered listener on the main thread.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;
import org.webrtc.sdk.SophonSurfaceView;

/**
 * A single shared engine that keeps in fields what the app sets, and sends no audio or video over
 * any network. joinChannel, startLiveStreaming and a role change during a call answer through the
 * listener on the main looper, always with result 0.
 */
public class AliRtcEngine {
    private static AliRtcEngine instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, AliVideoCanvas> views = new HashMap<>();
    private final Map<AliRtcVideoTrack, AliRtcVideoProfile> profiles = new HashMap<>();
    private AliRtcEngineEventListener listener;
    private AliRtcEngineNotify notify;
    private AliRTCSDK_Channel_Profile channelProfile = AliRTCSDK_Channel_Profile.AliRTCSDK_Communication;
    private AliRTCSDK_Client_Role role = AliRTCSDK_Client_Role.AliRTCSDK_Interactive;
    private AliRtcOrientationMode orientation = AliRtcOrientationMode.AliRtcOrientationModePortrait;
    private AliRtcBeautyConfig beauty;
    private AliRtcAuthInfo authInfo;
    private boolean inCall, liveStreaming, preview, micMuted, beautyOn, autoPublish = true, autoSubscribe = true;
    private boolean audioPublish = true, cameraPublish = true, screenPublish, simulcast, published;

    private AliRtcEngine() { }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (instance == null) instance = new AliRtcEngine();
        return instance;
    }

    public void destroy() {
        synchronized (AliRtcEngine.class) { if (instance == this) instance = null; }
        listener = null;
        notify = null;
        inCall = liveStreaming = preview = published = false;
        main.removeCallbacksAndMessages(null);
    }

    /**
     * Checks the listener only when the posted task runs, so a destroy() or a cleared listener
     * before then drops the callback silently.
     */
    private void post(Runnable r) { main.post(() -> { if (listener != null) r.run(); }); }

    public void setRtcEngineEventListener(AliRtcEngineEventListener l) { listener = l; }

    public void setRtcEngineNotify(AliRtcEngineNotify n) { notify = n; }

    public int setChannelProfile(AliRTCSDK_Channel_Profile profile) { channelProfile = profile; return 0; }

    public int setClientRole(AliRTCSDK_Client_Role newRole) {
        final AliRTCSDK_Client_Role old = role;
        role = newRole;
        // Tells the listener only during a call and only when the role actually changes; setting
        // the same role twice posts nothing.
        if (inCall && old != newRole) post(() -> listener.onUpdateRoleNotify(old, newRole));
        return 0;
    }

    public int setAutoPublishSubscribe(boolean autoPub, boolean autoSub) { autoPublish = autoPub; autoSubscribe = autoSub; return 0; }

    public int setBeautyEffect(boolean enable, AliRtcBeautyConfig config) { beautyOn = enable; beauty = config; return 0; }

    public void setDeviceOrientationMode(AliRtcOrientationMode mode) { orientation = mode; }

    public void setVideoProfile(AliRtcVideoProfile profile, AliRtcVideoTrack track) { profiles.put(track, profile); }

    public int setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) { views.put("local" + track.getValue(), canvas); return 0; }

    public int setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) { views.put(uid + track.getValue(), canvas); return 0; }

    public int setLiveStreamingViewConfig(AliVideoCanvas canvas, String uid) { views.put("live" + uid, canvas); return 0; }

    public void configLocalAudioPublish(boolean enable) { audioPublish = enable; }

    public void configLocalCameraPublish(boolean enable) { cameraPublish = enable; }

    public void configLocalScreenPublish(boolean enable) { screenPublish = enable; }

    public int configLocalSimulcast(boolean enable, AliRtcVideoTrack track) { simulcast = enable; return 0; }

    /**
     * Marks the engine as published only while it is in a call and at least one of audio, camera
     * or screen is set to publish; otherwise it stays unpublished.
     */
    public void publish() { published = inCall && (audioPublish || cameraPublish || screenPublish); }

    public int muteLocalMic(boolean mute) { micMuted = mute; return 0; }

    public int startPreview() { preview = true; return 0; }

    public int stopPreview() { preview = false; return 0; }

    public int switchCamera() { return 0; }

    /** No RTC service here: the join always succeeds locally (result 0), with nobody else in the channel. */
    public void joinChannel(AliRtcAuthInfo info, String userName) {
        authInfo = info;
        inCall = true;
        liveStreaming = false;
        post(() -> listener.onJoinChannelResult(0));
    }

    public void leaveChannel() { inCall = published = false; }

    public void startLiveStreaming(AliRtcAuthInfo info) {
        authInfo = info;
        liveStreaming = true;
        post(() -> listener.onLiveStreamingSignalingResult(0));
    }

    public int stopLiveStreaming() { liveStreaming = false; return 0; }

    public enum AliRTCSDK_Channel_Profile { AliRTCSDK_Communication, AliRTCSDK_Interactive_live, AliRTCSDK_Interactive_With_Low_Latency_Live }

    public enum AliRTCSDK_Client_Role { AliRTCSDK_Interactive, AliRTCSDK_live }

    public enum AliRtcOrientationMode { AliRtcOrientationModePortrait, AliRtcOrientationModeLandscapeLeft, AliRtcOrientationModeLandscapeRight, AliRtcOrientationModeAuto }

    public enum AliRtcRenderMode { AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeClip }

    public enum AliRtcNetworkQuality { Network_Excellent, Network_Good, Network_Poor, Network_Bad, Network_VeryBad, Network_Disconnected, Network_Unknow;
        public int getValue() { return ordinal(); }
    }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcVideoProfile { AliRTCSDK_Video_Profile_240_320P_15, AliRTCSDK_Video_Profile_360_640P_15, AliRTCSDK_Video_Profile_720_1280P_15 }

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo(0), AliRtcVideoTrackCamera(1), AliRtcVideoTrackScreen(2), AliRtcVideoTrackBoth(3);
        private final int value;

        AliRtcVideoTrack(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode = AliRtcRenderMode.AliRtcRenderModeAuto;
    }

    public static class AliRtcBeautyConfig {
        public float whiteningLevel, smoothnessLevel;
    }

    public static class AliRtcStats {
    }
}
