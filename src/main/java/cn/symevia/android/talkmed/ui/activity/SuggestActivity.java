/*
 * Collects a suggestion, an optional name and phone, and a feedback type chosen by radio buttons,
 * then posts them as one request. initView binds the views and must run before initListeners and
 * the input manager, since both use the fields it fills. A submit tap hides the keyboard, shows
 * progress on the button and, after 2000 ms, builds the request in submitFeedback and hands it to
 * postFeedback. The shared feedbackType field carries the radio choice into that request. On
 * success the screen closes after one second; on failure the button shows an error.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.os.Build;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatEditText;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.UserFeedbackApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.InputTextManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.SubmitButton;

@Route(path = "/talkmed/feedback")
public class SuggestActivity extends AppActivity {
    public AppCompatEditText suggestInput;
    public AppCompatEditText nameInput;
    public AppCompatEditText phoneInput;
    public SubmitButton submitButton;
    public RadioGroup feedbackTypeGroup;

    /**
     * Starts at 1, the same value the suggest option sets, so a group the user never touches still
     * sends type 1.
     */
    public int feedbackType = 1;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.suggest_activity;
    }

    @Override
    public void initData() {

    }

    public final void initListeners() {
        //提交反馈
        setOnClickListener(submitButton);
        //单选框
        feedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> onFeedbackTypeChanged(group, checkedId));
    }

    /**
     * Reads the group's current checked id instead of checkedId: the suggest button gives 1, and
     * any other id, including -1 when nothing is checked, gives 2.
     */
    private void onFeedbackTypeChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.rb_suggest) {
            feedbackType = 1;
        } else {
            feedbackType = 2;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        suggestInput = findViewById(R.id.et_suggest);
        nameInput = findViewById(R.id.et_name);
        phoneInput = findViewById(R.id.et_tel);
        submitButton = findViewById(R.id.btn_commit);
        feedbackTypeGroup = findViewById(R.id.rg_feedback_type);
        initListeners();
        BarUtils.setNavBarColor(this, getColor(R.color.metting_fragment_bg));
        // Only suggestInput is registered, with submitButton as the main view, so the name and
        // phone fields play no part here.
        InputTextManager.with(this).addView(suggestInput)
                .setMain(submitButton).build();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == submitButton) {
            //处理隐藏输入法
            hideKeyboard(getCurrentFocus());
            submitButton.showProgress();
            //延迟后提交
            postDelayed(this::submitAfterDelay, 2000);
        }
    }

    private void submitAfterDelay() {
        submitFeedback();
    }

    public final void submitFeedback() {
        UserFeedbackApi userFeedbackApi = new UserFeedbackApi();
        String name = nameInput.getText().toString().trim();
        String tel = phoneInput.getText().toString().trim();
        // setName and setTel are called only when the trimmed text is non-empty, so blank fields
        // are never set; the content below is always set, even when it is empty.
        if (!StringUtils.isEmpty(name)) {
            userFeedbackApi.setName(name);
        }
        if (!StringUtils.isEmpty(tel)) {
            userFeedbackApi.setTel(tel);
        }
        IRequestApi iRequestApi = userFeedbackApi.setType(feedbackType)
                .setContent(suggestInput.getText().toString().trim());
        postFeedback(iRequestApi);
    }

    public final void postFeedback(IRequestApi iRequestApi) {
        //请求
        EasyHttp.post(this)
                .api(iRequestApi)
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The error state is held for 3000 ms.
                        submitButton.showError(3000L);
                    }

                    @Override
                    public void onSucceed(HttpData result) {
                        super.onSucceed(result);
                        submitButton.showSucceed();
                        submitButton.reset();
                        //退出当前activity
                        postDelayed(this::finishActivity, 1000);
                    }

                    private void finishActivity() {
                        SuggestActivity.this.finish();
                    }
                });
    }
}
