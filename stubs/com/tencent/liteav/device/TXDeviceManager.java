// Stand-in for Tencent LiteAV's TXDeviceManager (com.tencent.liteav.device), not served here.
package com.tencent.liteav.device;

public interface TXDeviceManager {
    enum TXSystemVolumeType { TXSystemVolumeTypeAuto, TXSystemVolumeTypeMedia, TXSystemVolumeTypeVOIP }

    int setSystemVolumeType(TXSystemVolumeType type);
}
