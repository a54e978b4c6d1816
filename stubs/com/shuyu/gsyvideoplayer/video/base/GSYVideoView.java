package com.shuyu.gsyvideoplayer.video.base;

public abstract class GSYVideoView extends android.widget.FrameLayout {
    public GSYVideoView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public GSYVideoView(android.content.Context c) { this(c, null); }
}
