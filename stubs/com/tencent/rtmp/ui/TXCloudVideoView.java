// Stand-in for Tencent LiteAV's TXCloudVideoView (com.tencent.rtmp.ui): a plain FrameLayout that keeps its user id and render mode; no video is drawn.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String userId;
    private int renderMode;
    private boolean logDisabled;

    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public TXCloudVideoView(Context context) { this(context, null); }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }

    public void setRenderMode(int mode) { renderMode = mode; }

    public void disableLog(boolean disable) { logDisabled = disable; }

    /**
     * Empty in this stub; the SDK's view frees its renderer here.
     */
    public void onDestroy() { }
}
