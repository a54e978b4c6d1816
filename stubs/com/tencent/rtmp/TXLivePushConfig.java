package com.tencent.rtmp;

public class TXLivePushConfig {
}
