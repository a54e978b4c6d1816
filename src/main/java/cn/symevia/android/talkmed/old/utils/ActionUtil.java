/*
 * Turns an action JSON object, holding a model name, an id and sometimes a data object, into
 * navigation to a detail screen, a list or a web page. analysisAction and analysisActionForAd
 * switch on the model string and mostly gate each target on AccessTokenUtil.ensureLogin, which
 * opens the login screen instead when no user is stored. enterNews and enterSubscribe show a
 * loading dialog and post a request with the stored access token. They dismiss the dialog in
 * either callback and, on code 200, open a web view built from the reply. enterWebViewActivity
 * appends the access token only to paths whose host matches one of the two base web URLs.
 */
package cn.symevia.android.talkmed.old.utils;

import com.blankj.utilcode.util.ToastUtils;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.ExpertActivity;
import cn.symevia.android.talkmed.old.views.activity.LiveListActivity;
import cn.symevia.android.talkmed.old.views.activity.NewsListActivity;
import cn.symevia.android.talkmed.old.views.activity.NewsWebViewActivity;
import cn.symevia.android.talkmed.old.views.activity.ShortvideoinfoActivity;
import cn.symevia.android.talkmed.old.views.activity.TopicActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class ActionUtil {
    private static final String TAG = "ActionUtil";
    /**
     * Model names matched against the action's model field; each selects one branch of the
     * dispatch switches below.
     */
    private static final String NEWS = "news";
    private static final String TOPIC = "topic";
    private static final String EXPERT = "expert";
    private static final String READLIST = "readlist";
    private static final String DEPARTMENT = "department";
    private static final String LIVE = "live";
    private static final String SUBSCRIBE = "subscribe";
    private static final String WEBVIEW = "webview";

    /**
     * Only analysisActionForAd handles this model.
     */
    private static final String SHORTVIDEO = "shortvideo";

    /**
     * 解析请求
     */
    public static void analysisAction(Context context, JSONObject actionObj) {
        // A null action or context, or an empty model, ends the call silently. An unknown
        // non-empty model shows a toast instead.
        if (actionObj == null || context == null) {
            return;
        }
        String model = actionObj.getString("model");
        // id may be null and is passed on unchanged to the targets that take one.
        String id = actionObj.getString("id");
        if (TextUtils.isEmpty(model)) return;

        switch (model) {
            case NEWS:
                if (AccessTokenUtil.ensureLogin(context)) {
                    enterNews(context, id);
                }
                break;
            case WEBVIEW:
                if (AccessTokenUtil.ensureLogin(context)) {
                    enterWebViewActivity(context, actionObj);
                }
                break;
            case TOPIC:
                if (AccessTokenUtil.ensureLogin(context)) {
                    TopicActivity.startWithTopicId(context, id);
                }
                break;
            case EXPERT:
                if (AccessTokenUtil.ensureLogin(context)) {
                    ExpertActivity.start(context, id);
                }
                break;
            case READLIST:
                if (AccessTokenUtil.ensureLogin(context)) {
                    NewsListActivity.start(context);
                }
                break;
            // This is the only branch that opens its screen without a login check.
            case DEPARTMENT:
                LiveListActivity.startWithDiseaseId(context, id);
                break;
            case LIVE:
                if (AccessTokenUtil.ensureLogin(context)) {
                    LiveOpenUtil.enterLiveInfo(context, id);
                }
                break;
            case SUBSCRIBE:
                if (AccessTokenUtil.ensureLogin(context)) {
                    // The subscription id is resolved in order: the subscribe_id field, then a
                    // non-zero data.id, then the action's own id. Example: with subscribe_id empty
                    // and data.id 15 the result is "15". A missing data.id reads as 0 and falls
                    // back to id. Without a data object the id fallback is skipped entirely.
                    String subscribeId = actionObj.getString("subscribe_id");
                    if (TextUtils.isEmpty(subscribeId)) {
                        if (actionObj.getJSONObject("data") != null) {
                            int subscribeIdN = actionObj.getJSONObject("data").getIntValue("id");
                            if (subscribeIdN != 0) {
                                subscribeId = "" + subscribeIdN;
                            } else {
                                subscribeId = id;
                            }
                        }
                    }
                    // When no id is found, the whole action is serialised and handed to the web
                    // view as its arguments instead of fetching subscription info.
                    if (TextUtils.isEmpty(subscribeId)) {
                        WebViewActivity.startWithArgs(context, actionObj.toJSONString());
                    } else {
                        enterSubscribe(context, subscribeId);
                    }
                }
                break;
            default:
                ToastUtils.showShort("model有误");
                break;
        }
    }

    /**
     * Differs from analysisAction in two ways. WEBVIEW opens without login. SHORTVIDEO is handled,
     * and unknown models are ignored without a toast.
     */
    public static void analysisActionForAd(Context context, JSONObject actionObj) {
        if (actionObj == null || context == null) return;
        String model = actionObj.getString("model");
        String id = actionObj.getString("id");
        if (TextUtils.isEmpty(model)) return;

        // Both log lines run before the switch, so every ad action is logged, including unknown
        // models that the switch then ignores.
        XLog.e(TAG, "model:" + model);
        XLog.e(TAG, "actionObj:" + actionObj.toJSONString());
        switch (model) {
            case NEWS:
                if (AccessTokenUtil.ensureLogin(context)) {
                    enterNews(context, id);
                }
                break;
            case WEBVIEW:
                enterWebViewActivity(context, actionObj);
                break;
            case TOPIC:
                if (AccessTokenUtil.ensureLogin(context)) {
                    TopicActivity.startWithTopicId(context, id);
                }
                break;
            case EXPERT:
                if (AccessTokenUtil.ensureLogin(context)) {
                    ExpertActivity.start(context, id);
                }
                break;
            case READLIST:
                if (AccessTokenUtil.ensureLogin(context)) {
                    NewsListActivity.start(context);
                }
                break;
            case DEPARTMENT:
                LiveListActivity.startWithDiseaseId(context, id);
                break;
            case LIVE:
                if (AccessTokenUtil.ensureLogin(context)) {
                    LiveOpenUtil.enterLiveInfo(context, id);
                }
                break;
            case SUBSCRIBE:
                if (AccessTokenUtil.ensureLogin(context)) {
                    String subscribeId = actionObj.getString("subscribe_id");
                    if (TextUtils.isEmpty(subscribeId)) {
                        if (actionObj.getJSONObject("data") != null) {
                            int subscribeIdN = actionObj.getJSONObject("data").getIntValue("id");
                            if (subscribeIdN != 0) {
                                subscribeId = "" + subscribeIdN;
                            } else {
                                subscribeId = id;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(subscribeId)) {
                        WebViewActivity.startWithArgs(context, actionObj.toJSONString());
                    } else {
                        enterSubscribe(context, subscribeId);
                    }
                }
                break;
            case SHORTVIDEO:
                if (AccessTokenUtil.ensureLogin(context)) {
                    // The id is concatenated into a string, so a null id arrives as "null".
                    ShortvideoinfoActivity.start(context, "" + id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入新闻
     *
     * @param context
     * @param id
     */
    public static void enterNews(Context context, String id) {
        // The dialog is shown before the request is sent and dismissed in both callbacks, so it
        // covers the whole round trip.
        Dialog mLoading = DialogUtil.createLoadingDialog(context);
        mLoading.show();
        OkGo.post(ApiUrl.NEWSDETAILLINK)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("news_id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        XLog.e(TAG, "NEWSDETAILLINK onError:" + e);
                        ToastUtils.showShort("打开链接失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        XLog.e(TAG, "NEWSDETAILLINK onSuccess:" + s);
                        JSONObject jsonObject = null;
                        // checkCode runs before the code is tested, so session-ending codes clear
                        // or redirect the login state even when the news cannot be opened.
                        AccessTokenUtil.checkCode(context, s);
                        jsonObject = JSON.parseObject(s);
                        if (jsonObject.getIntValue("code") == 200) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            int newId = dataObj.getIntValue("id");
                            String detailUrl = dataObj.getString("detail_url");
                            String url;
                            // With a stored token the URL is built on BASE_WEB_URL and carries the
                            // token; without one it is built on BASE_WEB_URL_V2 and omits the
                            // token. Example: detail_url "a", id 7 and token t give
                            // BASE_WEB_URL/a?id=7&accesstoken=t&platform=android.
                            if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken())) {
                                url = ApiUrl.BASE_WEB_URL + "/" + detailUrl + "?id=" + newId + "&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
                            } else {
                                url = ApiUrl.BASE_WEB_URL_V2 + "/" + detailUrl + "?id=" + newId + "&platform=android";
                            }
                            // The raw reply string is passed along with the URL.
                            NewsWebViewActivity.startWithUrlAndTitle(context, url, s);
                        } else {
                            ToastUtils.showShort("打开链接失败");
                        }
                    }
                });
    }

    /**
     * 进入订阅
     */
    public static void enterSubscribe(Context context, String id) {
        // Follows the same dialog and callback pattern as enterNews, with a subscription id
        // instead of a news id.
        Dialog mLoading = DialogUtil.createLoadingDialog(context);
        mLoading.show();
        OkGo.post(ApiUrl.SUBSCRIBE_INFO)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        XLog.e(TAG, "SUBSCRIBE_INFO onError:" + e);
                        ToastUtils.showShort("打开链接失败");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (mLoading != null) {
                            mLoading.dismiss();
                        }
                        XLog.e(TAG, "SUBSCRIBE_INFO onSuccess:" + s);
                        JSONObject jsonObject = null;
                        AccessTokenUtil.checkCode(context, s);
                        jsonObject = JSON.parseObject(s);
                        // On code 200 the data.action object is serialised and given to the web
                        // view as its arguments, not as a URL.
                        if (jsonObject.getIntValue("code") == 200) {
                            String actionS = jsonObject.getJSONObject("data").getJSONObject("action").toJSONString();
                            WebViewActivity.startWithArgs(context, actionS);
                        } else {
                            ToastUtils.showShort("打开链接失败");
                        }
                    }
                });
    }

    /**
     * Opens data.path in the web view. A missing data object or an empty path opens nothing.
     */
    private static void enterWebViewActivity(Context context, JSONObject actionObj) {
        JSONObject jsonObject = actionObj.getJSONObject("data");
        if (jsonObject == null) return;
        String path = jsonObject.getString("path");
        if (TextUtils.isEmpty(path)) return;
        // The token is added only when one is stored and the path's host is one of the two base
        // web hosts, so pages on other hosts get the path unchanged. Example: "x?a=1" becomes
        // "x?a=1&accesstoken=...&platform=android", while "x" becomes
        // "x?accesstoken=...&platform=android".
        if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) && isOwnWebHost(path)) {
            if (path.contains("?")) {
                path += "&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
            } else {
                path += "?accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android";
            }
        }
        WebViewActivity.startWithUrl(context, path);
    }

    /**
     * Compares hosts without regard to case. A path with no host, such as a relative one, yields
     * false.
     */
    private static boolean isOwnWebHost(String url) {
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) return false;
        return host.equalsIgnoreCase(Uri.parse(ApiUrl.BASE_WEB_URL).getHost())
                || host.equalsIgnoreCase(Uri.parse(ApiUrl.BASE_WEB_URL_V2).getHost());
    }

}
