/*
 * Drives an auto-scrolling banner carousel on a MainViewPager with an optional page indicator.
 * initUI binds a MainViewPagerAdapter, positions the pager and starts a self-reposting runnable on
 * the supplied Handler that moves one page every scrollDelayTime ms. A touch down on the pager
 * stops the loop and a touch up restarts it. With more than one banner the adapter reports
 * Integer.MAX_VALUE pages and maps each position back to a banner by modulo, so the list seems
 * endless.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.widget.BannerInterface;
import cn.symevia.android.talkmed.old.widget.InfiniteIconPageIndicator;
import cn.symevia.android.talkmed.old.widget.InfinitePagerAdapter;
import cn.symevia.android.talkmed.old.widget.MainViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;

public class MarqueeUtils {

    private MainViewPagerAdapter pagerAdapter;
    /**
     * Shared by the page listener, which records user swipes, and the runnable, which increments
     * it, so auto scroll carries on from wherever the user stopped.
     */
    private int currentPosition;
    private MainViewPager pager;
    private boolean canscroll;
    private Handler handler;
    private InfiniteIconPageIndicator indicator;
    private int iconResId;

    public MarqueeUtils(Handler handler) {
        this.handler = handler;
    }


    /**
     * Can be called again with new data; the previous adapter is emptied and the loop is restarted
     * rather than doubled.
     */
    public <T extends BannerInterface> void initUI(Activity activity,
                                                   MainViewPager vpAds1,
                                                   List<T> bannerEntities,
                                                   InfiniteIconPageIndicator indicatorAds,
                                                   View toLift, int iconResId) {
        pager = vpAds1;
        pager.setRefreshWidget(toLift);
        this.indicator = indicatorAds;
        this.iconResId = iconResId;
        pager.setScrollDurationFactor(2);
        // Drops the old adapter's list and context before replacing it, so its pages stop
        // inflating.
        if (pagerAdapter != null) {
            pagerAdapter.destory();
        }
        pager.setDownUpListener(new MainViewPager.OnDownUpListener() {
            @Override
            public void onDownEvent() {
                stopAutoScroll();
            }

            @Override
            public void onUpEvent() {
                startAutoScroll();
            }
        });
        pagerAdapter = new MainViewPagerAdapter(activity, bannerEntities);
        pager.setAdapter(pagerAdapter);
        if (indicatorAds != null) {
            indicator.setViewPager(pager);
            if (bannerEntities.size() > 1) {
                indicator.setVisibility(View.VISIBLE);
                // Starting far from zero lets the user swipe backwards, and a multiple of the list
                // size keeps the first banner in front: 3 banners start at 30000, and 30000 % 3 is
                // 0.
                currentPosition = bannerEntities.size() * 10000;
            } else {
                indicator.setVisibility(View.GONE);
                currentPosition = 0;
            }
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // Without an indicator, this method resets neither currentPosition nor the pager's
            // current item.
            pager.setCurrentItem(currentPosition);
        }
        // Removing first makes sure only one marquee callback is pending on the handler.
        stopAutoScroll();
        startAutoScroll();
    }

    public boolean isCanscroll() {
        return canscroll;
    }

    public void setCanscroll(boolean canscroll) {
        this.canscroll = canscroll;
    }

    /**
     * Delay between automatic page moves, in milliseconds.
     */
    private int scrollDelayTime = 3000;
    private Runnable marqueeRunnable = new Runnable() {

        @Override
        public void run() {
            currentPosition++;
            // Ends the loop once past the last page. With one banner it moves from 0 to 1 and
            // stops on the next run; with none it stops at once; with Integer.MAX_VALUE pages it
            // practically never stops.
            if (currentPosition > pagerAdapter.getCount()) {
                return;
            }
            pager.setCurrentItem(currentPosition, true);
            // Re-posts itself, so the loop continues until stopAutoScroll removes it or the bound
            // above is passed.
            startAutoScroll();
        }
    };

    public void startAutoScroll() {
        handler.postDelayed(marqueeRunnable, scrollDelayTime);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(marqueeRunnable);
    }

    public class MainViewPagerAdapter<T extends BannerInterface> extends PagerAdapter implements InfinitePagerAdapter {

        private Context mContext;
        private List<T> mPaths;

        public MainViewPagerAdapter(Context mContext, List<T> mPaths) {
            this.mContext = mContext;
            this.mPaths = mPaths;
        }

        /**
         * Leaves the adapter with no data and no context, so getCount returns 0 and
         * instantiateItem returns null.
         */
        public void destory() {
            mContext = null;
            mPaths = Collections.emptyList();
        }

        @Override
        public int getCount() {
            if (mPaths.size() > 1) {
                return Integer.MAX_VALUE;
            } else if (mPaths.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mContext == null) {
                return null;
            }
            View inflate = View.inflate(mContext, R.layout.row_main_bannner, null);
            ImageView rowImg = (ImageView) inflate.findViewById(R.id.row_img);
            TextView rowTittle = (TextView) inflate.findViewById(R.id.row_tittle);
            // Maps a virtual position to a banner index; with 3 banners, position 30004 gives
            // 30004 % 3 = 1.
            final int newIcon = position % pagerAdapter.getIndicatorCount();
            final T entity = mPaths.get(newIcon);

            Glide.with(mContext).load(entity.getShowUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(rowImg);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity != null) {
                        ActionUtil.analysisAction(mContext, entity.getAction());
                    }
                }
            });

            rowTittle.setText(entity.getTitle());

            container.addView(inflate, 0);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getIconResId(int index) {
            // Every indicator slot uses the one icon passed to initUI.
            return iconResId;
        }

        /**
         * Never returns 0, so the modulo in instantiateItem cannot divide by zero.
         */
        @Override
        public int getIndicatorCount() {
            if (mPaths.size() > 1) {
                return mPaths.size();
            }
            return 1;
        }

    }
}
