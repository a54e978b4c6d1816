/*
 * Edits the user's self-introduction: loads the text stored under "introduce" in MMKV, shows how
 * many characters are left while typing, and sends the text to the server with a PUT when the
 * title-bar right button is pressed. A dialog is shown for 1000 ms before the text is checked for
 * emptiness. On success the returned user info is saved, a refresh event is posted, and a tips
 * dialog finishes the activity when it is dismissed.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.http.api.UpdatePersonalInfoApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.ui.dialog.TipsDialog;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PutRequest;
import com.hjq.widget.view.RegexEditText;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SelfIntroductionActivity extends AppActivity implements TextWatcher {

    public RegexEditText introduceEdit;
    public TextView countView;

    /**
     * The counter shows maxLength minus the current length; for example 150 characters shows 50.
     */
    public int maxLength = 200;

    @Override
    public int getLayoutId() {
        return R.layout.self_introduction_activity;
    }

    @Override
    public void initView() {
        introduceEdit = findViewById(R.id.et_info);
        countView = findViewById(R.id.tv_number);
        introduceEdit.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // Prefills the editor from the MMKV value stored under the "introduce" key.
        introduceEdit.setText(UserInfoManager.getMmkv().decodeString("introduce"));
    }

    @Override
    public void onRightClick(View view) {
        // After the dialog has been shown for 1000 ms, submitIntroduction hides it and then checks
        // the text.
        showDialog();
        postDelayed(this::submitIntroduction, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the setText in initData, so the counter is right from the
        // start.
        countView.setText(maxLength - s.length() + "");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void submitIntroduction() {
        hideDialog();
        // The request is sent only when StringUtils.isEmpty returns false; otherwise the toast is shown
        // and nothing is sent.
        if (!StringUtils.isEmpty(introduceEdit.getText().toString())) {
            updateIntroduction(introduceEdit.getText().toString());
        } else {
            toast("自我介绍不能为空");
        }
    }


    public final void updateIntroduction(String introduce) {
        // The PUT body carries only the introduce value set on UpdatePersonalInfoApi.
        PutRequest request = EasyHttp.put(this)
                .api(new UpdatePersonalInfoApi()
                        .setIntroduce(introduce));
        request.request(new HttpCallback<HttpData<LoginApi.UserInfo>>(this) {
            @Override
            public void onSucceed(HttpData<LoginApi.UserInfo> result) {
                // The returned user info replaces what is stored locally, and the
                // "msg_refresh_user_info" event lets subscribers reload it.
                UserInfoManager.saveUserInfo(result.getData());
                EventBus.getDefault().post(new MessageEvent("msg_refresh_user_info"));
                // The tips dialog stays for 2000 ms, and its dismissal finishes the activity.
                new TipsDialog.Builder(SelfIntroductionActivity.this.getContext())
                        .setIcon(R.drawable.tips_finish_ic)
                        .setMessage(R.string.password_reset_success)
                        .setDuration(2000)
                        .addOnDismissListener(dialog -> finish())
                        .show();
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }


}
