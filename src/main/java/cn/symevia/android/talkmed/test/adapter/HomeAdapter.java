/*
 * Builds a multi-type home feed in which each HomeBean's type picks one of nine holder kinds, and
 * any other type throws when its holder is created. Holders for the banner, live, card, course,
 * head and recommend rows inflate their own layouts and set up carousels or inner lists on bind,
 * using the adapter's LifecycleOwner for the carousels. Spacing for inner lists comes from
 * applyDecoration, which measures a list after layout and picks a decoration by row type;
 * per-holder flags make sure it is added once per holder. Course rows fill their inner list with
 * randomly chosen sample courses, and the second card kind crossfades a background image as its
 * pager turns.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.test.bean.CardPageBean;
import cn.symevia.android.talkmed.test.bean.CoursesBean;
import cn.symevia.android.talkmed.test.bean.HomeBean;
import cn.symevia.android.talkmed.test.bean.HomeData;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.widget.InnerItemDecoration;
import cn.symevia.android.talkmed.widget.RoundImageView;
import cn.symevia.android.talkmed.widget.banner.CardAdapter;
import cn.symevia.android.talkmed.widget.datetimepicker.RecommendDecoration;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeView;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeAdapter extends AppAdapter<HomeBean> {

    /**
     * Passed to the carousels so they follow the host's lifecycle; inner holders read it through
     * the static getLifecycleOwner helper.
     */
    public final LifecycleOwner lifecycleOwner;

    public HomeAdapter(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * 轮播图
     */
    public static final int TYPE_BANNER = 0;

    public static final int TYPE_HEAD = 1;

    public static final int TYPE_LIVE = 2;

    /**
     * 推荐
     */
    public static final int TYPE_RECOMMEND = 3;

    /**
     * 精品课程
     */
    public static final int TYPE_COURSES_FINE = 4;

    /**
     * 公开课
     */
    public static final int TYPE_COURSES_PUBLIC = 5;


    /**
     * 我猜
     */
    public static final int TYPE_COURSES_GUESS = 6;

    public static final int TYPE_CARD_1 = 7;

    public static final int TYPE_CARD_2 = 8;

    @Override
    public int getItemViewType(int position) {
        // The bean's own type is used directly as the view type, so it must be one of the TYPE_
        // constants, or onCreateViewHolder throws.
        return getData().get(position).getType();
    }

    @NonNull
    @Override
    public AppAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_BANNER:
                return new BannerViewHolder();
            case TYPE_HEAD:
                return new HeadViewHolder();
            case TYPE_LIVE:
                return new LiveViewHolder();
            case TYPE_RECOMMEND:
                return new RecommendViewHolder();
            case TYPE_COURSES_FINE:
                // All three course kinds share one holder class and layout; the view type is kept
                // in the holder to choose the title and the number of courses.
                return new CoursesHolder( viewType);
            case TYPE_COURSES_PUBLIC:
                return new CoursesHolder( viewType);
            case TYPE_COURSES_GUESS:
                return new CoursesHolder( viewType);
            case TYPE_CARD_1:
                // The two card kinds inflate different layouts into the same holder class, which
                // then branches on cardType.
                View convertView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_card1,parent,false);
                return new CardHolder(viewType,convertView1);
            case TYPE_CARD_2:
                View convertView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_card2,parent,false);
                return new CardHolder(viewType,convertView2);
        }
        throw new IllegalArgumentException("are you ok?");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removing the animator turns off RecyclerView's default change animations for every row
        // of this list.
        recyclerView.setItemAnimator(null);
    }

    /**
     * 按类型给列表添加间距装饰
     * @param recyclerView
     * @param type
     */
    public final void applyDecoration(RecyclerView recyclerView,int type){
        // Posted so the list and its first child have been measured; before layout, widths and
        // heights would read 0.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int width = recyclerView.getWidth();
                int height=recyclerView.getMeasuredHeight();
                int itemWidth=0,itemHeight=0;
                // getChildAt(0) returns null when no child is laid out, and the layout manager may
                // be null; either case throws here, the exception is caught, and both item sizes
                // stay 0 for the decoration.
                try {
                    itemWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                    itemHeight=recyclerView.getLayoutManager().getChildAt(0).getHeight();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }

                // Only the head, recommend and fine-course types add a decoration; any other type
                // adds nothing.
                if (type==TYPE_HEAD){
                    recyclerView.addItemDecoration(new InnerItemDecoration(SizeUtils.dp2px(20),height,width,itemHeight,itemWidth,5));
                }else if (type==TYPE_RECOMMEND){
                    recyclerView.addItemDecoration(new RecommendDecoration(getContext(),width,itemWidth));

                }else if (type==TYPE_COURSES_FINE){
                    new StringBuilder().append(width).append("/").append(height).append(":").append(itemWidth).append("/").append(itemHeight);
                    recyclerView.addItemDecoration(new InnerItemDecoration(SizeUtils.dp2px(15),height,width,itemHeight,itemWidth,2));
                }
            }
        });
    }

    //卡片 视图

    public List<CardPageBean> cardPages = new ArrayList<>();


    public void clearCards(){
        cardPages.clear();
    }

    /**
     * Appends two entries on each call without clearing, so calling it twice gives four;
     * clearCards empties the list first.
     */
    public void loadCards(){
        cardPages.add(new CardPageBean(R.mipmap.advertise0,"科学控糖 . 出奇治肾"));
        cardPages.add(new CardPageBean(R.mipmap.advertise1,"科学控糖 . 出奇治肾"));
    }

    /**
     * 卡片 holder
     */
    public final class CardHolder extends AppAdapter<?>.ViewHolder{

        public BannerViewPager<CourseApi.Items> banner;

        /**
         * Index of the page shown before the latest change; it is used as the start drawable of
         * the crossfade and then set to the new page.
         */
        public int selectedPage=0;

        /**
         * Registration happens once per holder, because onBindView runs again each time the holder
         * is reused and every registration would add another callback.
         */
        private boolean pageCallbackRegistered = false;

        public final int cardType;

        public final ShapeRelativeLayout rootLayout;
        public final RoundImageView monolayerImage;
        public final ShapeView grayMask;
        public final TextView headView;
        public final ImageView moreIcon;
        public final ImageView image;
        public CardHolder(int cardType,View view) {
            super(view);
            this.cardType = cardType;
            rootLayout = findViewById(R.id.rl_card);
            monolayerImage = findViewById(R.id.iv_monolayer);
            grayMask = findViewById(R.id.iv_gray);
            headView = findViewById(R.id.tv_head);
            moreIcon = findViewById(R.id.iv_more);
            image = findViewById(R.id.iv_img);
            // Only the second card layout is searched for a banner; for the first card kind it
            // stays null, and that branch never touches it.
            if (cardType == TYPE_CARD_2) {
                banner = findViewById(R.id.banner);
            }
            SizeUtil.setViewHeight16x9(rootLayout);
        }

        @Override
        public void onBindView(int position) {
            // The more icon is hidden for the first card kind and shown for the second.
            moreIcon.setVisibility(cardType==TYPE_CARD_1? View.GONE: View.VISIBLE);

            if (cardType==TYPE_CARD_1){

                int[] ints=new int[]{getColor(R.color.home_card_1),getColor(R.color.home_card_1_end)};
                rootLayout.getShapeDrawableBuilder().setSolidGradientColors(ints).intoBackground();
                SizeUtil.setViewHeight16x9(image);
                headView.setText("病例讨论");
            }else if (cardType==TYPE_CARD_2){
                rootLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).setRadius(5).intoBackground();
                if (!pageCallbackRegistered) {
                pageCallbackRegistered = true;
                banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Crossfades from the previous page's drawable to the new page's, both
                        // taken from HomeData's card list by page index, so that list needs an
                        // entry for every page position.
                        TransitionDrawable transitionDrawable=new TransitionDrawable(new Drawable[]{HomeData.INSTANCE.getCardList().get(selectedPage), HomeData.INSTANCE.getCardList().get(position)});
                        // 动画效果持续的时间
                        transitionDrawable.startTransition(500);
                        monolayerImage.setImageDrawable(transitionDrawable);
                        selectedPage=position;
                    }
                });
                }

                banner.post(new Runnable() {
                    @Override
                    public void run() {
                        int w=banner.getWidth();
                        // With w of 1080px and 145dp converting to 435px, space is (1080-870)/4=52
                        // with integer division, and the second reveal width becomes 540-52=488.
                        int space=(w-SizeUtils.dp2px(145)*2)/4;
                        // Set up only after layout, because the reveal width depends on the
                        // measured banner width; create runs on every bind with a new CardAdapter,
                        // and tapping a page shows its position in a toast.
                        banner.setLifecycleRegistry(getLifecycleOwner(HomeAdapter.this).getLifecycle()).setPageStyle(2).setPageMargin(SizeUtils.dp2px(0)).setRevealWidth(0,w/2-space).setAdapter(new CardAdapter(getContext())).setOnPageClickListener(new BannerViewPager.OnPageClickListener(){

                            @Override
                            public void onPageClick(View v, int position) {
                                ToastUtils.show(position);
                            }
                        }).create(null);
                    }
                });
                grayMask.setVisibility(View.VISIBLE);
                monolayerImage.setVisibility(View.VISIBLE);
                // Each bind resets the background image to the first card drawable, with no
                // transition.
                monolayerImage.setImageDrawable(HomeData.INSTANCE.getCardList().get(0));
                headView.setText("专题推荐");
            }
        }
    }

    public final class CoursesHolder extends AppAdapter<?>.ViewHolder{

        public final RelativeLayout titleLayout;
        public TextView titleView;
        public final RecyclerView recyclerView;
        public HomeCourseAdapter courseAdapter;

        public TextView moreView;

        public int courseType;

        public boolean loaded = false;

        public CoursesHolder( int type) {
            super(R.layout.home_fragment_fine_course);
            this.courseType = type;
            titleLayout = findViewById(R.id.rl_title);
            titleView =findViewById(R.id.tv_title);
            recyclerView = findViewById(R.id.recy);
            moreView = findViewById(R.id.tv_right);
        }

        @Override
        public void onBindView(int position) {
            titleLayout.setVisibility(View.VISIBLE);
            // All setup runs after layout because HomeCourseAdapter receives the measured list
            // width; every bind makes a new inner adapter with fresh random courses.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int w = recyclerView.getWidth();
                    // The guess row shows 4 courses; the fine and public rows show 2.
                    courseAdapter = new HomeCourseAdapter(getHomeAdapter().getContext(),randomCourses(courseType==TYPE_COURSES_GUESS?4:2),w);
                    courseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            ToastUtils.show(position);
                        }
                    });
                    recyclerView.setAdapter(courseAdapter);

                    // courseType is fixed per holder, so a title set on the first bind stays
                    // correct later, while adding the decoration again on every bind would stack
                    // spacing.
                    if(!loaded){
                        loaded = true;
                        // All three course kinds use the fine-course decoration, with 15dp
                        // spacing.
                        applyDecoration(recyclerView, TYPE_COURSES_FINE);
                        if (TYPE_COURSES_FINE==courseType){
                            titleView.setText("精品课程");

                        }else if (TYPE_COURSES_PUBLIC==courseType){
                            titleView.setText("公开课推荐");

                        } else if (TYPE_COURSES_GUESS==courseType){
                            titleView.setText("猜你喜欢");
                        }
                    }

                }
            });

        }

        /**
         * Each pick draws from the four sample beans, so duplicates are possible and the list
         * holds the same bean objects rather than copies; a count of 0 gives an empty list.
         */
        public List<CoursesBean> randomCourses(int count){
            List<CoursesBean> bases=new ArrayList<>();
            List<CoursesBean> courses=new ArrayList<>();
            int[] icons=new int[]{R.mipmap.offers,R.mipmap.gold_medal,R.mipmap.gold_medal,R.mipmap.gold_medal};
            String[] labels=new String[]{"限时优惠","金牌学院","金牌学院","金牌学院",};
            bases.add(new CoursesBean(0,icons,labels,299,0,"30人学习"));
            bases.add(new CoursesBean(1,icons,labels,299,499,"30人学习"));
            bases.add(new CoursesBean(2,icons,labels,0,0,"1k人学习"));
            bases.add(new CoursesBean(3,icons,labels,0,0,"1k人学习"));
            for (int i = 0; i < count; i++) {
                courses.add(bases.get(new Random().nextInt(4)));
            }
            return courses;
        }

        final HomeAdapter getHomeAdapter() {
            return HomeAdapter.this;
        }
    }

    /**
     * 直播课 holder
     */
    public final class LiveViewHolder extends AppAdapter<?>.ViewHolder{
        public final ImageView nextButton;

        public final Banner banner;

        public LiveViewHolder() {
            super(R.layout.home_fragment_live);
            banner = findViewById(R.id.banner);
            nextButton = findViewById(R.id.iv_next);
        }

        @Override
        public void onBindView(int position) {
            // Each bind applies the lifecycle observer, rounded corners, page margin transformer
            // and click toast to the same Banner again.
            banner.addBannerLifecycleObserver(getLifecycleOwner(HomeAdapter.this))
                    .setBannerRound(SizeUtils.dp2px(5))
                    .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15)))
                    .setOnBannerListener(new OnBannerListener(){

                        @Override
                        public void OnBannerClick(Object data, int position) {
                            ToastUtils.show(position);
                        }
                    });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int c = banner.getRealCount();
                    int cip=banner.getCurrentItem();
                    // Moves forward one page while the current item is below the real count,
                    // otherwise to c+1: with c of 3, item 1 goes to 2 and item 3 goes to 4.
                    banner.setCurrentItem(cip<c?cip+1:c+1);
                }
            });
        }
    }

    /**
     * 推荐 holder
     */
    public final class RecommendViewHolder extends AppAdapter<?>.ViewHolder{

        public final RecyclerView recyclerView;

        public boolean bbb=false;

        public RecommendViewHolder() {
            super(R.layout.home_fragment_recommend);
            recyclerView = findViewById(R.id.recy);
        }

        /**
         * Binding leaves this row unchanged.
         */
        @Override
        public void onBindView(int position) {

        }
    }

    public final class HeadViewHolder extends AppAdapter<?>.ViewHolder{

        public final RecyclerView recyclerView;
        public HeadViewHolder() {
            super(R.layout.home_fragment_head);
            recyclerView = findViewById(R.id.recy_head);
        }

        public boolean bbb=false;

        @Override
        public void onBindView(int position) {
            // The head list's 20dp decoration is added on the first bind only, since holders are
            // reused and decorations accumulate.
            if (!bbb)
            {
                bbb=true;

                applyDecoration(recyclerView, TYPE_HEAD);
            }
        }

    }

    /**
     * 轮播图 holder
     */
    public final class BannerViewHolder extends AppAdapter<?>.ViewHolder{

        public final Banner banner;

        public final LinearLayout bannerLayout;
        public BannerViewHolder() {
            super(R.layout.banner_fragment_commen_live);
            banner = findViewById(R.id.banner);
            bannerLayout = findViewById(R.id.ll_banner);
        }

        @Override
        public void onBindView(int position) {

            // Sets up the main carousel with a centered circle indicator in the primary color;
            // tapping a page shows its position in a toast.
            banner.addBannerLifecycleObserver(getLifecycleOwner(HomeAdapter.this))
                  .setBannerRound(SizeUtils.dp2px(5))
                    .setIndicator(new CircleIndicator(getContext()))
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15)))
                    .setIndicatorSelectedColor(getColor(R.color.colorPrimary))
                    .setOnBannerListener(new OnBannerListener(){

                        @Override
                        public void OnBannerClick(Object data, int position) {
                            ToastUtils.show(position);
                        }
                    });
            SizeUtil.setViewHeight16x9(bannerLayout);

        }
    }


    /**
     * Static access to the owner, called by inner holders as getLifecycleOwner(HomeAdapter.this).
     */
    public static LifecycleOwner getLifecycleOwner(HomeAdapter adapter) {
        return adapter.lifecycleOwner;
    }

    /**
     * Static form of applyDecoration for a given adapter.
     */
    public static void applyDecorationTo(HomeAdapter adapter, RecyclerView recyclerView, int type) {
        adapter.applyDecoration( recyclerView,  type);
    }
}
