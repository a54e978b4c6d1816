// Stand-in for AliRTC's AliRtcEngineEventListener (com.alivc.rtc), not served here: the local-side callbacks the app overrides; AliRtcEngine calls them on the main thread.
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    /**
     * Never called here; no connection exists.
     */
    public void onConnectionLost() { }

    public void onConnectionRecovery() { }

    public void onJoinChannelResult(int result) { }

    public void onLiveStreamingSignalingResult(int result) { }

    public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) { }

    public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality) { }

    public void onOccurError(int error) { }

    public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole) { }
}
