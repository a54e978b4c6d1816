/*
 * Puts several widgets on one screen: two image views loaded from the same drawable, one cropped
 * to a circle and one with rounded corners. It also has a countdown view that starts on tap after
 * a toast, and a switch whose new state appears in a toast. initView binds the views and their
 * listeners before initData loads the images.
 */
package cn.symevia.android.talkmed.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.TitleBarFragment;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SwitchButton;

/**
 *    desc   : 发现界面
 */
public final class FindFragment extends TitleBarFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    private ImageView circleImage;
    private ImageView cornerImage;

    private SwitchButton switchButton;
    private CountdownView countdownView;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public boolean isImmersionBarEnabled() {
        // Inverts the base class setting, so the immersion bar is enabled here exactly when the
        // base class default is disabled.
        return !super.isImmersionBarEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public void initView() {
        circleImage = findViewById(R.id.iv_find_circle);
        cornerImage = findViewById(R.id.iv_find_corner);
        countdownView = findViewById(R.id.cv_find_countdown);
        switchButton = findViewById(R.id.sb_find_switch);

        setOnClickListener(countdownView);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {

        // The center crop runs before the circle or corner transform, so the image first fills the
        // view and the shape is then cut from that result.
        GlideApp.with(this)
                .load(R.drawable.update_app_top_bg)
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(circleImage);

        GlideApp.with(this)
                .load(R.drawable.update_app_top_bg)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources()
                        .getDimension(R.dimen.dp_10))))
                .into(cornerImage);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            toast(R.string.common_code_send_hint);
            countdownView.start();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Shows the new checked state as a toast each time the switch changes.
        toast(checked);
    }
}
