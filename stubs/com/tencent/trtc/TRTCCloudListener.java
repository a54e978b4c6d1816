package com.tencent.trtc;

public abstract class TRTCCloudListener {
}
