/*
 * Shows a centred consent dialog with the privacy policy and service terms in an embedded browser,
 * and lets the app go on only if the user agrees. onCreate binds the views, routes both buttons to
 * onClick and calls initTabs, which loads the privacy page first and then swaps the browser
 * between the two URLs as tabs are selected. Declining or pressing back ends the process. Agreeing
 * records consent, starts the SDKs and adds a JSON device description as a default HTTP header
 * before closing the dialog.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.bean.DeviceInfoBean;
import cn.symevia.android.talkmed.util.EquipmentUtil;
import cn.symevia.android.talkmed.util.SdkUtil;
import cn.symevia.android.talkmed.widget.BrowserView;
import cn.jiguang.api.utils.JCollectionAuth;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.lxj.xpopup.core.CenterPopupView;

public class PrivacyPopup extends CenterPopupView implements View.OnClickListener {

    public TabLayout tabLayout;
    public Button declineButton;
    public Button agreeButton;
    public BrowserView browserView;

    public PrivacyPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tabLayout = findViewById(R.id.mTab);
        declineButton = findViewById(R.id.tv_no_use);
        agreeButton = findViewById(R.id.tv_use);
        browserView = findViewById(R.id.browserView);
        browserView.setLifecycleOwner(this);
        declineButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        initTabs();
    }

    @Override
    public boolean onBackPressed() {
        System.exit(0);
        return super.onBackPressed();
    }

    public final void initTabs() {

        // The privacy page is loaded explicitly because the first added tab is selected before the
        // listener below is registered, so no selection callback fires for it.
        browserView.loadUrl(Constant.PRIVACY_AGREEMENT_URL);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.login_privacy_policy));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.login_servic_agreement));
        //Tab切换监听

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the privacy tab because it was added first; every other position,
                // which here can only be 1, loads the service terms.
                if (tab.getPosition() == 0)
                    browserView.loadUrl(Constant.PRIVACY_AGREEMENT_URL);
                else
                    browserView.loadUrl(Constant.SERVICE_TERMS_URL);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Consent is passed to JCollectionAuth and persisted under "user_consent_agreement" before
     * SdkUtil initialises the SDKs. The ratio string is width then height in pixels, e.g. a 1080
     * by 2340 display gives "1080x2340".
     */
    public final void agree() {
        JCollectionAuth.setAuth(getContext(), true);
        UserInfoManager.getKv().encode("user_consent_agreement", true);
        SdkUtil.INSTANCE.ininSdk();
        DeviceInfoBean deviceInfoBean = new DeviceInfoBean()
                .setBrand(EquipmentUtil.getBrand())
                .setSystem("android")
                .setVersion(EquipmentUtil.getSystemVersion())
                .setUuid(DeviceUtils.getUniqueDeviceId())
                .setArchitecture(EquipmentUtil.getArchitecture())
                .setRatio(DensityUtil.getWidthInPx(getContext()) + "x" + DensityUtil.getHeightInPx(getContext()))
                .setTouchs("")
                .setDeviceName(DeviceUtils.getModel());

        String json = new Gson().toJson(deviceInfoBean);
        // The header is registered on the global EasyHttp configuration, so requests sent after
        // this call carry the device JSON.
        EasyConfig.getInstance().addHeader("device_info", json).into();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Declining stores nothing and terminates the whole process with status 0.
        if (v == declineButton) {
            System.exit(0);
        } else if (v == agreeButton) {
            agree();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.privacy_popup;
    }


    @Override
    public int getMaxHeight() {
        // Division runs before multiplication, so results truncate early: a height of 2400 gives
        // 480 * 3 = 1440, and a width of 1080 gives 154 * 5 = 770 rather than 771.
        return ScreenUtils.getAppScreenHeight() / 5 * 3;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getAppScreenWidth() / 7 * 5;
    }

}
