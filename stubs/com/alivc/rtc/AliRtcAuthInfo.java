// Stand-in for AliRTC's AliRtcAuthInfo (com.alivc.rtc), not served here: the channel sign-in data (kept, never sent anywhere).
package com.alivc.rtc;

public class AliRtcAuthInfo {
    private String appid, conferenceId, nonce, token, userId;
    private String[] gslb;
    private long timestamp;

    public void setAppid(String v) { appid = v; }

    public void setConferenceId(String v) { conferenceId = v; }

    public void setGslb(String[] v) { gslb = v; }

    public void setNonce(String v) { nonce = v; }

    public void setTimestamp(long v) { timestamp = v; }

    public void setToken(String v) { token = v; }

    public void setUserId(String v) { userId = v; }
}
