package cn.symevia.android.talkmed.old.presenters;

/**
 * What a live room needs before it opens, as the room-config request returned it: websocket
 * addresses, the RTC sdkappid and user sig; and the file the room is showing.
 */
public class LiveInitHelper {
    /**
     * All state is static and shared across the process. Before the room config arrives, the
     * fields read null or 0, and they are lost if the process dies.
     */
    private static String webSocketWss;
    private static String webSocketWs;
    private static int sdkAppId;
    private static String sig;
    private static int currentFileId;

    public static void setWebSocketWss(String wss) {
        webSocketWss = wss;
    }

    public static String getWebSocketWss() {
        return webSocketWss;
    }

    public static void setWebSocketWs(String ws) {
        webSocketWs = ws;
    }

    public static String getWebSocketWs() {
        return webSocketWs;
    }

    public static void setSdkAppId(int appId) {
        sdkAppId = appId;
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static void setSig(String userSig) {
        sig = userSig;
    }

    public static String getSig() {
        return sig;
    }

    /** The user sig handed to the room activity as its "sigkey" extra. */
    public static String getSigKey() {
        return sig;
    }

    /**
     * This sets the same field as saveCurrentFileId.
     */
    public static void setCurrentFileId(int fileId) {
        currentFileId = fileId;
    }

    /** Records the file being presented. */
    public static void saveCurrentFileId(int fileId) {
        currentFileId = fileId;
    }
}
