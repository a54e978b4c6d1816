// Stand-in for Tencent LiteAV's TXLivePushConfig (com.tencent.rtmp): keeps the settings it is given; there is no camera or encoder behind it.
// The resolution and bitrate are read back from the SDK's own public fields.
package com.tencent.rtmp;

import android.graphics.Bitmap;
import java.util.HashMap;
import java.util.Map;

public class TXLivePushConfig {
    private final Map<String, Object> values = new HashMap<>();
    public int mVideoResolution, mVideoBitrate;

    private void put(String key, Object value) { values.put(key, value); }

    public void enableScreenCaptureAutoRotate(boolean v) { put("screenCaptureAutoRotate", v); }
    public void setAutoAdjustBitrate(boolean v) { put("autoAdjustBitrate", v); }
    public void setAutoAdjustStrategy(int v) { put("autoAdjustStrategy", v); }
    public void setConnectRetryCount(int v) { put("connectRetryCount", v); }
    public void setConnectRetryInterval(int v) { put("connectRetryInterval", v); }
    public void setCustomModeType(int v) { put("customModeType", v); }
    public void setFrontCamera(boolean v) { put("frontCamera", v); }
    public void setMaxVideoBitrate(int v) { put("maxVideoBitrate", v); }
    public void setMinVideoBitrate(int v) { put("minVideoBitrate", v); }
    public void setPauseFlag(int v) { put("pauseFlag", v); }
    public void setPauseImg(Bitmap v) { put("pauseImg", v); }
    public void setPauseImg(int time, int fps) { put("pauseTime", time); put("pauseFps", fps); }
    public void setVideoBitrate(int v) { mVideoBitrate = v; }
    public void setVideoFPS(int v) { put("videoFPS", v); }
    public void setVideoResolution(int v) { mVideoResolution = v; }
    public void setHomeOrientation(int v) { put("homeOrientation", v); }
}
