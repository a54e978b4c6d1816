/*
 * Keeps one shared, in-memory set of home-screen sample data as an enum singleton: banner, header,
 * live and recommend lists plus blurred card drawables. initAllData runs the five init steps in
 * turn, and each step appends to its list. clearAllData empties the lists. Because the init steps
 * only add, calling initAllData twice without clearing in between doubles every list. The list
 * getters hand out the live lists, so a caller's changes are seen by every other user of INSTANCE.
 */
package cn.symevia.android.talkmed.test.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.symevia.android.talkmed.R;

import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public enum HomeData {
    INSTANCE;

    private List<BannerBean> bannerList;
    private List<HeadBean> headList;
    private List<LiveBean> liveList;
    private List<RecommendBean> recommendList;
    private List<Drawable> cardArray;
    /**
     * Holds the two image resources that initcardArray turns into blurred cards; getCardBd returns
     * this same array, not a copy.
     */
    private final int[] cardBd = new int[]{R.mipmap.advertise0, R.mipmap.advertise1};


    HomeData() {
        bannerList = new ArrayList<>();
        headList = new ArrayList<>();
        liveList = new ArrayList<>();
        recommendList = new ArrayList<>();
        cardArray = new ArrayList<>();
    }

    /**
     * cardArray is cleared here as well, so initAllData after clearAllData starts from empty lists.
     */
    public HomeData clearAllData() {
        bannerList.clear();
        headList.clear();
        liveList.clear();
        recommendList.clear();
        cardArray.clear();
        return this;
    }

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    /**
     * Copies the cards into a new array of the same size, so replacing entries in the result
     * leaves cardArray unchanged. With no cards loaded, the array is empty.
     */
    public Drawable[] getCardArray() {
        Drawable[] resources = new Drawable[cardArray.size()];
        for (int i = 0; i < cardArray.size(); i++) {
            resources[i] = cardArray.get(i);
        }
        return resources;
    }

    public int[] getCardBd() {
        return cardBd;
    }

    /**
     * Returns the live cardArray list itself, unlike getCardArray.
     */
    public List<Drawable> getCardList() {
        Drawable[] resources = new Drawable[cardArray.size()];
        for (int i = 0; i < cardArray.size(); i++) {
            resources[i] = cardArray.get(i);
        }
        return cardArray;
    }

    public List<HeadBean> getHeadList() {
        return headList;
    }

    public List<LiveBean> getLiveList() {
        return liveList;
    }

    public List<RecommendBean> getRecommendList() {
        return recommendList;
    }

    public HomeData initAllData() {
        initBannerData()
                .initHeadData()
                .initLiveData()
                .initRecommendData()
                .initcardArray()
        ;
        return this;
    }

    public HomeData initBannerData() {
        bannerList.add(new BannerBean(0, R.mipmap.advertise0));
        bannerList.add(new BannerBean(1, R.mipmap.advertise1));
        bannerList.add(new BannerBean(2, R.mipmap.advertise2));
        return this;
    }

    public HomeData initHeadData() {
        headList.add(new HeadBean(1, "学术资讯", R.drawable.ic_head1));
        headList.add(new HeadBean(2, "业内资讯", R.drawable.ic_head2));
        headList.add(new HeadBean(3, "拓麦相关", R.drawable.ic_head3));
        headList.add(new HeadBean(4, "疫情要闻", R.drawable.ic_head4));
        headList.add(new HeadBean(5, "医学公式", R.drawable.ic_head5));
        headList.add(new HeadBean(6, "医学公式", R.drawable.ic_head5));
        return this;
    }

    public HomeData initLiveData() {
        for (int i = 0; i < 2; i++) {
            liveList.add(new LiveBean(R.mipmap.live, "东北肿瘤影像高峰论坛" + i, "某某某 上海中山医院", "11月1日 13:00"));
        }
        return this;
    }

    public HomeData initRecommendData() {
        for (int i = 0; i < 10; i++) {
            // The flag is true for even i, so items 0, 2, 4, 6 and 8 get true and the other five
            // get false.
            recommendList.add(new RecommendBean(i, R.mipmap.recommand, "张三", i % 2 == 0));
        }
        return this;
    }

    public HomeData initcardArray() {
        for (int i = 0; i < cardBd.length; i++) {
            Bitmap bitmap = ImageUtils.getBitmap(cardBd[i]);
            bitmap = ImageUtils.fastBlur(bitmap, 0.1f, 5.0f);
            // Inserts at index i instead of appending. On an empty list this is the same as
            // appending, but if cards are already present the new ones go in front of them: a
            // second run without clearing yields new0, new1, old0, old1.
            cardArray.add(i, ImageUtils.bitmap2Drawable(bitmap));
        }
        return this;
    }
}
