/*
 * Holds a user-relation list reply and lets it and each entry travel through an Android Parcel.
 * Each writeToParcel writes fields in a fixed order, and the matching Parcel constructor, which
 * each CREATOR calls, reads them back in that same order. The outer list is written with writeList
 * and rebuilt using DataBean's class loader. Each DataBean also yields a grouping letter, computed
 * from the nickname on every call to getFirstCode.
 */
package cn.symevia.android.talkmed.old.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.symevia.android.talkmed.old.utils.Cn2Spell;
import cn.symevia.android.talkmed.old.utils.XLog;

import java.util.ArrayList;
import java.util.List;

public class UserrelationsBean implements Parcelable {

    private static final String TAG = "UserrelationsBean";

    private int code;
    private String error_msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    @Override
    public int describeContents() {

        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order code, error_msg, data must match the reads in the Parcel constructor. Moving
        // one write without moving its read makes every later field be misread.
        dest.writeInt(code);
        dest.writeString(error_msg);
        dest.writeList(data);
    }

    /**
     * Android looks up this static field by name to rebuild the bean from a Parcel.
     */
    public static final Creator<UserrelationsBean> CREATOR = new Creator<UserrelationsBean>() {
        public UserrelationsBean createFromParcel(Parcel source) {
            return new UserrelationsBean(source);
        }

        public UserrelationsBean[] newArray(int size) {
            return new UserrelationsBean[size];
        }
    };

    public UserrelationsBean() {
    }

    public UserrelationsBean(Parcel source) {
        code = source.readInt();
        error_msg = source.readString();
        // data is always a new ArrayList here, and readList fills it with entries rebuilt through
        // DataBean's class loader.
        data = new ArrayList<>();
        source.readList(data, DataBean.class.getClassLoader());
    }

    public static class DataBean implements Parcelable {

        private int uasid;
        private String nickname;
        private String avatar;
        /**
         * Stored by setFirstCode and carried through the parcel, but getFirstCode never reads it.
         */
        private String firstCode;
        private boolean isChecked;


        public int getUasid() {
            return uasid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        //根据昵称拼音的首字母分组，非A-Z时返回#
        public String getFirstCode() {
            // Worked cases: if Cn2Spell gives "ab", it becomes "AB" and "A" is returned; if it
            // gives "9x", '9' falls outside A–Z and "#" is returned. A null or empty nickname
            // skips all of this and also returns "#".
            if (!TextUtils.isEmpty(nickname)) {
                String firstLetter = Cn2Spell.getPinYinHeadChar(nickname);
                if (TextUtils.isEmpty(firstLetter)) {
                    return "#";
                }
                firstLetter = firstLetter.toUpperCase();
                // Logs at error level on every call, so grouping a long list logs once per entry
                // each time.
                XLog.e(TAG, "nickname firstletter:" + firstLetter);
                char firletter = firstLetter.charAt(0);
                //非英文字母
                if (!(firletter >= 'A' && firletter <= 'Z')) {
                    return "#";
                } else {
                    // Takes only the first character, so a multi-letter result from Cn2Spell still
                    // gives a one-letter group.
                    return String.valueOf(firstLetter.charAt(0));
                }
            }
            return "#";
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setUasid(int uasid) {
            this.uasid = uasid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setFirstCode(String firstCode) {
            this.firstCode = firstCode;
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(uasid);
            dest.writeString(nickname);
            dest.writeString(avatar);
            // Writes the stored firstCode, which may be null, not the value getFirstCode computes.
            dest.writeString(firstCode);
            // Written as 1 or 0. The reader treats any nonzero byte as true.
            dest.writeByte((byte) (isChecked ? 1 : 0));
        }

        /**
         * Used both by Android for a single entry and when readList rebuilds the outer bean's
         * list.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {

            public DataBean createFromParcel(Parcel source) {

                return new DataBean(source);
            }

            public DataBean[] newArray(int size) {

                return new DataBean[size];
            }
        };

        public DataBean() {}

        public DataBean(Parcel source) {

            // Reads in exactly the order writeToParcel writes: uasid, nickname, avatar, firstCode,
            // then the checked byte.
            this.uasid = source.readInt();
            this.nickname = source.readString();
            this.avatar = source.readString();
            this.firstCode = source.readString();
            this.isChecked = source.readByte() != 0;
        }

    }
}
