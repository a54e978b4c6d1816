package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
}
