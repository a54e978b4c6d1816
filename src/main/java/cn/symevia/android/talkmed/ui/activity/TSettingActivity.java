/*
 * Settings screen that opens the password, feedback, about and environment screens and logs the
 * user out. The environment entry is shown only in debug mode, and the logout entry only when the
 * user is logged in, which is checked in initData. Logout posts to the server, then clears the
 * local session in both the success and the failure callback.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.view.View;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.greenrobot.eventbus.EventBus;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.LogoutApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;

/**
 * Settings: password management, feedback, about, the server environment (debug builds) and
 * log out (shown while logged in).
 */
public final class TSettingActivity extends AppActivity {

    private View logoutView;

    @Override
    public int getLayoutId() {
        return R.layout.t_setting_activity;
    }

    @Override
    public void initView() {
        setTitle("设置");
        logoutView = findViewById(R.id.tv_setting_logout);
        // GONE in non-debug mode, so the entry takes no space and cannot be clicked.
        findViewById(R.id.tv_setting_environment).setVisibility(AppConfig.isDebugMode() ? View.VISIBLE : View.GONE);
        setOnClickListener(R.id.tv_setting_password, R.id.tv_setting_suggest, R.id.tv_setting_about,
                R.id.tv_setting_environment, R.id.tv_setting_logout);
    }

    @Override
    public void initData() {
        logoutView.setVisibility(UserStatusManager.INSTANCE.isLogged() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_setting_password) {
            startActivity(PasswordManagerActivity.class);
        } else if (id == R.id.tv_setting_suggest) {
            startActivity(SuggestActivity.class);
        } else if (id == R.id.tv_setting_about) {
            startActivity(AboutActivity.class);
        } else if (id == R.id.tv_setting_environment) {
            startActivity(EnvironmentActivity.class);
        } else if (id == R.id.tv_setting_logout) {
            EasyHttp.post(this).api(new LogoutApi()).request(new HttpCallback<HttpData<Void>>(this) {
                @Override
                public void onSucceed(HttpData<Void> result) {
                    logout();
                }

                @Override
                public void onFail(Exception e) {
                    // A failed request, for example with no network, still ends in the same local
                    // logout.
                    logout();
                }
            });
        }
    }

    /** Forgets the session on this device whatever the server answered. */
    private void logout() {
        // Clears the login status first, then the stored tokens, then the shared request header,
        // so later requests stop carrying the old access token. The logout event is posted before
        // finish so subscribers learn of it.
        UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
        UserInfoManager.getMmkv().encode("user_access_token", (String) null);
        UserInfoManager.getMmkv().encode("user_refresh_token", (String) null);
        // Overwrites the global access_token header with null on the shared HTTP configuration.
        EasyConfig.getInstance().addHeader("access_token", null);
        EventBus.getDefault().post(new MessageEvent(Constant.MSG_LOGOUT));
        finish();
    }
}
