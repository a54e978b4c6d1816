/*
 * Plain data holder for a result made of an int code, an error message and a nested DataBean
 * payload. DataBean in turn groups SDK settings, two websocket address strings, and the strings
 * privMapEncrypt and sig. Every class only stores and returns values through getters and setters,
 * with no checks. So unset references read as null and unset ints as 0. The nested classes are
 * static, so each can be created on its own without an enclosing instance.
 */
package cn.symevia.android.talkmed.old.model;

public class LiveRoomConfigBean {
    private int code;
    private DataBean data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /**
     * Payload: all four fields stay null until they are set, and no setter rejects null.
     */
    public static class DataBean {

        private SdkBean sdk;
        private WebsocketBean websocket;
        private String privMapEncrypt;
        private String sig;

        public SdkBean getSdk() {
            return sdk;
        }

        public void setSdk(SdkBean sdk) {
            this.sdk = sdk;
        }

        public WebsocketBean getWebsocket() {
            return websocket;
        }

        public void setWebsocket(WebsocketBean websocket) {
            this.websocket = websocket;
        }

        public String getPrivMapEncrypt() {
            return privMapEncrypt;
        }

        public void setPrivMapEncrypt(String privMapEncrypt) {
            this.privMapEncrypt = privMapEncrypt;
        }

        public String getSig() {
            return sig;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }

        /**
         * sdkappid and account_type are plain ints, so an absent value reads as 0 and looks the
         * same as a real 0.
         */
        public static class SdkBean {

            private int sdkappid;
            private String type;
            private int account_type;

            public int getSdkappid() {
                return sdkappid;
            }

            public void setSdkappid(int sdkappid) {
                this.sdkappid = sdkappid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getAccount_type() {
                return account_type;
            }

            public void setAccount_type(int account_type) {
                this.account_type = account_type;
            }
        }

        /**
         * Keeps ws and wss as two separate strings; nothing here chooses one over the other.
         */
        public static class WebsocketBean {

            private String ws;
            private String wss;

            public String getWs() {
                return ws;
            }

            public void setWs(String ws) {
                this.ws = ws;
            }

            public String getWss() {
                return wss;
            }

            public void setWss(String wss) {
                this.wss = wss;
            }
        }
    }
}
