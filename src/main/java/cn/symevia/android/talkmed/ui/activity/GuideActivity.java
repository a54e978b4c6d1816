/*
 * Runs the onboarding pager: a ViewPager2 filled by GuideAdapter, with a circle indicator tied to
 * it. A page-change callback, registered in initData and unregistered in onDestroy, watches for
 * the pager to settle on the last page. When it does, the indicator is hidden and a completion
 * button appears with a looping pulse. Dragging away from the last page reverses that. Clicking
 * the button opens the home screen and finishes this activity.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.adapter.GuideAdapter;

import com.gyf.immersionbar.ImmersionBar;

import me.relex.circleindicator.CircleIndicator3;

/**
 *    desc   : 应用引导页
 */
public final class GuideActivity extends AppActivity {

    public ViewPager2 pager;
    public CircleIndicator3 indicator;
    public View completeButton;

    public GuideAdapter adapter;

    @Override
    public void initData() {
        adapter = new GuideAdapter(this);
        pager.setAdapter(adapter);
        // The callback reads pager, adapter, indicator and completeButton, so it is registered
        // only after all of them are set.
        pager.registerOnPageChangeCallback(pageCallback);
        indicator.setViewPager(pager);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The only view routed here is completeButton, so this check gates the single action.
        if (view == completeButton) {
            HomeActivity.start(getContext());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the pager from calling into this destroyed activity's views.
        pager.unregisterOnPageChangeCallback(pageCallback);
    }

    public final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Only SCROLL_STATE_IDLE acts, so the button and indicator switch after a swipe
            // settles rather than midway through it.
            switch (state) {
                case ViewPager2.SCROLL_STATE_IDLE:
                    // For example, with three guide pages the last page is item 2 (count 3 minus
                    // 1).
                    boolean last = pager.getCurrentItem() == adapter.getCount() - 1;
                    indicator.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
                    completeButton.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
                    if (last) {
                        // 给完成按钮设置一个循环缩放动画
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        // The button scales from 1 to 1.1 about its centre over 350 ms, then
                        // reverses, and repeats until clearAnimation stops it.
                        scaleAnimation.setDuration(350);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setRepeatCount(Animation.INFINITE);
                        completeButton.startAnimation(scaleAnimation);
                    }
                    break;
                case ViewPager2.SCROLL_STATE_DRAGGING:
                case ViewPager2.SCROLL_STATE_SETTLING:
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 在最后一页继续滑动时，恢复指示器并隐藏完成按钮
            if (pager.getCurrentItem() == adapter.getCount() - 1 && positionOffsetPixels > 0) {
                indicator.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.INVISIBLE);
                completeButton.clearAnimation();
            }
        }
    };

    @Override
    public void initView() {
        pager = findViewById(R.id.vp_guide_pager);
        indicator = findViewById(R.id.cv_guide_indicator);
        completeButton = findViewById(R.id.btn_guide_complete);

        // Routes clicks on completeButton to onClick.
        setOnClickListener(completeButton);
    }

    @NonNull
    @Override
    public ImmersionBar getImmersionBar() {
        // Keeps the base immersion bar settings and sets the navigation bar colour to white.
        return super.getImmersionBar()
                .navigationBarColor(R.color.white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

}
