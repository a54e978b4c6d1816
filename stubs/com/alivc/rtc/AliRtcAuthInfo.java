package com.alivc.rtc;

public class AliRtcAuthInfo {
}
