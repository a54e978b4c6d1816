/*
 * Lets the user type feedback and send it to the feedback endpoint along with their access token.
 * Empty text is refused locally with a toast. Otherwise the text is posted: a code-200 reply shows
 * a confirmation and closes the screen, and any other code shows the server's error_msg. Network
 * errors are only logged.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈页
 *
 */
public class FeedbackActivity extends BaseActivity {
    public static final String TAG = "FeedbackActivity";

    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.tv_intro)
    public TextView tvIntro;
    @BindView(R.id.et_feedback_content)
    public EditText etFeedbackContent;
    @BindView(R.id.feedback_commit)
    public Button feedbackCommit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // The toolbar must be installed as the action bar before setTitle, so that the title
        // appears on it.
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.feedback_activity_title));
    }

    @OnClick(R.id.feedback_commit)
    public void onViewClicked() {
        submitFeedback();
    }


    /**
     * Reads the text as typed, without trimming, so input that holds only whitespace passes the
     * empty check and is sent.
     */
    public void submitFeedback() {
        String content = etFeedbackContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(getString(R.string.feedback_activity_content_empty));
            return;
        }

        // The text is sent as substance, together with the token and platform.
        OkGo.post(ApiUrl.FEEDBACK)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform","android")
                .params("substance",content)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String response, Call call, Response response2) {
                        XLog.e(TAG, "FEEDBACK onSuccess:" + response);

                        JSONObject jsonObject = JSON.parseObject(response);

                        if (jsonObject.getIntValue("code")==200){
                            ToastUtils.showShort(getString(R.string.feedback_activity_feedback_ok));
                            finish();
                        }else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failure shows no message and leaves the screen open, so the text can
                        // be sent again.
                        XLog.e(TAG, "FEEDBACK onError:" + e);
                    }
                });
    }


}
