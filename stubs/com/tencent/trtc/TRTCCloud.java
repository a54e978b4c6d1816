// Stand-in for Tencent TRTC's TRTCCloud (com.tencent.trtc), which needs the camera, native code and Tencent's cloud: captures and sends nothing; keeps the parameters it is given.
package com.tencent.trtc;

import android.content.Context;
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

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam p, TRTCCloudDef.TRTCScreenShareParams share) {
        subEncParam = p;
        screenCapture = true;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams p) { remoteRender.put(userId, p); }

    public TXDeviceManager getDeviceManager() { return deviceManager; }
}
