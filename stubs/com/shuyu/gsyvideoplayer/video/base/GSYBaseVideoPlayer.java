package com.shuyu.gsyvideoplayer.video.base;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {
    public GSYBaseVideoPlayer(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public GSYBaseVideoPlayer(android.content.Context c) { this(c, null); }
}
