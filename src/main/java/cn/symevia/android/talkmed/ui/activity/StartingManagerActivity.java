/*
 * Settings screen with one switch that turns the self-starting preference on or off, stored under
 * user_self_starting in UserInfoManager's MMKV store.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.widget.CompoundButton;
import android.widget.Switch;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.manager.UserInfoManager;

public class StartingManagerActivity extends AppActivity {
    private Switch switchView;
    @Override
    public int getLayoutId() {
        return R.layout.starting_manager_activity;
    }

    @Override
    public void initView() {
        switchView = findViewById(R.id.mSwitch);
        // An unset preference reads as true, so the switch starts on. The checked state is set
        // before the listener is attached, so the initial value is not written back.
        boolean isChecked = UserInfoManager.getMmkv().decodeBool("user_self_starting",true);
        switchView.setChecked(isChecked);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved immediately, with no separate save step.
                UserInfoManager.getMmkv().encode("user_self_starting",isChecked);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

}
