package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

/**
 * The legacy screens' way into an H5 page; the page opens in the app's browser (BrowserActivity).
 */
public final class WebViewActivity {

    private WebViewActivity() {}

    /**
     * start and startWithUrlAndTitle behave the same.
     */
    public static void start(Context context, String url, String title) {
        BrowserActivity.start(context, url, title);
    }

    public static void startWithUrl(Context context, String url) {
        BrowserActivity.start(context, url);
    }

    public static void startWithUrlAndTitle(Context context, String url, String title) {
        BrowserActivity.start(context, url, title);
    }

    /** A company page (share landing or find tab), shown with its own title. */
    public static void startForeCompany(Context context, String url) {
        BrowserActivity.start(context, url);
    }

    /** args: an action JSON whose "data" holds the page "path" (or "url") and an optional "title". */
    public static void startWithArgs(Context context, String args) {
        // A null or empty args string parses to null and opens nothing.
        JSONObject obj = JSON.parseObject(args);
        if (obj == null) {
            return;
        }
        // Without a "data" object the top level is read, so both {"data":{"path":…}} and
        // {"path":…} work.
        JSONObject data = obj.getJSONObject("data") != null ? obj.getJSONObject("data") : obj;
        // An empty "path" falls back to "url"; if both are absent, the url passed on is null.
        String url = !TextUtils.isEmpty(data.getString("path")) ? data.getString("path") : data.getString("url");
        BrowserActivity.start(context, url, data.getString("title"));
    }
}
