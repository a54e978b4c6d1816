/*
 * A single process-wide instance holds id, sign, nickName and avatar in memory and mirrors them to
 * the private "user_info" preferences file. getCache loads the four keys, writeToCache stores
 * them, and clearCache empties the file. Until getCache or the setters run, the getters return
 * null. The static isCreateRoom flag is kept apart from the instance and is never saved.
 */
package cn.symevia.android.talkmed.old.model;

import android.content.Context;
import android.content.SharedPreferences;

public class MySelfInfo {

    private static final String TAG = "MySelfInfo";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MySelfInfo myInstance = new MySelfInfo();
    private static boolean isCreateRoom = false;
    private String id;
    private String sign;
    private String nickName;
    private String avatar;

    public static MySelfInfo getInstance() {
        return myInstance;
    }

    public static boolean isCreateRoom() {
        return isCreateRoom;
    }

    public static void setIsCreateRoom(boolean isCreate) {
        isCreateRoom = isCreate;
    }

    /**
     * Removes every key in the file but leaves the in-memory fields as they are. A later
     * writeToCache would save them again.
     */
    public void clearCache(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Missing keys yield null and overwrite whatever the fields held before.
     */
    public void getCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        id = prefs.getString("user_id", null);
        sign = prefs.getString("user_sign", null);
        nickName = prefs.getString("user_nick", null);
        avatar = prefs.getString("user_avatar", null);
    }

    public String getId() {
        return id;
    }


    public String getNickName() {
        return nickName;
    }

    public String getSign() {
        return sign;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void writeToCache(Context context) {
        // A null context makes the save a silent no-op.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("user_info",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_id", id);
        editor.putString("user_sign", sign);
        editor.putString("user_nick", nickName);
        editor.putString("user_avatar", avatar);
        editor.apply();
    }
}
