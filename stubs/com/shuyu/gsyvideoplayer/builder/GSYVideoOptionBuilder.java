// Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (com.shuyu.gsyvideoplayer.builder), not served here: collects the options and applies them to a player view.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url;
    private long seekOnStart = -1;
    private boolean thumbPlay, needLockFull, showFullAnimation = true, looping, hideKey = true, touchWiget = true, cacheWithPlay;
    private GSYStateUiListener stateUiListener;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;
    private VideoAllCallBack callBack;

    public GSYVideoOptionBuilder setUrl(String v) { url = v; return this; }
    public GSYVideoOptionBuilder setSeekOnStart(long v) { seekOnStart = v; return this; }
    public GSYVideoOptionBuilder setThumbPlay(boolean v) { thumbPlay = v; return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { needLockFull = v; return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { showFullAnimation = v; return this; }
    public GSYVideoOptionBuilder setLooping(boolean v) { looping = v; return this; }
    public GSYVideoOptionBuilder setHideKey(boolean v) { hideKey = v; return this; }
    public GSYVideoOptionBuilder setIsTouchWiget(boolean v) { touchWiget = v; return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean v) { cacheWithPlay = v; return this; }
    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener v) { stateUiListener = v; return this; }
    public GSYVideoOptionBuilder setLockClickListener(LockClickListener v) { lockClickListener = v; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener v) { progressListener = v; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack v) { callBack = v; return this; }

    public void build(GSYBaseVideoPlayer p) {
        p.setThumbPlay(thumbPlay);
        p.setNeedLockFull(needLockFull);
        p.setShowFullAnimation(showFullAnimation);
        p.setLooping(looping);
        p.setHideKey(hideKey);
        p.setIsTouchWiget(touchWiget);
        p.setGSYStateUiListener(stateUiListener);
        p.setLockClickListener(lockClickListener);
        p.setGSYVideoProgressListener(progressListener);
        p.setVideoAllCallBack(callBack);
        if (seekOnStart > 0) p.setSeekOnStart(seekOnStart);
        if (url != null) p.setUp(url, cacheWithPlay, null);
    }
}
