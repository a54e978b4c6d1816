/*
 * Receives WeChat SDK callbacks for the app. When WeChat launches the app to show a message, onReq
 * forwards the message's ext info as the data of a GuideNewActivity intent. A successful auth
 * response whose state starts with "talkmed_wx" starts a chain of steps. fetchAccessToken
 * exchanges the code at the backend, fetchUserInfo loads the WeChat profile into the instance
 * fields, and then the stored action state selects login, binding or an EventBus event. The fields
 * and action are shared state, so each must be written before the next step reads it. Most
 * outcomes end in finish().
 */
package cn.symevia.android.talkmed.sandbox.wxapi;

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
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {

    public static final String TAG = "WXEntryActivity";

    /**
     * Taken from the userinfo response at the second step, not from the token response.
     */
    public String openid;
    public String unionid;

    // 昵称
    public String nickname;

    // 头像
    public String headImgUrl;

    // 语言
    public String language;

    /**
     * Holds the auth state string, which is set in onResp before any request runs. Only the exact
     * values "talkmed_wx_login", "talkmed_wx_bind" and "talkmed_wx_getinfo" select a follow-up
     * once the profile arrives.
     */
    public String action;


    public static final int TYPE_LOGIN = 1;
    public static final int TYPE_BIND = 2;


    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles every request by possibly launching GuideNewActivity and then finishing, so this
     * activity never stays on screen for a request.
     */
    @Override
    public void onReq( BaseReq baseReq) {
        super.onReq(baseReq);
        new StringBuilder().append("extInfo:").append(baseReq.toString());

        // 4: 微信拉起并展示消息
        boolean fromWX = baseReq.getType() == 4
                && baseReq instanceof ShowMessageFromWX.Req;

        // The instanceof test guards the cast on the next line; a type-4 request of another class
        // is skipped.
        if (fromWX) {

            String extInfo = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            new StringBuilder().append("extInfo:").append(extInfo);


            Intent addIntent = new Intent(this, GuideNewActivity.class);
            // If the ext info is empty, GuideNewActivity still starts, just without data.
            if (!TextUtils.isEmpty(extInfo)) {
                // Any ext info containing "http" is used as a full URI. Anything else becomes the
                // query of a fixed base, so "id=5" turns into "...?id=5".
                if (extInfo.contains("http")) {
                    addIntent.setData(Uri.parse(extInfo));
                } else {
                    addIntent.setData(Uri.parse("http://apps.vendor.example?" + extInfo));
                }
            }
            startActivity(addIntent);
        }

        finish();

    }

    /**
     * Intercepts only auth responses with errCode ERR_OK and a non-null state that starts with
     * "talkmed_wx". Share results, failed or cancelled auths and foreign states go to the
     * superclass handler. The null check has to come first, because startsWith on a null state
     * would throw.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK
                && ((SendAuth.Resp) baseResp).state != null && ((SendAuth.Resp) baseResp).state.startsWith("talkmed_wx")) {
            // Stored before the network chain starts, because the userinfo callbacks branch on it
            // later.
            action = ((SendAuth.Resp) baseResp).state;
            fetchAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            super.onResp(baseResp);
        }
    }

    /**
     * Posts the one-time auth code to the backend token endpoint. On success, it passes
     * access_token, openid and unionid to requestUserInfo. A network error finishes the activity.
     * A body that fastjson parses to null, such as an empty string, returns without finishing.
     */
    public final void fetchAccessToken(String code) {

        PostRequest request = OkGo.post(ApiUrl.WECHAT_ACCESS_TOKEN).tag(this)
                .params("code", code);
        request.execute(new StringCallback() {


            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                new StringBuilder().append("WECHAT_ACCESS_TOKEN onError:").append(response).append("|").append(e);
                finish();
            }

            @Override
            public void onSuccess( String s, Call call, Response response) {
                new StringBuilder().append("WECHAT_ACCESS_TOKEN onSuccess:").append(response).append("|").append(s);
                JSONObject jsonObj = JSON.parseObject(s);
                if (jsonObj == null) {
                    return;
                }
                String access_token = jsonObj.getString("access_token");
                String p_openid = jsonObj.getString("openid");
                String p_unionid = jsonObj.getString("unionid");
                requestUserInfo(WXEntryActivity.this, access_token, p_openid, p_unionid);

            }

        });
    }

    /**
     * Performs a GET to WeChat's userinfo endpoint using the access token and openid. On error, a
     * getinfo flow posts a failed WeChatGetUserInfoEvent with an empty payload, and every flow
     * finishes. On success, the profile fields are overwritten and the action is dispatched.
     */
    public final void fetchUserInfo(final String accessToken, final String p_openid, String p_unionid) {
        final GetRequest request = OkGo.get("https://api.weixin.qq.com/sns/userinfo").tag(this)
                .params("access_token", accessToken)//
                .params("openid", p_openid);//
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                new StringBuilder().append("WX_USER_INFO onError:").append(response).append("|").append(e);
                if (TextUtils.equals("talkmed_wx_getinfo", action)) {
                    EventBus.getDefault().post(new WeChatGetUserInfoEvent(false, ""));
                }
                finish();
            }

            @Override
            public void onSuccess( String s, Call call, Response response) {
                new StringBuilder().append("WX_USER_INFO onSuccess:").append(response).append("|").append(s);
                JSONObject jsonObj = JSON.parseObject(s);
                if (jsonObj == null) {
                    return;
                }
                // The fields must be filled before startLogin or startBind, because those methods
                // build their requests from the fields rather than from parameters.
                openid = jsonObj.getString("openid");
                unionid = jsonObj.getString("unionid");
                nickname = jsonObj.getString("nickname");
                headImgUrl = jsonObj.getString("headimgurl");
                language = jsonObj.getString("language");
                // Any other state, such as "talkmed_wx_x", leaves the fields set and triggers
                // nothing further.
                if (TextUtils.equals("talkmed_wx_login", action)) {
                    startLogin(WXEntryActivity.this);
                } else if (TextUtils.equals("talkmed_wx_bind", action)) {
                    startBind(WXEntryActivity.this);
                } else if (TextUtils.equals("talkmed_wx_getinfo", action)) {
                    // The success event carries the raw userinfo JSON, so subscribers can parse
                    // whatever fields they need.
                    EventBus.getDefault().post(new WeChatGetUserInfoEvent(true, s));
                    finish();
                }
            }

        });
    }


    /**
     * Links the WeChat identity to the logged-in account, using the access token saved in user
     * preferences together with openid, unionid and the avatar URL.
     */
    public final void bindWeChat() {
        PostRequest request = OkGo.post(ApiUrl.BIND_WECHAT)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("openid", openid)
                .params("unionid", unionid)
                .params("avatar", headImgUrl);
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                new StringBuilder().append("BIND_WECHAT onError:").append(response).append("|").append(e);
                ToastUtils.showShort("绑定失败");
                finish();
            }

            @Override
            public void onSuccess( String s, Call call, Response response) {
                new StringBuilder().append("BIND_WECHAT onSuccess:").append(response).append("|").append(s);
                JSONObject jsonObj = JSON.parseObject(s);
                // getIntValue yields 0 when "code" is absent, so a reply without a code takes the
                // failure branch and shows error_msg.
                int code = jsonObj.getIntValue("code");
                if (code == 200) {
                    // Saves the ids locally only after the server accepts the binding. The
                    // "user_info_update" event then lets other screens reload.
                    PreferencesFactory.getsUserPreferences().setUserOpenid(openid);
                    PreferencesFactory.getsUserPreferences().setUserUnionid(unionid);
                    EventBus.getDefault().post(new MessageEvent("user_info_update"));
                    ToastUtils.showShort("绑定微信成功");
                    finish();
                } else {
                    ToastUtils.showShort(jsonObj.getString("error_msg"));
                    finish();
                }
            }

        });
    }


    /**
     * Shows a loading dialog, which both callbacks dismiss before doing anything else. It then
     * posts the WeChat profile collected by fetchUserInfo, with an empty disease_insterest value.
     */
    public final void loginWithWeChat() {
        final Dialog loadingDialog = DialogUtil.createLoadingDialog(this);
        loadingDialog.show();
        PostRequest request = OkGo.post(ApiUrl.WECHAT_LOGIN)
                .tag(this)
                .params("platform", "android")
                .params("openid", openid)
                .params("unionid", unionid)
                .params("nickname", nickname)
                .params("language", language)
                .params("headimgurl", headImgUrl)
                .params("disease_insterest", "");
        request.execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                new StringBuilder().append("WECHAT_LOGIN onError:").append(response).append("|").append(e);
                ToastUtils.showShort("登录失败");
                finish();
            }

            @Override
            public void onSuccess( String s, Call call, Response response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                new StringBuilder().append("WECHAT_LOGIN onSuccess:").append(response).append("|").append(s);
                LoginBean bean = JSON.parseObject(s, LoginBean.class);
                if (bean.getCode() == 200) {
                    // A successful login with no mobile number keeps the whole response as
                    // temporary user info and sends the user to BandMobileActivity to add a phone.
                    if (TextUtils.isEmpty(bean.getData().getUser_detail().getMobile())) {
                        PreferencesFactory.getsUserPreferences().saveUserInfoTemp(s);
                        startActivity(new Intent(WXEntryActivity.this, BandMobileActivity.class));
                    } else {
                        JSONObject jsonObj = JSON.parseObject(s);
                        JSONObject jsonData = jsonObj.getJSONObject("data");
                        // User info must be saved before jumpToCompanyPage, because
                        // openCompanyPage reads it back from preferences.
                        PreferencesFactory.getsUserPreferences().saveUserInfo(jsonData);
                        EventBus.getDefault().post(new MessageEvent("login_in"));
                        jumpToCompanyPage(WXEntryActivity.this);
                    }
                    finish();
                } else {
                    ToastUtils.showShort(bean.getError_msg());
                    finish();
                }
            }

        });
    }


    /**
     * These static helpers only forward to instance methods. The anonymous callbacks call them
     * with WXEntryActivity.this.
     */
    public static void requestUserInfo(WXEntryActivity activity, String access_token, String p_openid, String unionid) {
        activity.fetchUserInfo(access_token, p_openid, unionid);
    }

    public static void startLogin(WXEntryActivity activity) {
        activity.loginWithWeChat();
    }

    public static void startBind(WXEntryActivity activity) {
        activity.bindWeChat();
    }


    public static void jumpToCompanyPage(WXEntryActivity activity) {
        activity.openCompanyPage();
    }

    /**
     * Reads the saved user info back and takes user_detail.company. When the company has a
     * non-empty url, for example "abc", it opens BASE_SHARE_URL +
     * "/abc?platform=android&accesstoken=" followed by the stored token. Without a company or url,
     * nothing opens.
     */
    public final void openCompanyPage() {
        JSONObject jsonObj = JSON.parseObject(PreferencesFactory.getsUserPreferences().getUserInfo());
        JSONObject jsonData = jsonObj.getJSONObject("user_detail").getJSONObject("company");
        if (jsonData != null) {
            String url = jsonData.getString("url");
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startForeCompany(this, ApiUrl.BASE_SHARE_URL + "/" + url + "?platform=android&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken());
            }
        }
    }


}
