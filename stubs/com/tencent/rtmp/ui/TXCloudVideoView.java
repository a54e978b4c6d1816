package com.tencent.rtmp.ui;

public class TXCloudVideoView extends android.widget.FrameLayout {
    public TXCloudVideoView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public TXCloudVideoView(android.content.Context c) { this(c, null); }
}
