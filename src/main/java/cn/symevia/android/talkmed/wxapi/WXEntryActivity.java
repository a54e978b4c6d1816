/*
 * Handles callbacks from the WeChat SDK: opening the app from a WeChat message, and finishing
 * WeChat authorisation for login, account binding or fetching a profile. An authorised response
 * whose state starts with "talkmed_wx" stores that state in action. requestAccessToken then trades
 * the code for a token through the app backend, requestUserInfo loads the WeChat profile into the
 * instance fields, and action picks the next step. loginWithWeChat and bindWeChat read those
 * fields, so they depend on requestUserInfo having run first. Results reach the rest of the app
 * through EventBus events and saved preferences; other responses go to the superclass.
 */
package cn.symevia.android.talkmed.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.symevia.android.talkmed.old.model.bean.LoginBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.model.event.WeChatGetUserInfoEvent;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DialogUtil;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.BandMobileActivity;
import cn.symevia.android.talkmed.old.views.activity.WebViewActivity;
import cn.symevia.android.talkmed.ui.activity.GuideNewActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public final class WXEntryActivity extends WXCallbackActivity {

    public static final String TAG = "WXEntryActivity";

    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_BIND = 2;

    /**
     * openId through language are filled by requestUserInfo from WeChat's profile response and
     * then sent on by loginWithWeChat or bindWeChat.
     */
    public String openId;

    public String unionId;

    public String nickname;

    public String avatarUrl;

    public String language;

    /**
     * Holds the auth state string; talkmed_wx_login, talkmed_wx_bind or talkmed_wx_getinfo selects
     * what requestUserInfo does after the profile arrives, and any other value matches none of
     * those branches.
     */
    public String action;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // The superclass handles the request first; this activity then finishes on every request,
        // whatever its type.
        super.onReq(baseReq);
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            if (baseReq instanceof ShowMessageFromWX.Req) {
                WXMediaMessage wxMsg = ((ShowMessageFromWX.Req) baseReq).message;
                String extInfo = wxMsg.messageExt;
                Intent intent = new Intent(WXEntryActivity.this, GuideNewActivity.class);
                // messageExt becomes the launch data. A value that contains "http" is parsed as a
                // URI as it is. Anything else is appended as the query of a fixed base URL, so
                // "id=5" gives the base followed by "?id=5". An empty value starts
                // GuideNewActivity with no data.
                if (!TextUtils.isEmpty(extInfo)) {
                    if (extInfo.contains("http"))
                        intent.setData(Uri.parse(extInfo));
                    else
                        intent.setData(Uri.parse("http://apps.sample.example?" + extInfo));
                }
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth response with a talkmed_wx state is handled here; failed or
        // cancelled auth and every non-auth response, such as a share result, fall through to the
        // superclass.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && ((SendAuth.Resp) baseResp).state != null && ((SendAuth.Resp) baseResp).state.startsWith("talkmed_wx")) {
            action = ((SendAuth.Resp) baseResp).state;
            requestAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            super.onResp(baseResp);
        }
    }

    /**
     * Builds BASE_SHARE_URL/<company url>?platform=android&accesstoken=<token> from the saved user
     * JSON and opens it in WebViewActivity; for example, company url "abc" with token "t" gives
     * .../abc?platform=android&accesstoken=t. Nothing opens when the company object is missing or
     * its url is empty.
     */
    public final void openShareUrl() {
        JSONObject userJson = JSON.parseObject(PreferencesFactory.getsUserPreferences().getUserInfo());
        JSONObject company = userJson.getJSONObject("user_detail").getJSONObject("company");
        if (company != null) {
            String url = company.getString("url");
            if (!TextUtils.isEmpty(url)) {
                String shareUrl = ApiUrl.BASE_SHARE_URL + "/" + url + "?platform=android" + "&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken();
                WebViewActivity.startForeCompany(this, shareUrl);
            }
        }
    }

    /**
     * Calls WeChat's userinfo endpoint with only the token and openid; the unionid stored
     * afterwards comes from the response, not from the unionId argument.
     */
    public final void requestUserInfo(String accessToken, String openId, String unionId) {
        GetRequest getRequest = OkGo.get("https://api.weixin.qq.com/sns/userinfo")
                .tag(this)
                .params("access_token", accessToken)
                .params("openid", openId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject json = JSON.parseObject(s);
                if (json == null) {
                    return;
                }
                WXEntryActivity.this.openId = json.getString("openid");
                WXEntryActivity.this.unionId = json.getString("unionid");
                WXEntryActivity.this.nickname = json.getString("nickname");
                WXEntryActivity.this.avatarUrl = json.getString("headimgurl");
                WXEntryActivity.this.language = json.getString("language");

                // The getinfo branch hands the raw profile JSON to subscribers and finishes here;
                // login and bind start another request whose callbacks finish the activity.
                if (TextUtils.equals("talkmed_wx_login", WXEntryActivity.this.action)) {
                    startWeChatLogin(WXEntryActivity.this);
                } else if (TextUtils.equals("talkmed_wx_bind", WXEntryActivity.this.action)) {
                    startWeChatBind(WXEntryActivity.this);
                } else if (TextUtils.equals("talkmed_wx_getinfo", WXEntryActivity.this.action)) {
                    EventBus.getDefault().post(new WeChatGetUserInfoEvent(true, s));
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Only the getinfo flow posts a failure event, with an empty payload, while every
                // failure finishes the activity.
                if (TextUtils.equals("talkmed_wx_getinfo", WXEntryActivity.this.action)) {
                    EventBus.getDefault().post(new WeChatGetUserInfoEvent(false, ""));
                }
                finish();
            }
        });

    }

    /**
     * Sends the authorisation code to the app backend rather than to WeChat, expects access_token,
     * openid and unionid back, and passes them to the profile request.
     */
    public final void requestAccessToken(String code) {
        PostRequest postRequest = OkGo.post(ApiUrl.WECHAT_ACCESS_TOKEN)
                .tag(this)
                .params("code", code);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject json = JSON.parseObject(s);
                if (json == null) {
                    return;
                }
                String accessToken = json.getString("access_token");
                String openId = json.getString("openid");
                String unionId = json.getString("unionid");
                fetchUserInfo(WXEntryActivity.this, accessToken, openId, unionId);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                finish();
            }
        });

    }

    /**
     * Links the WeChat identity to the logged-in account using the app's own access token. On
     * backend code 200 the ids are saved locally and a user_info_update event is posted; otherwise
     * the server's error_msg is shown. The activity finishes in both cases.
     */
    public final void bindWeChat() {
        PostRequest postRequest = OkGo.post(ApiUrl.BIND_WECHAT)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("openid", openId)
                .params("unionid", unionId)
                .params("avatar", avatarUrl);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject json = JSON.parseObject(s);
                int code = json.getIntValue("code");
                if (code == 200) {
                    PreferencesFactory.getsUserPreferences().setUserOpenid(openId);
                    PreferencesFactory.getsUserPreferences().setUserUnionid(unionId);
                    EventBus.getDefault().post(new MessageEvent("user_info_update"));
                    ToastUtils.showShort("绑定微信成功");
                    finish();
                } else {
                    ToastUtils.showShort(json.getString("error_msg"));
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShort("绑定失败");
                finish();
            }
        });
    }

    public final void loginWithWeChat() {
        // The loading dialog is shown before the request and dismissed first thing in both
        // callbacks.
        final Dialog loadingDialog = DialogUtil.createLoadingDialog(this);
        loadingDialog.show();

        PostRequest postRequest = OkGo.post(ApiUrl.WECHAT_LOGIN)
                .tag(this)
                .params("platform", "android")
                .params("openid", openId)
                .params("unionid", unionId)
                .params("nickname", nickname)
                .params("language", language)
                .params("headimgurl", avatarUrl)
                .params("disease_insterest", "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                LoginBean loginBean = JSON.parseObject(s, LoginBean.class);
                // A 200 login without a mobile number keeps the response only as temporary user
                // info and opens BandMobileActivity. With a number, the data object is saved as
                // user info, login_in is posted and the company page opens, all before this
                // activity finishes.
                if (loginBean.getCode() == 200) {
                    if (TextUtils.isEmpty(loginBean.getData().getUser_detail().getMobile())) {
                        PreferencesFactory.getsUserPreferences().saveUserInfoTemp(s);
                        Intent intent = new Intent(WXEntryActivity.this, BandMobileActivity.class);
                        startActivity(intent);
                    } else {
                        JSONObject json = JSON.parseObject(s);
                        JSONObject data = json.getJSONObject("data");
                        PreferencesFactory.getsUserPreferences().saveUserInfo(data);
                        EventBus.getDefault().post(new MessageEvent("login_in"));
                        openCompanyPage(WXEntryActivity.this);
                    }
                    finish();
                } else {
                    ToastUtils.showShort(loginBean.getError_msg());
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showShort("登录失败");
                finish();
            }
        });
    }

    /**
     * These static helpers each forward to the matching instance method of the given activity, and
     * the network callbacks above move to their next step through them.
     */
    public static void fetchUserInfo(WXEntryActivity activity, String accessToken, String openId, String unionId) {
        activity.requestUserInfo(accessToken, openId, unionId);
    }

    public static void startWeChatLogin(WXEntryActivity activity) {
        activity.loginWithWeChat();
    }

    public static void startWeChatBind(WXEntryActivity activity) {
        activity.bindWeChat();
    }

    public static void openCompanyPage(WXEntryActivity activity) {
        activity.openShareUrl();
    }
}
