/*
 * Plain screen that only shows the activity_statrt layout; its view and data setup do nothing.
 */
package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;

public class StartActivity extends AppActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_statrt;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }
}
