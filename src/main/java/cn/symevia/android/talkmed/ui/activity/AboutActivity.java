/*
 * Shows the about screen: initView looks up the version text view and tints the navigation bar,
 * then initData fills in a fixed version string.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.widget.TextView;

import androidx.annotation.RequiresApi;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;

import com.blankj.utilcode.util.BarUtils;

public final class AboutActivity extends AppActivity {
    public TextView versionView;

    @Override
    public int getLayoutId() {
        return R.layout.about_activity;
    }

    /**
     * Context.getColor(int) needs API 23, hence the annotation.
     */
    @Override
    @RequiresApi(api = 23)
    public void initView() {
        versionView = findViewById(R.id.tv_version);


        BarUtils.setNavBarColor(this, getColor(R.color.metting_fragment_bg));
    }

    @Override
    public void initData() {
        versionView.setText("v5.6.4");
    }
}
