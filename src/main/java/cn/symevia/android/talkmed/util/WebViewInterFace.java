/*
 * Receives messages from page scripts through one JavascriptInterface method and turns each into
 * native work: starting screens, reading or writing stored strings, or calling back into a
 * listener that the hosting screen supplies. JsBridge splits and decodes the message, then
 * switches on the function name. OPENACTIVITYVIEW messages go on to handleModelAction, which
 * switches again on the "model" field of the parsed JSON and reaches previewFile through
 * openOfficeFile. The callback id from the message is passed to listener methods so the host can
 * answer the page. Several branches call the listener without a null check, so setListener must
 * run before the page sends those messages.
 */
package cn.symevia.android.talkmed.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CalenderUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import cn.symevia.android.talkmed.old.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.CreateLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.FileListActivity;
import cn.symevia.android.talkmed.old.views.activity.LiveListActivity;
import cn.symevia.android.talkmed.old.views.activity.MyCreatedLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.MyLiveActivity;
import cn.symevia.android.talkmed.old.views.activity.PicPreviewActivity;
import cn.symevia.android.talkmed.old.views.activity.ScanActivity;
import cn.symevia.android.talkmed.old.views.activity.ShortvideoinfoActivity;
import cn.symevia.android.talkmed.old.views.activity.TopicActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.PDFActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewInterFace {
    public static final String TAG = "WebViewInterFace";

    /**
     * Used to start every screen and for login checks; ADD_CALENDAR_EVENT also casts it to
     * Activity, so it must be an Activity for that branch.
     */
    public Context context;

    public WebViewInterFace(Context context) {
        this.context = context;
    }

    /**
     * Null until setListener is called; CHOOSEPAY, SCANQRCODE, JOINMEETING, CLOSEWINDOW,
     * BACKHOMEVIEW, WEBVIEW and ACTION use it unguarded.
     */
    public OnHandEventListener listener;

    public static boolean isBase64Image(String imgStr) {
        return !TextUtils.isEmpty(imgStr)
                && (imgStr.startsWith("data:image/png;base64,")
                || imgStr.startsWith("data:image/*;base64,")
                || imgStr.startsWith("data:image/jpg;base64,"));
    }

    /**
     * Entry point for the page script; the message is "functionName:callbackId:args".
     */
    @JavascriptInterface
    public void JsBridge(String result) {
        // Limit -1 keeps trailing empty fields, so "OPENSHARE:7:" still gives three elements with
        // empty args; a message with fewer than two colons leaves no index 2, and reading it
        // throws. Args are decoded only after this split, so a colon inside them must arrive
        // encoded as %3A; a raw colon starts a fourth element, which is dropped.
        String[] jsStrings = result.split(":", -1);
        String functionName = jsStrings[0];
        String callbackId = jsStrings[1];
        String args = jsStrings[2];
        // A message such as ":1:x" has an empty name and is ignored before any decoding.
        if (TextUtils.isEmpty(functionName)) return;

        // Upper-casing makes matching case-insensitive: "openShare" reaches the OPENSHARE case.
        functionName = functionName.toUpperCase();
        args = Uri.decode(args);
        // A quoted argument such as "\"42\"" becomes 42; the first and last characters are removed
        // whatever the last one is.
        if (args.startsWith("\"")) {
            args = args.substring(1, args.length() - 1);
        }

        // Assigned separately in each branch that expects JSON; parsing non-JSON args there fails
        // before the listener is reached.
        JSONObject argsObj;
        switch (functionName) {
            case "CHOOSEPAY":
                listener.onChoosePay(args);
                break;
            case "OPENTOPIC":
                if (listener != null) {
                    listener.onOpenTopic(args);
                }
                break;
            case "WECHATOPENINFO":
                if (listener != null) {
                    listener.wechatOpenInfo(callbackId);
                }
                break;
            case "EXIT_LIVE":
                if (listener != null) {
                    listener.onCheckInfoExitLive();
                }
                break;
            case "CLOSE_CHECK_INFO":
                if (listener != null) {
                    listener.onCheckInfoClose();
                }
                break;
            case "LIVECREATEPAY":
                if (listener != null) {
                    listener.onCreatePayLive(args);
                }
                break;
            case "COLLECTION":
                // The listener hears about a collection only when ensureLogin returns true.
                if (AccessTokenUtil.ensureLogin(context)) {
                    if (listener != null) {
                        listener.onColletion(args + "");
                    }
                }
                break;
            case "GETSHAREOBJECT":
                if (listener != null) {
                    // Args are the storage key; a missing key yields "", and the value goes back
                    // with the callback id so the page can match the reply.
                    String string = PreferencesFactory.getsStoragePreferences().getString(args, "");
                    listener.onGetStorage(callbackId, string);
                }
                break;
            case "SETSHAREOBJECT":
                // Expects {"key":…,"data":…}; the stored string can later be read back by
                // GETSHAREOBJECT with the same key. This branch needs no listener.
                argsObj = JSON.parseObject(args);
                String key = argsObj.getString("key");
                String value = argsObj.getString("data");
                PreferencesFactory.getsStoragePreferences().putString(key, value);
                break;
            case "SCANQRCODE":
                argsObj = JSON.parseObject(args);
                // The parsed JSONObject is passed as the Map the listener method takes.
                listener.onScanQrCode(argsObj);
                break;
            case "JOINMEETING":
                argsObj = JSON.parseObject(args);
                // Ends the host activity without using the parsed fields.
                listener.finishActivity();
                break;
            case "CLOSEWINDOW":
                listener.onBack();
                break;
            case "CLOSEACTIVITYVIEW":
                if (listener != null) {
                    listener.finishActivity();
                }
                break;
            case "BACKHOMEVIEW":
                argsObj = JSON.parseObject(args);
                int type = argsObj.getIntValue("type");
                listener.finished();
                break;
            case "SETTINGWEBVIEW":
                argsObj = JSON.parseObject(args);
                int bounces = argsObj.getIntValue("bounces");
                int orientation = argsObj.getIntValue("orientation");
                // getIntValue returns 0 for a missing field, so only an explicit orientation of 1
                // calls the listener.
                if (orientation == 1 && listener != null) {
                    listener.onSettingWebviewOrientation();
                }

                break;
            case "OPENPICTUREPREVIEW":
                argsObj = JSON.parseObject(args);
                previewPictures(argsObj);
                break;
            case "WEBVIEW":
                // The "path" field is built into a full URL and handed to the listener; the
                // WEBVIEW model in handleModelAction opens WebViewActivity directly instead.
                String requestUrl = StringUtil
                        .buildRequestUrl(JSON.parseObject(args).getString("path"));
                listener.onOpenFile(requestUrl);
                break;
            case "OPENSHARE":
                if (listener != null) {
                    listener.onShare();
                }
                break;
            case "OPENFEEDBACK":
                // Args are inserted raw as the id, e.g. args "42" gives BASE_WEB_URL +
                // "/feedbackdetail?id=42&accesstoken=<token>&platform=android".
                String url = ApiUrl.BASE_WEB_URL + "/feedbackdetail?id=" + args + "&accesstoken=" + PreferencesFactory
                        .getsUserPreferences().getAccessToken() + "&platform=android";
                WebViewActivity.start(context, url, "反馈消息");
                break;
            case "OPENSYSTEMNOTICE":
                String url1 = ApiUrl.BASE_WEB_URL + "/systemnoticedetail?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android&id="
                        + args;
                WebViewActivity.start(context, url1, "系统消息");
                break;
            case "OPENACTIVITYVIEW":
                // Gets both the raw string, which some models pass on to other screens, and the
                // parsed object used to pick the model.
                handleModelAction(callbackId, args, JSON.parseObject(args));
                break;
            case "ACTION":
                listener.onAction(callbackId, args);
                break;
            // Unknown names are dropped silently here, while handleModelAction shows a toast for
            // an unknown model.
            default:
                break;
        }
    }

    public final void openOfficeFile(String args) {
        previewFile(args);
    }

    /**
     * Both args and argsObj describe the same message; the raw string is passed to screens that
     * parse it themselves.
     */
    public final void handleModelAction(String callbackId, String args, JSONObject argsObj) {
        JSONObject option = argsObj;
        String module = option.getString("model");
        // A missing or empty model ends here with no toast.
        if (TextUtils.isEmpty(module)) return;
        module = module.toUpperCase();
        // Read once for all models; only NEWS checks it for emptiness before use.
        String contId = option.getString("id");
        switch (module) {
            case "COMPANYLIVE":
                LiveListActivity.startWithParams(context, args, true);
                break;
            case "SHORTVIDEO":
                ShortvideoinfoActivity.start(context, contId);
                break;
            case "MYLIVE":
                if (AccessTokenUtil.ensureLogin(context)) {
                    context.startActivity(new Intent(context, MyLiveActivity.class));
                }
                break;
            case "OFFICE":
                openOfficeFile(args);
                break;
            case "MYCREATEDLIVE":
                MyCreatedLiveActivity.start(context, args);
                break;
            case "DATETIME":
                if (listener != null) {
                    listener.onShowDatetime(callbackId);
                }
                break;
            case "FILE_LIBRARY":

                // Unlike the ensureLogin branches, this one checks login state itself and opens
                // the login screen directly when signed out.
                if (UserStatusManager.INSTANCE.isLogged()) {
                    context.startActivity(new Intent(context, FileListActivity.class));
                } else {
                    TLoginActivity.start(context, "", "", false);
                }
                break;
            case "BACKHOMEVIEW":
                int type = JSON.parseObject(args).getIntValue("type");
                // No break: BACKHOMEVIEW runs finished and then also gives the same callback id
                // and args to onAction.
                listener.finished();
                // falls through to ACTION
            case "ACTION":
                listener.onAction(callbackId, args);
                break;
            case "COMPANYQRCODE":
                context.startActivity(new Intent(context, ScanActivity.class));
                break;
            case "CREATELIVEMEETING":
                JSONObject dataObj = option.getJSONObject("data");
                int pushlivetype = dataObj.getIntValue("pushlivetype");
                // A missing pushlivetype reads as 0, so the toast shows "0"; only type 2 opens the
                // create screen. A missing "data" object leaves dataObj null.
                if (pushlivetype == 2) {
                    CreateLiveActivity.start(context, args, true);
                } else {
                    ToastUtils.showShort("不支持的直播类型 " + pushlivetype + "");
                }
                break;
            case "SCAN":
                int result = option.getIntValue("result");
                JSONObject data = option.getJSONObject("data");
                String params = "";
                if (data != null) {
                    // Each entry becomes an "&key=value" piece in iteration order, e.g.
                    // {"a":1,"b":"x"} gives "&a=1&b=x"; values are appended as their toString text
                    // without encoding.
                    Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> next = iterator.next();
                        params += "&" + next.getKey() + "=" + next.getValue();
                    }
                }
                // The callback id travels to the scan screen with the result value so the outcome
                // can be tied back to the page.
                ScanActivity.startForResult(context, params, result, callbackId);
                break;
            case "LIVE":
                LiveOpenUtil.enterLiveInfo(context, contId);
                break;
            case "NEWS":
                // NEWS returns without a toast when the id is empty.
                if (TextUtils.isEmpty(contId)) return;
                cn.symevia.android.talkmed.old.utils.ActionUtil.enterNews(context, contId);
                break;
            case "TOPIC":
                TopicActivity.startWithTopicId(context, contId);
                break;
            case "RECHARGE":

                if (AccessTokenUtil.ensureLogin(context)) {
                    WebViewActivity.start(context, ApiUrl.WALLET_RECHARGE + "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android", "充值");
                }
                break;
            case "SUBSCRIBE":
                cn.symevia.android.talkmed.old.utils.ActionUtil.enterSubscribe(context, contId);
                break;
            case "LOGIN":
                // Only prompts for login; the returned flag is not used.
                AccessTokenUtil.ensureLogin(context);
                break;
            case "WEBVIEW":
                WebViewActivity.startWithArgs(context, args);
                break;
            case "ADD_CALENDAR_EVENT":
                String[] perms = {
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR
                };

                // The check uses the application instance, but the request needs the Activity
                // cast. When permission is missing, only the request is made with code 250, and
                // the event is not added by this message.
                if (!EasyPermissions.hasPermissions(AppApplication.instance, perms)) {
                    EasyPermissions.requestPermissions((Activity) context
                            , context.getString(R.string.mainactivity_need_permission)
                            , 250, perms);
                } else {
                    JSONObject timeObj = option.getJSONObject("data");
                    // Returns without a toast when there is no "data" object.
                    if (timeObj == null) return;

                    long start_time = TimeUtils
                            .dateStr2TimeStamp(timeObj.getString("start_time"));
                    long end_time = TimeUtils
                            .dateStr2TimeStamp(timeObj.getString("end_time"));

                    boolean status = CalenderUtil
                            .addCalendarEvent(context,
                                    timeObj.getString("title"),
                                    timeObj.getString("desc"),
                                    start_time,
                                    end_time);
                    // Either toast depends only on the boolean returned by addCalendarEvent.
                    if (status) {
                        ToastUtils.showShort("添加成功");
                    } else {
                        ToastUtils.showShort("失败了");
                    }
                }
                break;
            default:
                ToastUtils.showShort("该动作不存在");
                break;
        }
    }

    public final void previewPictures(JSONObject argsObj) {
        // The showid string is the starting page index; an empty or missing value starts at 0, and
        // Integer.valueOf throws on non-numeric text.
        String showid = argsObj.getString("showid");
        int showPageNo = 0;
        if (!TextUtils.isEmpty(showid)) {
            showPageNo = Integer.valueOf(showid);
        }

        JSONArray jsonArray = argsObj.getJSONArray("item");

        List<String> list = new ArrayList<>();
        // Reset before the loop so a base64 image from an earlier call does not carry over into
        // this preview.
        PicPreviewActivity.singleImageData = "";
        for (int i = 0; i < jsonArray.size(); i++) {
            // The first base64 item stops the loop: it is stored in the static field and the
            // viewer opens at once with only the URLs seen before it and the final flag true. For
            // example, ["a.jpg","data:image/png;base64,…"] opens with ["a.jpg"].
            if (isBase64Image((String) jsonArray.get(i))) {
                PicPreviewActivity.singleImageData = (String) jsonArray.get(i);
                PicPreviewActivity.launch(context, list, showPageNo, false, true);
                return;
            }
            list.add((String) jsonArray.get(i));
        }
        // With no URLs and no base64 item, no viewer is started.
        if (list.size() < 1) return;
        PicPreviewActivity.launch(context, list, showPageNo, false, false);
    }

    public final void previewFile(String args) {
        // Expects {"data":{"path":…,"header":{"title":…}}}; without data or header the next lookup
        // runs on null and fails.
        JSONObject argsObj = JSON.parseObject(args);
        JSONObject dataObj = argsObj.getJSONObject("data");
        String path = dataObj.getString("path");
        JSONObject headerObj = dataObj.getJSONObject("header");
        String title = headerObj.getString("title");
        // PDFActivity reads the file location from the "url" extra and the heading from the
        // "title" extra.
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("title", title);

        context.startActivity(intent);
    }

    public void setListener(OnHandEventListener listener) {
        // Replaces any earlier listener; one instance serves one host at a time.
        this.listener = listener;
    }

    /**
     * Implemented by the hosting screen. Methods taking a callback id let the host answer the
     * page; onGetStorage gets the callback id as its first argument, not the storage key.
     */
    public interface OnHandEventListener {
        void onColletion(String result);

        void onCreatePayLive(String result);

        void onChoosePay(String result);

        void onShowPay(String result);

        void onScanQrCode(Map<String, Object> argsObj);

        void onGetStorage(String key, String value);

        void onSettingWebviewOrientation();

        void onCheckInfoExitLive();

        void onCheckInfoClose();

        void finished();

        void onShare();

        void onBack();

        void finishActivity();

        void onAction(String callbackId, String args);

        void onShowDatetime(String callbackId);

        void onOpenTopic(String result);

        void wechatOpenInfo(String result);

        void onOpenFile(String url);
    }
}
