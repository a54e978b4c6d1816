/*
 * Runs one form in three modes chosen by two intent extras: binding a mobile number, binding an
 * e-mail address, or resetting a password. The get-code click validates the account, posts a
 * signed request for a code and starts a 60-second countdown on the button. The commit click
 * checks the code and password and posts to one of three endpoints. On success onBound either just
 * finishes (reset), turns a pending temp user record into the saved login, or stores the new
 * address, then posts an EventBus message. onDestroy cancels the countdown and the requests tagged
 * with this activity.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DecriptUtil;
import cn.symevia.android.talkmed.old.utils.RegexUtil;
import cn.symevia.android.talkmed.old.utils.TimeUtils;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.EditTextViewDel;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Binds a mobile number (or, with key_for_email, an e-mail address) to the account with a code
 * sent to it and a password; with key_for_find_pwd it resets the password instead. A WeChat
 * sign-in without a number (user info kept as temp) becomes a full login once bound.
 */
public class BandMobileActivity extends BaseActivity {

    public static final String TAG = "BandMobileActivity";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they must stay non-private
     * and non-final.
     */
    public ImageView baseIconLeft;
    public TextView baseTitle;
    public TextView baseBtn;
    public ImageView baseIcon;
    public EditTextViewDel etBandmobilePwd;
    public Button bandmobileCommit;
    public Toolbar mToolBar;
    public EditTextViewDel etRegisterAccount;
    public EditTextViewDel etRegisterCode;
    public Button btnRegisterGetCode;

    /**
     * Both are read once in onCreate and fixed for the screen's life; forFindPwd wins over
     * forEmail for the title and the endpoint, while forEmail still decides whether the account is
     * an address or a number.
     */
    public boolean forEmail;
    public boolean forFindPwd;
    /**
     * Created only after a code request succeeds, so it stays null until then, which onDestroy
     * checks.
     */
    public TimeUtils.TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_mobile);
        // Must come after setContentView so the views exist, and before setSupportActionBar reads
        // mToolBar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        forEmail = getIntent().getBooleanExtra("key_for_email", false);
        forFindPwd = getIntent().getBooleanExtra("key_for_find_pwd", false);
        baseTitle.setText(forFindPwd ? "找回密码" : forEmail ? "绑定邮箱" : "绑定手机");
        etRegisterAccount.setHint(forEmail ? "请输入邮箱" : "请输入手机号");
        // E-mail mode combines the text class with the e-mail variation; otherwise the phone
        // keypad is used.
        etRegisterAccount.setInputType(forEmail ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        etRegisterCode.setHint("请输入验证码");
        etBandmobilePwd.setHint(forFindPwd ? "请输入新密码" : "请设置密码");
        etBandmobilePwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** The access token of the signed-in user, or of the WeChat sign-in waiting for a number. */
    public String accessToken() {
        // The temp record is raw JSON text; its data.user_access_token is used when present and
        // non-empty, otherwise the stored access token, so a pending sign-in can call the bind
        // endpoints before it becomes a full login.
        String temp = PreferencesFactory.getsUserPreferences().getUserInfoTemp();
        if (!TextUtils.isEmpty(temp)) {
            JSONObject data = JSON.parseObject(temp).getJSONObject("data");
            if (data != null && !TextUtils.isEmpty(data.getString("user_access_token"))) return data.getString("user_access_token");
        }
        return PreferencesFactory.getsUserPreferences().getAccessToken();
    }

    public String account() {
        return etRegisterAccount.getText().toString().trim();
    }

    /**
     * Empty input or a failed regex check shows a toast naming the expected kind and returns
     * false; callers then simply return.
     */
    public boolean accountValid(String account) {
        if (TextUtils.isEmpty(account) || !(forEmail ? RegexUtil.regexEmail(account) : RegexUtil.regexPhone(account))) {
            ToastUtils.showShort(forEmail ? "请输入正确的邮箱" : "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** Get-code button: sends a code to the typed number or address. */
    public void onViewClicked(View view) {
        String account = account();
        if (!accountValid(account)) return;
        // The same millisecond string goes into both the params and the signed query, so the two
        // must come from this one value.
        String timeStamp = System.currentTimeMillis() + "";
        String type = forFindPwd ? "forget" : "bind";
        // The signed text uses a fixed order, e.g.
        // "mobile=A&platform=android&timestamp=T&type=bind"; its SHA-1 with a fixed suffix is sent
        // as signature, so any change to the sent values must be mirrored here.
        String query = (forEmail ? "email" : "mobile") + "=" + account + "&platform=android&timestamp=" + timeStamp + "&type=" + type;
        OkGo.post(ApiUrl.REGISTER_CODE).tag(this)
                .params("target", account)
                .params("platform", "android")
                .params("type", type)
                .params("timestamp", timeStamp)
                .params("signature", DecriptUtil.SHA1(query + "||YOUR_API_PRIVATE_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject json = JSON.parseObject(s);
                        // A body fastjson cannot parse into an object gives null, and the click
                        // ends with no message.
                        if (json == null) return;
                        if (json.getIntValue("code") == 200) {
                            // 60 000 ms in 1 000 ms ticks drives a countdown shown on the get-code
                            // button.
                            timeCount = new TimeUtils.TimeCount(60 * 1000, 1000, btnRegisterGetCode);
                            timeCount.start();
                        } else {
                            ToastUtils.showShort(json.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Any transport failure shows a generic network-failure toast.
                        super.onError(call, response, e);
                        ToastUtils.showShort("网络连接失败");
                    }
                });
    }

    /** Commit button: binds the account (or resets the password) with the code. */
    public void onViewClicked() {
        // Final because the callback hands it to onBound.
        final String account = account();
        if (!accountValid(account)) return;
        String code = etRegisterCode.getText().toString().trim();
        String pwd = etBandmobilePwd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        // The password is trimmed before the check, so edge spaces neither count nor get sent;
        // fewer than six characters is rejected.
        if (pwd.length() < 6) {
            ToastUtils.showShort("密码至少6位");
            return;
        }
        // Reset mode uses the forget endpoint for both phone and e-mail; otherwise the account
        // kind picks the bind endpoint.
        String url = forFindPwd ? ApiUrl.FORGET_PASSWORD : forEmail ? ApiUrl.BIND_EMAIL : ApiUrl.BIND_MOBILE;
        OkGo.post(url).tag(this)
                .params("accesstoken", accessToken())
                .params("platform", "android")
                .params("target", account)
                .params(forEmail ? "email" : "mobile", account)
                .params("code", code)
                .params("password", pwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject json = JSON.parseObject(s);
                        if (json == null) return;
                        if (json.getIntValue("code") != 200) {
                            ToastUtils.showShort(json.getString("error_msg"));
                            return;
                        }
                        // data may be null; onBound falls back to the temp record in that case.
                        onBound(account, json.getJSONObject("data"));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort("网络连接失败");
                    }
                });
    }

    /**
     * Three outcomes: reset mode only toasts and finishes; a pending temp record is promoted to
     * the saved user; otherwise only the stored e-mail or mobile is updated.
     */
    public void onBound(String account, JSONObject data) {
        if (forFindPwd) {
            ToastUtils.showShort("密码已重置");
            finish();
            return;
        }
        String temp = PreferencesFactory.getsUserPreferences().getUserInfoTemp();
        if (!TextUtils.isEmpty(temp)) {
            // Prefers the response data when it carries user_detail, else the temp record's data;
            // the bound account is then written into user_detail so the saved record shows it at
            // once.
            JSONObject user = data != null && data.getJSONObject("user_detail") != null ? data : JSON.parseObject(temp).getJSONObject("data");
            if (user != null && user.getJSONObject("user_detail") != null) {
                user.getJSONObject("user_detail").put(forEmail ? "email" : "mobile", account);
            }
            PreferencesFactory.getsUserPreferences().saveUserInfo(user);
            // Clearing temp after saving ends the pending state, so later accessToken calls use
            // the stored token; login_in then tells listeners a login finished.
            PreferencesFactory.getsUserPreferences().saveUserInfoTemp("");
            EventBus.getDefault().post(new MessageEvent("login_in"));
        } else {
            if (forEmail) {
                PreferencesFactory.getsUserPreferences().setUserEmail(account);
            } else {
                PreferencesFactory.getsUserPreferences().setUserMobile(account);
            }
            // A user already logged in only needs listeners to refresh the profile.
            EventBus.getDefault().post(new MessageEvent("user_info_update"));
        }
        ToastUtils.showShort("绑定成功");
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the activity goes, and cancelTag cancels every pending
        // request tagged with this activity.
        if (timeCount != null) timeCount.cancel();
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
