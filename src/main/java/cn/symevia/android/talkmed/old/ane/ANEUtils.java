/*
 * Holds the action names and the separator string as shared constants, and looks up generated
 * resource ids by reflection.
 */
package cn.symevia.android.talkmed.old.ane;

import cn.symevia.android.talkmed.R;

public class ANEUtils {
    public static final String ACTION_GET_APP_INFO = "getAppInfo";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_PRAISE = "praise";
    public static final String ACTION_FILES = "files";
    public static final String ACTION_FILE_LIST = "filelist";
    public static final String ACTION_FILE_RELEASE = "filerelease";
    public static final String ACTION_CHAT_MESSAGE = "chatmeeage";
    public static final String ACTION_ROOM_INFO = "roominfo";
    public static final String ACTION_WEBSOCKET_CONNECT = "webscoketconnect";    //websocket连接
    public static final String ACTION_WEBSOCKET_DATA = "webscoketdata";          //websocket信息回复
    public static final String ACTION_WEBSOCKET_CLOSE = "webscoketclose";        //websocket关闭
    public static final String ACTION_REWARD_EVENT = "rewadevent";
    public static final String ACTION_REWARD_CLOSE = "rewadclose";
    public static final String ACTION_COMPLETE = "complete";
    public static final String ACTION_FAIL = "fail";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_WEBSOCKET_NOT_CONNECT = "websocket_not_connect";
    public static final String ACTION_SEND_INFO = "sendinfo";

    public static final String SEPARATOR = "|======|";

    public static final String ACTION_EXIT = "exit";

    /**
     * Walks the nested classes of R and takes the one whose name after '$' equals type. For
     * example, "…R$layout" matches "layout". It then reads the static int field called name. If
     * the class or field is not found, or any exception occurs, it returns 0.
     */
    public static int getResourceId(String packageName, String type, String name) {
        int id = 0;
        try {
            Class cls = R.class;
            Class[] clses = cls.getClasses();
            Class cs = null;

            for (int i = 0; i < clses.length; i++) {
                String temp = clses[i].getName();
                // Splitting "…R$drawable" on '$' gives ["…R", "drawable"], and index 1 is compared
                // with type.
                if (temp.split("\\$")[1].equals(type)) {
                    cs = clses[i];
                    break;
                }
            }
            if (cs != null) {
                id = cs.getField(name).getInt(cs);
            }
        } catch (Exception e) {
            // ignore
        }
        return id;
    }
}
