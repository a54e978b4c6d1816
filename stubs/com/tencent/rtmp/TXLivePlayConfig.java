package com.tencent.rtmp;

public class TXLivePlayConfig {
}
