/*
 * Fragment hosted by CopyActivity that only inflates the copy_fragment layout; its view and data
 * hooks do nothing.
 */
package cn.symevia.android.talkmed.ui.fragment;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppFragment;
import cn.symevia.android.talkmed.ui.activity.CopyActivity;

public final class CopyFragment extends AppFragment<CopyActivity> {

    public static CopyFragment newInstance() {
        return new CopyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.copy_fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
