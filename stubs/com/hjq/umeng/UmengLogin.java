// Stand-in for the AndroidProject template's com.hjq.umeng.UmengLogin (not served here): third-party sign-in data and result listener.
package com.hjq.umeng;

public final class UmengLogin {

    private UmengLogin() {
    }

    public static final class LoginData {

        private final String id, unionid, name;

        public LoginData(String id, String unionid, String name) {
            this.id = id;
            this.unionid = unionid;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnLoginListener {

        void onSucceed(Platform platform, LoginData data);

        default void onError(Platform platform, Throwable t) {
        }

        default void onCancel(Platform platform) {
        }
    }
}
