// Stand-in for the AndroidProject template's com.hjq.umeng.UmengShare (not served here): the share result listener.
package com.hjq.umeng;

public final class UmengShare {

    private UmengShare() {
    }

    public interface OnShareListener {

        void onSucceed(Platform platform);

        default void onError(Platform platform, Throwable t) {
        }

        default void onCancel(Platform platform) {
        }
    }
}
