// Stand-in for the AndroidProject template's com.hjq.umeng.Platform (not served here): the share/sign-in platforms and their apps' package names.
package com.hjq.umeng;

public enum Platform {

    WECHAT("com.tencent.mm"),
    CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String packageName;

    Platform(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
