/*
 * Holds string constants for the events and commands used by the live module, including the
 * separator "|======|". It also offers a reflection-based lookup that turns a resource class name
 * and field name into an R resource id.
 */
package cn.symevia.android.talkmed.old.live.utils;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.XLog;

public class ANEUtils {
    public static final String GET_APP_INFO = "getAppInfo";
    public static final String FILES = "files";
    public static final String CHAT_MESSAGE = "chatmeeage";
    public static final String ROOM_INFO = "roominfo";
    public static final String WEBSOCKET_CONNECT = "webscoketconnect";
    public static final String WEBSOCKET_DATA = "webscoketdata";
    public static final String WEBSOCKET_CLOSE = "webscoketclose";
    public static final String COMPLETE = "complete";
    public static final String FAIL = "fail";
    public static final String ERROR = "error";

    public final static String WEBSOCKET_NOT_CONNECT = "websocket_not_connect";
    public final static String SEND_INFO = "sendinfo";

    public final static String SEPARATOR = "|======|";

    public final static String EXIT = "exit";

    /**
     * Scans the nested classes of R for one whose name after "$" equals className, then reads its
     * static int field valueName. For example, ("layout", "main") reads R$layout.main. It returns
     * 0 when no class matches or when any reflective step throws; the exception is logged.
     * packName is not read.
     */
    public static int getResourceId(String packName, String className, String valueName) {
        int mResultId = 0;
        try {
            Class<?>[] classes = R.class.getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names take the form outer$inner, so index 1 of the split is the
                // inner simple name, such as "layout".
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }
            if (desireClass != null)
                mResultId = desireClass.getField(valueName).getInt(desireClass);
        } catch (Exception e) {
            XLog.e("context.getPackageName()", e.toString());
        }
        return mResultId;
    }
}
