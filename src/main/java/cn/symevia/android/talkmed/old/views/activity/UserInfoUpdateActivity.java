/*
 * Reuses LiveInfoUpdateActivity's editor for one profile field and sends its trimmed text to
 * USER_UPDATE under the parameter name given by the key extra. On a 200 reply, nickname and
 * introduce are also stored in the user preferences, a "user_info_update" event is posted, the
 * value is set as the result under KEY_CONTENT_VALUE and the screen closes. Any other code shows
 * the server's error_msg and keeps the screen open.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Edits one profile text field (nickname, introduce...) and saves it with the user update API;
 * the new value is stored in the user preferences and "user_info_update" is posted.
 */
public class UserInfoUpdateActivity extends LiveInfoUpdateActivity {

    /**
     * Extra names for the server field name and the required flag; launch writes them and onCreate
     * reads them back.
     */
    public static final String EXTRA_KEY = "parameterKey";
    public static final String EXTRA_REQUIRED = "parameterRequired";

    /**
     * The server's parameter name for the edited field, sent exactly as given.
     */
    public String key;
    /**
     * When true, an empty trimmed value is refused before any request is made.
     */
    public boolean required;

    /**
     * @param key      the field name the server takes (e.g. "nickname", "introduce")
     * @param textType keyboard, as in LiveInfoUpdateActivity (3: multi-line text)
     * @param required whether an empty value is refused
     */
    public static void launch(Activity activity, String title, String content, String key, int textType, boolean required) {
        Intent intent = new Intent(activity, UserInfoUpdateActivity.class);
        // Title, content and text type use the parent's extra keys, so the parent's onCreate fills
        // the editor from them.
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TEXT_TYPE, textType);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_REQUIRED, required);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super runs first so the parent has built mEtContent before the save button reads it.
        super.onCreate(savedInstanceState);
        key = getIntent().getStringExtra(EXTRA_KEY);
        required = getIntent().getBooleanExtra(EXTRA_REQUIRED, false);
        setRightBtn(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty for the required check.
                save(mEtContent.getText().toString().trim());
            }
        });
    }

    public void save(final String value) {
        if (required && TextUtils.isEmpty(value)) {
            ToastUtils.showShort(title + "不能为空");
            return;
        }
        // The value is sent under key itself, e.g. key "nickname" with value "abc" posts
        // nickname=abc.
        OkGo.post(ApiUrl.USER_UPDATE).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params(key, value)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(UserInfoUpdateActivity.this, s);
                        JSONObject json = JSON.parseObject(s);
                        // A null parse result ends here with no message.
                        if (json == null) return;
                        if (json.getIntValue("code") != 200) {
                            ToastUtils.showShort(json.getString("error_msg"));
                            return;
                        }
                        // Only these two keys are mirrored into the preferences; for any other key
                        // the change reaches only the server and the listeners of the event.
                        if ("nickname".equals(key)) {
                            PreferencesFactory.getsUserPreferences().setUserNickname(value);
                        } else if ("introduce".equals(key)) {
                            PreferencesFactory.getsUserPreferences().setUserIntroduce(value);
                        }
                        EventBus.getDefault().post(new MessageEvent("user_info_update"));
                        Intent data = new Intent();
                        data.putExtra(KEY_CONTENT_VALUE, value);
                        // The result carries the saved value for a caller that started this screen
                        // for a result; launch itself uses startActivity.
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // On failure the screen stays open and nothing clears the text, so the
                        // user can tap sure again.
                        ToastUtils.showShort("网络连接失败");
                    }
                });
    }
}
