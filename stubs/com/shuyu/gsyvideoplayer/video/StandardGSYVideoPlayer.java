package com.shuyu.gsyvideoplayer.video;

public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public StandardGSYVideoPlayer(android.content.Context c) { this(c, null); }
}
