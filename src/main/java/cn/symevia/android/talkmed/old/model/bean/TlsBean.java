/*
 * Holds a reply with a numeric code, an error message and a DataBean carrying two strings, sig and
 * privMapEncrypt, through plain getters and setters. Both toString methods build readable text
 * from the fields, and the outer one embeds the nested one's text.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class TlsBean {

    private int code;
    private DataBean data;
    private String error_msg;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    @Override
    public String toString() {
        // A null data prints as data=null, and a null error_msg prints as 'null' inside the
        // quotes.
        return "TlsBean{" +
                "code=" + code +
                ", data=" + data +
                ", error_msg='" + error_msg + '\'' +
                '}';
    }

    public static class DataBean {

        private String sig;
        private String privMapEncrypt;

        public String getSig() {
            return sig;
        }

        public String getPrivMapEncrypt() {
            return privMapEncrypt;
        }

        public void setSig(String sig) {
            this.sig = sig;
        }

        public void setPrivMapEncrypt(String privMapEncrypt) {
            this.privMapEncrypt = privMapEncrypt;
        }

        /**
         * The text lists sig alone, so privMapEncrypt never appears in any string built through
         * either toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "sig='" + sig + '\'' +
                    '}';
        }
    }
}
