package com.tencent.rtmp;

public interface ITXLivePushListener {
}
