/*
 * Shows three password setting rows whose labels and visibility come from two flags cached in
 * MMKV, and opens the matching screen when a row is tapped. Each resume asks the server whether a
 * pay password exists, stores the answer in the cache, then redraws the rows. A main-thread
 * EventBus message about a changed login password also triggers a redraw. The activity registers
 * with EventBus in initView and unregisters in onDestroy.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.view.View;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.CheckPayPwdApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.MessageEvent;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码、支付密码
 */
public class PasswordManagerActivity extends AppActivity {
    public SettingBar loginPasswordBar;
    public SettingBar payPasswordBar;
    public SettingBar payForgetBar;
    /**
     * Both flags count as set only when equal to 1; 0, the default, or any other value is treated
     * as not set.
     */
    public int hasLoginPassword = 0;
    public int hasPayPassword = 0;


    @Override
    public int getLayoutId() {
        return R.layout.password_manager_activity;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initView() {
        loginPasswordBar = findViewById(R.id.sb_login);
        payPasswordBar = findViewById(R.id.sb_pay_set);
        payForgetBar = findViewById(R.id.sb_pay_forget);
        setOnClickListener(loginPasswordBar,payPasswordBar,payForgetBar);

        //订阅事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Draws the rows from cached flags straight away, before the network check on resume
        // brings a fresh pay flag.
        refreshSettingBars();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Rows are matched by reference against the stored bars, so every bar must be assigned in
        // initView before any click arrives.
        if(view == loginPasswordBar){
            //登陆密码
            PasswordResetActivity.start(getContext(),"","");

        }else if(view == payPasswordBar){
            //支付密码
            BrowserActivity.start(getContext(), Constant.SET_PAY_PWD, null);

        }else if(view == payForgetBar){
            //忘记支付密码
            BrowserActivity.start(getContext(), Constant.FORGET_PAY_PWD, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消订阅
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        //更改了登陆密码
        if (StringUtils.equals(messageEvent.getMessage(), "msg_update_login_password")) {
            // Only this exact message string causes a redraw; every other MessageEvent is ignored.
            refreshSettingBars();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume so that returning from the browser after setting a pay password
        // refreshes the rows.
        requestPayPasswordStatus();
    }


    /**
     * 请求 是否设置支付密码标记
     */
    public final void requestPayPasswordStatus() {
        EasyHttp.get(this)
                .api(new CheckPayPwdApi())
                .request(new HttpCallback<HttpData<CheckPayPwdApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CheckPayPwdApi.Bean> data) {
                        // The server flag is cached under the key that refreshSettingBars reads,
                        // so the redraw picks it up.
                        int hasPayPwd = data.getData().getHas_pay_pwd();
                        //设置本地缓存
                        UserInfoManager.getMmkv().encode("has_pay_password", hasPayPwd);
                        //刷新设置项
                        refreshSettingBars();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    /**
     * 刷新设置按钮
     */
    public final void refreshSettingBars() {
        // Missing keys decode to 0. For example, has_pay_password 0 gives the set text and hides
        // the forget row, while 1 gives the update text and shows it.
        hasLoginPassword = UserInfoManager.getMmkv().decodeInt("has_password", 0);
        hasPayPassword = UserInfoManager.getMmkv().decodeInt("has_pay_password", 0);
        loginPasswordBar.setLeftText(getString(hasLoginPassword == 1 ? R.string.setting_login_password : R.string.setting_set_login_password));
        payPasswordBar.setLeftText(getString(hasPayPassword == 1 ? R.string.pwd_pay_update : R.string.pwd_pay_set));
        payForgetBar.setVisibility(hasPayPassword == 1 ? View.VISIBLE : View.GONE);
    }
}
