package cn.symevia.android.talkmed.old.widget;

import com.alibaba.fastjson.JSONObject;

/**
 * One banner page: the image shown, its title, and where a tap leads.
 */
public interface BannerInterface {
    String getShowUrl();

    String getOpenUrl();

    String getTitle();

    /**
     * Where a tap leads, as an action object beside the plain getOpenUrl.
     */
    JSONObject getAction();
}
