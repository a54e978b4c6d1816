package com.tencent.rtmp;

public interface ITXLivePlayListener {
}
