/*
 * Runs the first step of account registration: the user enters a phone number or email, asks the
 * server to send a verification code, then submits that code. requestRegisterCode validates the
 * account, signs the request with a SHA-1 hash and, on a 200 reply, starts a 60-second countdown
 * on the get-code button. verifyCode re-reads and re-validates the account and, on a 200 reply,
 * passes the server's registration token, disease binding and account to RegisterNextActivity,
 * then closes this screen. onDestroy cancels any running countdown.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.DecriptUtil;
import cn.symevia.android.talkmed.old.utils.RegexUtil;
import cn.symevia.android.talkmed.old.utils.SystemUtil;
import cn.symevia.android.talkmed.old.utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.widget.EditTextViewDel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户注册
 *
 */

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.base_icon_left)
    ImageView baseIconLeft;
    @BindView(R.id.base_title)
    TextView baseTitle;
    @BindView(R.id.base_btn)
    TextView baseBtn;
    @BindView(R.id.base_icon)
    ImageView baseIcon;
    @BindView(R.id.base_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.et_register_account)
    EditTextViewDel etRegisterAccount;
    @BindView(R.id.et_register_code)
    EditTextViewDel etRegisterCode;
    @BindView(R.id.btn_register_get_code)
    Button btnRegisterGetCode;
    @BindView(R.id.register_next_btn)
    Button registerNextBtn;
    @BindView(R.id.register_agree_checkbox)
    CheckBox registerAgreeRadio;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;

    private static final String TAG = RegisterActivity.class.getSimpleName();


    /**
     * Last account read from the input field; both request methods set it, and verifyCode's
     * success callback puts it into the next screen's intent.
     */
    private String account;

    /**
     * Countdown created after a code is sent successfully; null before that and again after
     * onDestroy.
     */
    private TimeUtils.TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the annotated views exist, and setSupportActionBar
        // needs mToolBar to be bound already.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.registeractivity_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen where no code was ever requested; clearing the field
        // afterwards makes the cleanup harmless to repeat.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @OnClick({R.id.btn_register_get_code, R.id.register_next_btn, R.id.tv_register_agreement})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.btn_register_get_code://获取验证码
                SystemUtil.hideKeyboard(RegisterActivity.this);
                requestRegisterCode();
                break;
            case R.id.register_next_btn://验证码校验
                SystemUtil.hideKeyboard(RegisterActivity.this);
                // The agreement checkbox gates only the verify step; requesting a code does not
                // require it.
                if (registerAgreeRadio.isChecked()) {
                    //验证验证码正确性
                    verifyCode();
                } else {
                    ToastUtils.showShort(getString(R.string.registeractivity_agree_agreement));
                }
                break;
            case R.id.tv_register_agreement://用户协议
                WebViewActivity.startWithUrl(RegisterActivity.this, "https://www.medapp.example/api/v1/serviceagreement");
                break;
        }
    }

    /**
     * 网络请求获取验证码
     */
    private void requestRegisterCode() {

        // Trimmed so leading or trailing spaces do not make an otherwise valid phone number or
        // email fail the regex checks.
        account = etRegisterAccount.getText().toString().trim();
        XLog.e(TAG, account + "is mobile:" + RegexUtil.regexPhone(account));
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(getString(R.string.registeractivity_input_account));
            return;
        }
        // The account is accepted if it matches either pattern; one that is neither shows the
        // invalid-account toast and no request is sent.
        if (!RegexUtil.regexPhone(account) && !RegexUtil.regexEmail(account)) {
            ToastUtils.showShort(getString(R.string.registeractivity_account_invalid));
            return;
        }

        // Captured once as a decimal string of milliseconds, because the same value must appear
        // both inside the signed string and in the timestamp parameter.
        final String timeStamp = System.currentTimeMillis() + "";

        // An account matching the email pattern is labelled "email", and any other account that
        // passed the earlier check is "mobile"; this key is used only inside the signed string.
        String key = RegexUtil.regexEmail(account) ? "email" : "mobile";
        // Fields are in name order, as the ksortResult log label suggests; for account 13800000000
        // the string is "mobile=13800000000&platform=android&timestamp=<ms>&type=register".
        String query = key + "=" + account + "&platform=android&timestamp=" + timeStamp + "&type=register";
        // The query and a fixed suffix are joined with "||" before hashing; only the resulting
        // SHA-1 signature is sent as a parameter.
        String source = query + "||YOUR_API_PRIVATE_KEY";

        final String signature = DecriptUtil.SHA1(source);
        XLog.e(TAG, "ksortResult" + query);
        XLog.e(TAG, "signature" + signature);
        // Tagging the request with the activity lets it be matched to this screen by tag.
        PostRequest request = OkGo.post(ApiUrl.REGISTER_CODE).tag(this);

        request.params("target", account)
                .params("platform", "android")
                .params("type", "register")
                .params("timestamp", timeStamp)
                .params("signature", signature)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "MOBILE_CODE onSuccess:" + response + "|" + s);

                        JSONObject jsonObject = JSON.parseObject(s);

                        // A null parse result, such as from an empty body, ends the callback
                        // without any message to the user.
                        if (jsonObject == null) return;

                        // getIntValue yields 0 when "code" is missing, so such a reply falls into
                        // the error-message branch.
                        int code = jsonObject.getIntValue("code");

                        if (code == 200) {
                            // 60 * 1000 ms in total with a 1000 ms tick, so 60 one-second steps;
                            // each successful send replaces the field with a new TimeCount.
                            timeCount = new TimeUtils.TimeCount(60 * 1000, 1000, btnRegisterGetCode);
                            timeCount.start();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "MOBILE_CODE onError:" + e);
                        ToastUtils.showShort("网络连接失败");
                    }
                });


    }

    /**
     * 验证码校验
     */
    private void verifyCode() {
        // The code is checked first, so an empty code is reported even when the account field is
        // also empty.
        String code = etRegisterCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(getString(R.string.registeractivity_input_code));
            return;
        }

        // Re-read rather than reused from requestRegisterCode, so whatever is in the account field
        // now is what gets verified and passed on.
        account = etRegisterAccount.getText().toString().trim();

        XLog.e(TAG, account + "is mobile:" + RegexUtil.regexPhone(account));

        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(getString(R.string.registeractivity_input_account));
            return;

        }

        if (!RegexUtil.regexPhone(account) && !RegexUtil.regexEmail(account)) {
            ToastUtils.showShort(getString(R.string.registeractivity_account_invalid));
            return;

        }


        PostRequest request = OkGo.post(ApiUrl.VERFIY_CODE)
                .tag(this);

        // Unlike the code request, this one carries no timestamp or signature.
        request.params("target", account)
                .params("platform", "android")
                .params("type", "register")
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "CODE_CHECK onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject == null) return;
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // The token and disease values sit in the nested data object, which
                            // replaces jsonObject from here on.
                            jsonObject = jsonObject.getJSONObject("data");
                            Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
                            intent.putExtra(RegisterNextActivity.USER_REGISTER_TOKEN_KEY, jsonObject.getString("user_register_token"));

                            intent.putExtra(RegisterNextActivity.BIND_PUBLIC_DISEASE_KEY, jsonObject.getString("bind_public_disease"));
                            // The TYPE_KEY extra carries the account itself, which
                            // RegisterNextActivity later sends as its target parameter.
                            intent.putExtra(RegisterNextActivity.TYPE_KEY, account);

                            startActivity(intent);
                            // Finishing removes this screen, so going back from the next step does
                            // not return to code entry.
                            finish();

                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "CODE_CHECK onError:" + e);
                        ToastUtils.showShort(getString(R.string.registeractivity_verfiycode_fail));
                    }
                });


    }
}
