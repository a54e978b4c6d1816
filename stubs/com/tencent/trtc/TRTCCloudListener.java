// Stand-in for Tencent TRTC's TRTCCloudListener (com.tencent.trtc): the callbacks TRTCCloud's stand-in makes (no media, so no remote users ever arrive by themselves).
package com.tencent.trtc;

import android.os.Bundle;
import java.util.ArrayList;

public abstract class TRTCCloudListener {
    public void onEnterRoom(long result) { }

    public void onExitRoom(int reason) { }

    public void onSwitchRole(int errCode, String errMsg) { }

    public void onError(int errCode, String errMsg, Bundle extraInfo) { }

    public void onRemoteUserEnterRoom(String userId) { }

    public void onRemoteUserLeaveRoom(String userId, int reason) { }

    public void onUserVideoAvailable(String userId, boolean available) { }

    public void onUserSubStreamAvailable(String userId, boolean available) { }

    public void onUserAudioAvailable(String userId, boolean available) { }

    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) { }
}
