/*
 * Wraps a reply as a code, an error message and one nested DataBean holding an avatar string and
 * two score counts. Unlike the model classes it is not Serializable, and data stays null until
 * setData is called.
 */
package cn.symevia.android.talkmed.old.model.bean;

public class AvatarUpdateBean {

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

    /**
     * availablescore and totalscore are separate ints; nothing here checks that one stays within
     * the other.
     */
    public static class DataBean {

        private int availablescore;
        private String avatar;
        private int totalscore;

        public int getAvailablescore() {
            return availablescore;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTotalscore() {
            return totalscore;
        }

        public void setAvailablescore(int availablescore) {
            this.availablescore = availablescore;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTotalscore(int totalscore) {
            this.totalscore = totalscore;
        }
    }
}
