package cn.symevia.android.talkmed.old.views.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.symevia.android.talkmed.ui.activity.BrowserActivity;

/** The legacy way into a news article page; it opens in the app's browser (BrowserActivity). */
public final class NewsWebViewActivity {

    private NewsWebViewActivity() {}

    /** title: the page title, or the news-detail response (its data.title is used). */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        // A title starting with "{" is read as the news-detail response JSON. A response without a
        // "data" object leaves the page with a null title.
        if (title != null && title.trim().startsWith("{")) {
            JSONObject data = JSON.parseObject(title).getJSONObject("data");
            title = data != null ? data.getString("title") : null;
        }
        BrowserActivity.start(context, url, title);
    }
}
