// Stand-in for Tencent LiteAV's TXLivePlayConfig (com.tencent.rtmp): keeps the cache settings; there is no player behind it.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime = true;
    private float minCacheTime = 1f, maxCacheTime = 5f;

    public void setAutoAdjustCacheTime(boolean v) { autoAdjustCacheTime = v; }

    public void setMinAutoAdjustCacheTime(float v) { minCacheTime = v; }

    public void setMaxAutoAdjustCacheTime(float v) { maxCacheTime = v; }
}
