/*
 * Shows the environment_activity layout with no view setup, and on data initialization reads the
 * integer stored under "interface_environment" in the user-info MMKV store, defaulting to 0.
 */
package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.manager.UserInfoManager;

public class EnvironmentActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.environment_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        UserInfoManager.getMmkv().decodeInt("interface_environment", 0);
    }
}
