/*
 * Runs the second registration step: it reads the registration token, disease binding and account
 * passed by RegisterActivity, lets the user pick a hospital through UserHospitalUpdateActivity,
 * then posts nickname, password and the chosen location to the register endpoint. Hospital,
 * province and city values are fields filled by onActivityResult; they stay null if no hospital
 * was picked and are sent as they are. A reply with code 200 closes the screen, and any other code
 * shows the server's error_msg.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户注册下一步
 *
 */

public class RegisterNextActivity extends BaseActivity {
    private static final String TAG = RegisterNextActivity.class.getSimpleName();
    /**
     * The public keys name the extras RegisterActivity uses to start this screen; the hospital,
     * province and city keys name the result extras read in onActivityResult.
     */
    public static final String USER_REGISTER_TOKEN_KEY = "user_register_token";
    private String userRegisterToken;
    private String diseaseId;
    public static final String BIND_PUBLIC_DISEASE_KEY = "bind_public_disease";
    /**
     * Matched in onActivityResult to recognise the hospital picker's result.
     */
    private static final int REQUEST_SELECT_HOSPITAL = 100;
    private String registerType;
    public static final String TYPE_KEY = "type";
    private String hospitalId;
    private String hospitalName;
    private String nickname;
    private String password;
    public static final String HOSPITAL_ID_KEY = "hospital_id";
    public static final String HOSPITAL_NAME_KEY = "hospital_name";
    public static final String PROVINCE_ID_KEY = "province_id";
    public static final String PROVINCE_NAME_KEY = "province_name";
    public static final String CITY_ID_KEY = "city_id";
    public static final String CITY_NAME_KEY = "city_name";
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;
    @BindView(R.id.et_register_nickname)
    EditText etRegisterNickname;
    @BindView(R.id.et_register_pwd)
    EditText etRegisterPwd;
    @BindView(R.id.et_register_hospital)
    EditText etRegisterHospital;
    @BindView(R.id.register_commit)
    Button registerCommit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(R.string.register);

        // With no key listener the hospital field cannot be typed into, so its text only comes
        // from the picker result, while clicks still open the picker.
        etRegisterHospital.setKeyListener(null);

        Intent intent = getIntent();
        // If an extra is absent its field stays null and is still passed to the register request.
        registerType = intent.getStringExtra(RegisterNextActivity.TYPE_KEY);
        userRegisterToken = intent.getStringExtra(USER_REGISTER_TOKEN_KEY);

        diseaseId = intent.getStringExtra(BIND_PUBLIC_DISEASE_KEY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks are needed: a cancelled pick or any other request code leaves the previous
        // selection untouched, and data is read only on RESULT_OK.
        if (requestCode == REQUEST_SELECT_HOSPITAL && resultCode == Activity.RESULT_OK) {
            provinceId = data.getStringExtra(PROVINCE_ID_KEY);
            provinceName = data.getStringExtra(PROVINCE_NAME_KEY);
            cityId = data.getStringExtra(CITY_ID_KEY);
            cityName = data.getStringExtra(CITY_NAME_KEY);
            hospitalId = data.getStringExtra(HOSPITAL_ID_KEY);
            hospitalName = data.getStringExtra(HOSPITAL_NAME_KEY);
            etRegisterHospital.setText(hospitalName);

            XLog.e(TAG, "onActivityResult mHospitalId:" + hospitalId);
            XLog.e(TAG, "onActivityResult mHospitalName:" + hospitalName);

        }
    }

    @OnClick({R.id.et_register_hospital, R.id.register_commit})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.et_register_hospital://选择医院
                Intent intent = new Intent(RegisterNextActivity.this, UserHospitalUpdateActivity.class);
                intent.putExtra("register_Select_hospital", true);

                startActivityForResult(intent, REQUEST_SELECT_HOSPITAL);

                break;

            case R.id.register_commit://注册请求
                submitRegistration();
                break;
        }
    }

    /**
     * 注册请求
     */
    private void submitRegistration() {

        // The password is trimmed, so surrounding spaces are not part of it; the same value is
        // later sent as both password and password_confirmation.
        nickname = etRegisterNickname.getText().toString().trim();
        password = etRegisterPwd.getText().toString().trim();

        // Only nickname and password are checked; a missing hospital does not block submission.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort(getString(R.string.registernextactivity_nickname_empty));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(getString(R.string.registernextactivity_pwd_empty));
            return;
        }

        // target carries the account from RegisterActivity, and user_register_token carries the
        // token returned by the verify step.
        OkGo.post(ApiUrl.REGISTER)
                .tag(this)
                .params("platform", "android")
                .params("target", registerType)
                .params("disease_id", diseaseId)
                .params("user_register_token", userRegisterToken)
                .params("nickname", nickname)
                .params("password", password)
                .params("password_confirmation", password)
                .params("hospital_id", hospitalId)
                .params("hospital_name", hospitalName)
                .params("province_id", provinceId)
                .params("province_name", provinceName)
                .params("city_id", cityId)
                .params("city_name", cityName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        XLog.e(TAG, "REGISTER onSuccess:" + response + "|" + s);
                        JSONObject jsonObject = JSON.parseObject(s);
                        if (jsonObject == null) return;
                        // A missing "code" reads as 0 and takes the error-message branch.
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            // Success stores nothing and returns no result; RegisterActivity has
                            // already finished, so this closes the flow.
                            finish();
                        } else {
                            ToastUtils.showShort(jsonObject.getString("error_msg"));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "REGISTER onError:" + e);
                        ToastUtils.showShort(getString(R.string.registernextactivity_register_fail));
                    }
                });

    }
}
