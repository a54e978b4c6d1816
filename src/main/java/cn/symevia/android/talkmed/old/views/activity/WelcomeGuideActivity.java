/*
 * Builds a three-page swipe guide in code rather than from a layout. Each drawable in PAGES
 * becomes a full-screen, centre-cropped image page, and only the last page gets a button. The
 * pages go to GuideViewPagerAdapter inside a ViewPager, which is the whole content view. Tapping
 * the button runs enter, which clears the first-open preference, opens MainActivity and closes the
 * guide.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.GuideViewPagerAdapter;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

/**
 * First-launch guide: three swipeable pages; the last one's button marks the first open as done
 * and opens MainActivity.
 */
public class WelcomeGuideActivity extends AppCompatActivity {

    /**
     * Order here is page order, and the button goes on whichever drawable is last, so adding or
     * removing entries moves it.
     */
    public static final int[] PAGES = {R.drawable.guide_1_bg, R.drawable.guide_2_bg, R.drawable.guide_3_bg};

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeGuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < PAGES.length; i++) {
            FrameLayout page = new FrameLayout(this);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(PAGES[i]);
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Only the final index gets the button; with three pages that is i == 2.
            if (i == PAGES.length - 1) {
                Button enter = new Button(this);
                enter.setText("立即体验");
                enter.setOnClickListener(v -> enter());
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                // Converts 48 dp to pixels; at density 3.0 the button sits 144 px above the bottom
                // edge.
                lp.bottomMargin = (int) (48 * getResources().getDisplayMetrics().density);
                page.addView(enter, lp);
            }
            pages.add(page);
        }
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new GuideViewPagerAdapter(pages));
        setContentView(pager);
    }

    public void enter() {
        // The flag is written before MainActivity starts, and finish() keeps Back from returning
        // to the guide.
        PreferencesFactory.getsConstantPreferences().setIsFirstOpen(false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
