/*
 * Screen that only inflates copy_activity. Its initView and initData are empty, so it has no
 * behaviour beyond the layout.
 */
package cn.symevia.android.talkmed.ui.activity;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;

public final class CopyActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }
}
