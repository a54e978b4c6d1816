// Stand-in for AliRTC's AliRtcEngineNotify (com.alivc.rtc), not served here: the remote-user callbacks the app overrides (no remote user ever joins here).
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    /**
     * Stats are never reported here.
     */
    public void onAliRtcStats(AliRtcEngine.AliRtcStats stats) { }

    public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) { }

    public void onRemoteUserOffLineNotify(String uid) { }

    public void onRemoteUserOnLineNotify(String uid) { }

    public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) { }
}
