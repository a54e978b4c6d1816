package com.tencent.liteav.device;

public interface TXDeviceManager {
}
