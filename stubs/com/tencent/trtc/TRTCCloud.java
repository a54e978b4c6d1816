package com.tencent.trtc;

public abstract class TRTCCloud {
}
