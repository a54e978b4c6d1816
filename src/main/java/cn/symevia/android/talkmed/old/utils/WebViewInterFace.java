/*
 * Receives string messages from a page's JavaScript and dispatches them to one listener. JsBridge
 * splits each message into function, callbackId and args. It decodes and unquotes args, then calls
 * the listener method for that function name. The context is only used for the login check before
 * a collection. inActivity decides whether close-type requests finish the screen or call onBack.
 */
package cn.symevia.android.talkmed.old.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

/**
 * The legacy pages' JavaScript bridge ("NativeBridge"): each "function:callbackId:args" message
 * from the page is handed to the hosting screen. inActivity tells a whole screen (which a close
 * request finishes) from a layer over a live room (which a close request hides).
 */
public class WebViewInterFace {

    /**
     * Implemented by the hosting screen; each method answers one page request, and methods that
     * receive a callbackId are expected to reply to the page with it.
     */
    public interface OnHandEventListener {
        void toAction(String data);

        void onBack();

        void onOpenTopic(String data);

        void onShowPay(String data);

        void onShare();

        void onColletion(String data);

        void wechatOpenInfo(String callbackId);

        void finished();

        void onCheckInfoExitLive();

        void onSettingWebviewOrientation();

        void onShowDatetime(String callbackId);

        void onGetStorage(String callbackId, String value);

        void onCreatePayLive(String data);

        void onCheckInfoClose();

        void finishActivity();
    }

    private final Context context;
    /**
     * True when the page fills a whole activity, false when it is a layer over a live room.
     */
    private final boolean inActivity;
    private OnHandEventListener listener;

    public WebViewInterFace(Context context, boolean inActivity) {
        this.context = context;
        this.inActivity = inActivity;
    }

    public void setmOnHandEventListener(OnHandEventListener listener) {
        this.listener = listener;
    }

    /**
     * WebView calls this on its JavaScript bridge thread, not the main thread, so listener methods
     * that touch views need to switch threads themselves.
     */
    @JavascriptInterface
    public void JsBridge(String message) {
        // A limit of 3 keeps any colons inside args, for example "action:7:a:b" gives args "a:b".
        String[] parts = message == null ? new String[0] : message.split(":", 3);
        // With no listener set, every message is dropped, including storage writes.
        if (parts.length == 0 || TextUtils.isEmpty(parts[0]) || listener == null) {
            return;
        }
        String callbackId = parts.length > 1 ? parts[1] : "";
        // args is URI-decoded, so "showPay:1:%22abc%22" first becomes "\"abc\"".
        String args = parts.length > 2 ? Uri.decode(parts[2]) : "";
        // The surrounding quotes are then removed, so the example above ends as abc; a lone quote
        // character is kept.
        if (args.length() > 1 && args.startsWith("\"") && args.endsWith("\"")) {
            args = args.substring(1, args.length() - 1);
        }
        // The function name is upper-cased, so names match regardless of case.
        switch (parts[0].toUpperCase()) {
            case "ACTION":
                listener.toAction(args);
                break;
            case "OPENTOPIC":
                listener.onOpenTopic(args);
                break;
            case "CHOOSEPAY":
            case "SHOWPAY":
                listener.onShowPay(args);
                break;
            case "LIVECREATEPAY":
                listener.onCreatePayLive(args);
                break;
            case "OPENSHARE":
                listener.onShare();
                break;
            case "COLLECTION":
                // The listener is only called when ensureLogin returns true.
                if (AccessTokenUtil.ensureLogin(context)) {
                    listener.onColletion(args);
                }
                break;
            case "WECHATOPENINFO":
                listener.wechatOpenInfo(callbackId);
                break;
            case "EXIT_LIVE":
                listener.onCheckInfoExitLive();
                break;
            case "CLOSE_CHECK_INFO":
                listener.onCheckInfoClose();
                break;
            case "SETTINGWEBVIEW":
                // Only orientation 1 triggers the listener; any other value is ignored.
                if (JSON.parseObject(args).getIntValue("orientation") == 1) {
                    listener.onSettingWebviewOrientation();
                }
                break;
            case "SHOWDATETIME":
                listener.onShowDatetime(callbackId);
                break;
            case "GETSHAREOBJECT":
                // args is the storage key, and a missing key answers the page with "".
                listener.onGetStorage(callbackId, PreferencesFactory.getsStoragePreferences().getString(args, ""));
                break;
            case "SETSHAREOBJECT":
                // args must be a JSON object whose "key" and "data" fields are written to storage;
                // the page gets no reply.
                JSONObject obj = JSON.parseObject(args);
                PreferencesFactory.getsStoragePreferences().putString(obj.getString("key"), obj.getString("data"));
                break;
            case "BACKHOMEVIEW":
                listener.finished();
                break;
            case "CLOSEWINDOW":
                listener.onBack();
                break;
            case "CLOSEACTIVITYVIEW":
            case "JOINMEETING":
                // In a full screen these finish the activity; as a layer they are handled like
                // CLOSEWINDOW.
                if (inActivity) {
                    listener.finishActivity();
                } else {
                    listener.onBack();
                }
                break;
            // Unknown function names are ignored.
            default:
                break;
        }
    }
}
