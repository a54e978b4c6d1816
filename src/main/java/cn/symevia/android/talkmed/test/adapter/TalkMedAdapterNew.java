/*
 * Renders a feed of modules in a RecyclerView, one CourseApi.Bean per row, where each bean's
 * layout string picks the row's view type through LAYOUT_TYPES and onCreateViewHolder builds the
 * matching holder from holderFactories, filled in the constructor. Most holders prepend a shared
 * header view when created, then on each bind call bindItemLayout to set the row's top and bottom
 * margins from its neighbours' layouts and fill that header. After that they push the bean's items
 * into a nested list, banner or pager. Decorations for nested lists are added once per holder,
 * mostly posted so sizes are measured first. Clicks end in ActionUtil.startAction or the optional
 * TalkmedCall callback, and the public spacing fields are read at bind time.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;
import cn.symevia.android.talkmed.http.api.CelebrityDetailApi;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.test.TalkmedCall;
import cn.symevia.android.talkmed.ui.ImageAdapter;
import cn.symevia.android.talkmed.ui.adapter.AssistUtilityAdapter;
import cn.symevia.android.talkmed.ui.adapter.FocusAdapter;
import cn.symevia.android.talkmed.ui.adapter.FollowVerticalAdapter;
import cn.symevia.android.talkmed.ui.adapter.NoticeTextAdapter;
import cn.symevia.android.talkmed.ui.adapter.NoticeTextImgAdapter;
import cn.symevia.android.talkmed.ui.adapter.SearchItemAdapter;
import cn.symevia.android.talkmed.ui.adapter.SearchSpeakerAdapter;
import cn.symevia.android.talkmed.ui.adapter.WebViewAdapter;
import cn.symevia.android.talkmed.util.ActionUtil;
import cn.symevia.android.talkmed.util.FastBlurUtil;
import cn.symevia.android.talkmed.util.LayoutUtils;
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.widget.InnerItemDecoration;
import cn.symevia.android.talkmed.widget.MyLayoutManager;
import cn.symevia.android.talkmed.widget.banner.CardAdapter;
import cn.symevia.android.talkmed.widget.datetimepicker.RecommendDecoration;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.to.aboomy.pager2banner.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import okhttp3.Call;

/**
 * The data list holds one bean per module row. Each bean carries a layout string, an optional
 * header, and a data block whose items fill the row's nested view.
 */
public class TalkMedAdapterNew extends AppAdapter<CourseApi.Bean> {

    /**
     * Optional receiver for read, follow and focus events from nested rows. Every use is guarded
     * by a null check, so leaving it unset only drops those events.
     */
    private TalkmedCall callback;
    public int courseSpacing = 15;
    public int newsSpacing = 15;
    /**
     * Measured in dp and converted with dp2px in bindItemLayout. It is used only for position 0
     * and only while firstTopMarginEnabled is true.
     */
    public int firstTopMargin = 0; //第一个页面上边框
    /**
     * Measured in dp. bindItemLayout uses it, through getDefaultSpacing, as the fallback top and
     * bottom margin of a row.
     */
    public int defaultSpacing = 15;
    /**
     * Measured in dp. It becomes the bottom margin under a header, and only when that header is
     * present and not hidden.
     */
    public int headerBottomMargin = 15;
    /**
     * Unlike the dp fields above, this value goes into outRect.top with no dp2px conversion, so it
     * is in pixels. The news decoration reads it each time offsets are computed, so a new value
     * shows on the next layout pass.
     */
    private int newsTopSpacing = 0;
    /**
     * Read only when a MeetingHolder creates its adapter, which happens inside the holder's
     * constructor. A change therefore affects holders created afterwards, not ones already built.
     */
    private boolean meetingFlag = false;
    /**
     * When true, row 0 takes firstTopMargin as its top margin, and this takes precedence over
     * every other top-margin rule in bindItemLayout.
     */
    public boolean firstTopMarginEnabled = false;
    /**
     * When true, every row after the first gets a zero top margin if its layout equals the
     * previous row's, or the default spacing if it differs. This replaces the 10 dp rule for
     * news_menu and web_component.
     */
    public boolean groupSpacingEnabled = false;

    /**
     * Maps a view type to a supplier of a fresh holder. The map is public and mutable, and
     * registerViewHolders fills it from the constructor, so a type that has been removed or
     * replaced changes what onCreateViewHolder builds.
     */
    public Map<Integer, Supplier<ViewHolder>> holderFactories = new HashMap<>();

    /**
     * Factories are registered here, so the adapter can create holders as soon as it is
     * constructed.
     */
    public TalkMedAdapterNew(@NonNull Context context) {
        super(context);
        registerViewHolders();
    }

    /**
     * Computed once when the class is initialised, so it uses the screen density at that moment.
     * It serves as the spacing unit of most decorations and of the banner margins.
     */
    private static final int ITEM_SPACING = SizeUtils.dp2px(15);
    /**
     * These values are the RecyclerView view types. Each must appear both as a value in
     * LAYOUT_TYPES and as a key in holderFactories for a row of that layout to get its own holder.
     */
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_COURSE_BIG = 2;
    public static final int TYPE_COURSE_SERIES = 3;
    public static final int TYPE_NEWS = 4;
    public static final int TYPE_NEWS_BIG = 5;
    public static final int TYPE_NEWS_MENU = 6;
    public static final int TYPE_USER_HORIZONTAL = 7;
    public static final int TYPE_USER_VERTICAL = 8;
    public static final int TYPE_TODAY_LIVE = 9;
    public static final int TYPE_CASE_DISCUSSION = 10;
    public static final int TYPE_SPECIAL = 11;
    public static final int TYPE_NOTICE_TEXT = 12;
    public static final int TYPE_NOTICE_IMG_TEXT = 13;
    public static final int TYPE_SEARCH_ITEM = 14;
    public static final int TYPE_SPEAKER = 15;
    public static final int TYPE_MEETING = 16;
    public static final int TYPE_SPECIAL_TOPIC = 17;
    public static final int TYPE_COLUMN = 18;
    public static final int TYPE_TEXT_ITEM = 19;
    public static final int TYPE_ASSIST_UTILITY = 20;
    public static final int TYPE_FOLLOW = 21;
    public static final int TYPE_WEB_COMPONENT = 22;


    /**
     * Built once at class initialisation. All 23 type constants appear as values, each under
     * exactly one key.
     */
    public static final Map<String, Integer> LAYOUT_TYPES = buildLayoutTypes();

    /**
     * Returns a new map on every call. Lookups are exact string matches, so "Course" or "course "
     * find nothing and getItemViewType throws for them.
     */
    public static Map<String, Integer> buildLayoutTypes() {
        Map<String, Integer> map = new HashMap<>();
        map.put("banner", TYPE_BANNER);
        map.put("course", TYPE_COURSE);
        map.put("course_big", TYPE_COURSE_BIG);
        map.put("course_series", TYPE_COURSE_SERIES);
        map.put("news", TYPE_NEWS);
        map.put("user_horizontal", TYPE_USER_HORIZONTAL);
        map.put("news_big", TYPE_NEWS_BIG);
        map.put("user_vertical", TYPE_USER_VERTICAL);
        map.put("news_menu", TYPE_NEWS_MENU);

        map.put("today_live", TYPE_TODAY_LIVE);
        map.put("case_discussion", TYPE_CASE_DISCUSSION);
        map.put("special", TYPE_SPECIAL);
        map.put("notice_text", TYPE_NOTICE_TEXT);
        map.put("notice_img_text", TYPE_NOTICE_IMG_TEXT);
        map.put("search_item", TYPE_SEARCH_ITEM);

        map.put("speaker", TYPE_SPEAKER);
        map.put("meeting", TYPE_MEETING);

        map.put("special_topic", TYPE_SPECIAL_TOPIC);

        map.put("column", TYPE_COLUMN);

        map.put("text_item", TYPE_TEXT_ITEM);
        map.put("assist_utility", TYPE_ASSIST_UTILITY);

        map.put("follow", TYPE_FOLLOW);

        map.put("web_component", TYPE_WEB_COMPONENT);

        return map;
    }


    /**
     * The id is simply the adapter position, so a row's id changes whenever rows are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up the bean's layout string in LAYOUT_TYPES; for example, "course_big" yields
     * TYPE_COURSE_BIG, which is 2. An empty or unknown layout throws IllegalArgumentException from
     * inside RecyclerView, so the server data must only use the keys registered here.
     */
    @Override
    public int getItemViewType(int position) {
        String layout = getData().get(position).getLayout();
        if (StringUtils.isEmpty(layout)) {
            throw new IllegalArgumentException("Layout cannot be empty for position: " + position);
        }
        Integer type = LAYOUT_TYPES.get(layout);
        if (type == null) {
            throw new IllegalArgumentException("Unsupported layout type: " + layout);
        }
        return type;
    }


    /**
     * Runs after layout through postDecoration, so the nested list and its first child already
     * have sizes. If no child has been laid out, the item width and height stay 0 and are passed
     * on as 0. Each call adds one more decoration, and offsets from repeated calls add up, which
     * is why every caller guards it with a decorationPosted flag.
     */
    private void applyDecoration(RecyclerView recyclerView, int viewType) {
        // 获取RecyclerView的实际宽度和高度
        int recyclerWidth = recyclerView.getMeasuredWidth();
        int recyclerHeight = recyclerView.getHeight();

        // 获取第一个item的实际尺寸
        int itemWidth = 0;
        int itemHeight = 0;
        View firstItem = recyclerView.getLayoutManager().getChildAt(0);
        if (firstItem != null) {
            itemWidth = firstItem.getWidth();
            itemHeight = firstItem.getHeight();
        }

        // 根据不同的viewType应用不同的装饰器
        switch (viewType) {
            case TYPE_COURSE:
            case TYPE_COURSE_BIG:
                addInnerDecoration(recyclerView, viewType, recyclerHeight, recyclerWidth, itemHeight, itemWidth);
                break;
            case TYPE_COURSE_SERIES:
                addRightBottomDecoration(recyclerView);
                break;
            case TYPE_USER_HORIZONTAL:
                // RecommendDecoration receives the list width and the first child's width. Both
                // are 0 if nothing had been laid out when the post ran.
                recyclerView.addItemDecoration(new RecommendDecoration(getContext(), recyclerWidth, itemWidth));
                break;
            case TYPE_USER_VERTICAL:
                addDividerDecoration(recyclerView);
                break;
            case TYPE_NEWS:
            case TYPE_SPECIAL_TOPIC:
                addNewsDecoration(recyclerView, viewType);
                break;
            case TYPE_NEWS_BIG:
            case TYPE_MEETING:
            case TYPE_COLUMN:
                addBottomDecoration(recyclerView);
                break;
            case TYPE_NEWS_MENU:
                addGridDecoration(recyclerView, recyclerHeight, recyclerWidth, itemHeight, itemWidth);
                break;
            case TYPE_TEXT_ITEM:
            case TYPE_FOLLOW:
                addLastItemBottomDecoration(recyclerView);
                break;
            case TYPE_ASSIST_UTILITY:
                // 为辅助工具添加右侧间距装饰器
                addRightSpacingDecoration(recyclerView);
                break;
            default:
                break;
        }
    }


    /**
     * Template for rows that contain a single nested RecyclerView with id recy. A subclass
     * supplies the item adapter and the click handling. The constructor runs in a fixed order:
     * child ids, list lookup, header, createAdapter, bindListeners, then setAdapter. Because this
     * is the super constructor, createAdapter and bindListeners run before any field of the
     * subclass is assigned. As an inner class it can read the outer adapter's fields, such as
     * meetingFlag, while doing so.
     */
    public abstract class BaseListHolder<T extends  AppAdapter<CourseApi.Items>> extends ViewHolder {
        /**
         * Makes sure decoration is posted only on the first successful bind with items. Without
         * it, every rebind of a recycled holder would stack another decoration.
         */
        public boolean decorationPosted = false;
        public T adapter;
        /**
         * Set by bindData and read afterwards by subclasses in their own onBindView.
         * NewsBigHolder, AssistUtilityHolder and WebComponentHolder rely on this order.
         */
        public  CourseApi.Bean bean;
        public final RecyclerView recyclerView;

        public List<CourseApi.Items> items;

        /**
         * Child click listeners are registered only in the constructor, through bindListeners. Ids
         * set later with setChildClickIds therefore get no listener.
         */
        public List<Integer> childClickIds = new ArrayList<>();


        /**
         * When a subclass passes no ids, the varargs array is empty rather than null, so the
         * default empty list is kept. Arrays.asList returns a fixed-size list backed by the
         * arguments.
         */
        public BaseListHolder(int layoutId, Integer ... ids) {
            super(layoutId);
            if (ids != null && ids.length > 0)
                childClickIds = Arrays.asList(ids);
            recyclerView = (RecyclerView) findViewById(R.id.recy);
            if (shouldAttachHeader())
                attachHeaderView(this.getItemView());
            adapter = createAdapter(getContext());
            bindListeners();
            recyclerView.setAdapter(adapter);
        }

        /**
         * Fetches the bean, applies the shared margins and header unless the subclass opts out,
         * then hands the items to the nested adapter. A viewType of -1 means no decoration is
         * wanted. Any exception is caught and dropped, so a failed bind leaves the row as far as
         * it had got.
         */
        public void bindData(int position, int viewType) {
            try {
                bean = getData().get(position);

                // 绑定item布局
                if (shouldBindItemLayout()) {
                    bindItemLayout(bean, this.getItemView(), position);
                }

                items = bean.getData().getItems();

                // With no items, the method returns before setData, so the nested adapter keeps
                // whatever it held from an earlier bind of this holder.
                if (items == null || items.size() <= 0) return;
                adapter.setData(items);
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
                // The viewType >= 0 test lets the notice, search and web holders, which pass -1,
                // skip decoration while the others post it exactly once.
                if (!decorationPosted && viewType >= 0) {
                    decorationPosted = true;
                    postDecoration(recyclerView, viewType);
                }
            } catch (Exception e) {
                // 绑定失败时忽略
            }
        }

        public void setChildClickIds(List<Integer> ids) {
            this.childClickIds = ids;
        }

        /**
         * Called from the constructor, so an implementation must not read fields that the subclass
         * assigns in its own constructor.
         */
        public abstract T createAdapter(Context context);

        /**
         * Returning false keeps the shared header out of the item view. bindItemLayout then finds
         * no view tagged "header" and skips the header work.
         */
        public boolean shouldAttachHeader() {
            return true;
        }

        /**
         * Returning false skips bindItemLayout entirely, so the row's margins and header are never
         * set by this adapter.
         */
        public boolean shouldBindItemLayout() {
            return true;
        }

        /**
         * Receives every item click of the nested adapter. Most implementations pass it on to
         * openItemAction.
         */
        public abstract void onItemClick3(RecyclerView recyclerView, View itemView, int position);

        /**
         * Default does nothing. Subclasses branch on the view id, which bindListeners captures for
         * each registered child view.
         */
        public void onChildClick(RecyclerView recyclerView, View childView, int id, int position) {
        }

        /**
         * Registers one item listener, plus one child listener per id in childClickIds. Each child
         * listener captures its own id, so a single onChildClick method can handle all of them.
         */
        public void bindListeners() {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    onItemClick3(recyclerView, itemView, position);
                }
            });
            final List<Integer> ids = this.childClickIds;
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < childClickIds.size(); i++) {
                    final Integer childId = childClickIds.get(i);
                    adapter.setOnChildClickListener(childId, new OnChildClickListener() {
                        @Override
                        public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                            BaseListHolder.this.onChildClick(recyclerView, childView, childId, position);
                        }
                    });
                }
            }
        }

    }

    /**
     * Top image carousel built on the app's own Banner widget. It shows dot indicators for up to
     * 10 images and a "current/total" text above that.
     */
    public final class BannerViewHolder extends ViewHolder {
        private cn.symevia.android.talkmed.widget.banner.Banner banner;
        private ImageAdapter imageAdapter;
        public final IndicatorView indicator;
        private TextView numberIndicator;
        private List<CourseApi.Items> pageItems;
        private boolean pageCallbackRegistered = false;

        /**
         * Finds the carousel, the dot indicator and the number text, then prepends the shared
         * header.
         */
        public BannerViewHolder() {
            super(R.layout.talkmed_banner);
            banner = (cn.symevia.android.talkmed.widget.banner.Banner) findViewById(R.id.banner);
            indicator = (IndicatorView) findViewById(R.id.indicator);
            numberIndicator = (TextView) findViewById(R.id.number_indicator);
            attachHeaderView(this.getItemView());
        }

        @Override
        public void onBindView(int position) {

            CourseApi.Bean bean = getData().get(position);

            // 绑定item布局
            bindItemLayout(bean, this.getItemView(), position);

            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;
            imageAdapter = new ImageAdapter(getContext(), new GranularRoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5), (int) getContext().getResources().getDimension(R.dimen.dp_5), 0, 0));
            imageAdapter.setNewData(items);
            imageAdapter.setRatio(bean.getData().getRatio());
            // Looks up the item by the banner's current page, not by the position the click
            // callback passes in. Without an action, the click does nothing.
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int realPosition = banner.getCurrentPager();
                    BaseAction action = imageAdapter.getItem(realPosition).getAction();
                    if (action != null)
                        ActionUtil.startAction(getContext(), action);
                }
            });
            // With more than 10 items the dot indicator is replaced by a "current/total" text, for
            // example "1/12", then "2/12" after one swipe. A page callback is registered once per
            // holder, the first time a bind takes this path, and reads the items of the latest bind.
            pageItems = items;
            if (items.size() > 10) {
                numberIndicator.setVisibility(View.VISIBLE);
                indicator.setVisibility(View.GONE);
                numberIndicator.setText("1/" + items.size());
                if (!pageCallbackRegistered) {
                    pageCallbackRegistered = true;
                    banner.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            if (pageItems.size() > 10) {
                                numberIndicator.setText((position + 1) + "/" + pageItems.size());
                            }
                        }
                    });
                }
            } else {
                numberIndicator.setVisibility(View.GONE);
                // The early return has already ruled out an empty list, so the dot indicator is
                // shown here whenever the item count is between 1 and 10.
                indicator.setVisibility(items.size() > 0 ? View.VISIBLE : View.GONE);
                indicator.setIndicatorColor(getColor(R.color.page_unselect))
                        .setIndicatorSelectorColor(getColor(R.color.colorPrimary))
                        .setIndicatorRadius(1.8f)
                        .setIndicatorRatio(3.3f)
                        .setIndicatorSelectedRatio(3.3f)
                        .setIndicatorSpacing(10f);
                banner.setIndicator(indicator, false);
            }
            // Runs on every bind, along with the new adapter. Pages are shifted by a negative
            // ITEM_SPACING on one side and a positive one on the other.
            banner.setAutoTurningTime(3000)
                    .setPageMargin(-ITEM_SPACING, ITEM_SPACING)
                    .setAdapter(imageAdapter);
            // Returns to the first page so the banner matches the "1/n" text set above.
            banner.setCurrentItem(0, true);
        }

    }

    /**
     * Used for both course layouts. TYPE_COURSE gets two columns and TYPE_COURSE_BIG gets one.
     * Unlike the list holders, it adds its decoration directly in onBindView, using the sizes
     * estimated in the constructor rather than measured ones.
     */
    public final class CourseItemHolder extends ViewHolder {
        public final RecyclerView recyclerView;
        private HomeCourseAdapter2 courseAdapter;
        public int recyclerWidth = 0;
        public int recyclerHeight = 0;
        public int itemWidth = 0;
        public int itemHeight = 0;
        public boolean decorationPosted = false;
        public int viewType;

        /**
         * The viewType is stored before measureItems runs, because measureItems uses it to choose
         * between the two-column and full item widths.
         */
        public CourseItemHolder(int viewType) {
            super(R.layout.talkmed_course);
            this.viewType = viewType;
            recyclerView = (RecyclerView) findViewById(R.id.recy);
            attachHeaderView(this.getItemView());
            measureItems();
        }

        /**
         * Falls back in steps: measured width, then current width, then ScreenUtils.getScreenWidth() -
         * SizeUtils.dp2px(30). In a constructor the view is not yet laid out, so the fallback is what
         * is normally used.
         */
        public void measureItems() {
            int measuredWidth = recyclerView.getMeasuredWidth();
            if (measuredWidth <= 0) {
                measuredWidth = recyclerView.getWidth();
            }
            if (measuredWidth <= 0) {
                measuredWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
            }

            recyclerWidth = measuredWidth;
            // Recorded here, but onBindView passes recyclerView.getHeight() to the decoration
            // instead of this field.
            recyclerHeight = recyclerView.getHeight();
            if (measuredWidth > 0) {
                // 两列布局时item宽度为一半
                if (viewType == TYPE_COURSE) {
                    // For two columns, each item takes half the width minus SizeUtils.dp2px(7). For
                    // example, with a width of 1000 and SizeUtils.dp2px(7) = 21, itemWidth = 500 - 21
                    // = 479.
                    itemWidth = measuredWidth / 2 - SizeUtils.dp2px(7);
                } else {
                    itemWidth = measuredWidth;
                }
            }
        }


        @Override
        public void onBindView(int position) {

            CourseApi.Bean bean = getData().get(position);
            bindItemLayout(bean, this.getItemView(), position);
            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;
            //load data
            OnItemClickListener listener = new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    openItemAction(courseAdapter.getData(), position);
                }
            };
            if (courseAdapter == null) {
                // The last argument repeats the 2-or-1 choice that addInnerDecoration makes, so
                // the adapter and the decoration agree on the column count.
                courseAdapter = new HomeCourseAdapter2(getContext(), itemWidth, 0, viewType == TYPE_COURSE ? 2 : 1);
                // RecyclerView throws if stable ids are switched once the adapter has observers,
                // so this call must stay before setAdapter.
                courseAdapter.setHasStableIds(true);
                courseAdapter.setOnItemClickListener(listener);
                recyclerView.setAdapter(courseAdapter);
                if (!decorationPosted) {
                    addInnerDecoration(recyclerView, viewType, recyclerView.getHeight(), recyclerWidth, itemHeight, itemWidth);
                    decorationPosted = true;
                }
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.requestFocus();
            }
            courseAdapter.setData(items);
        }

        /**
         * Measures the live list and its first laid-out child. For the two course types it adds
         * nothing while that child's width is 0, and marks decorationPosted only when it is about
         * to add. For any other type it adds the decoration even with zero sizes.
         */
        public void addSizedDecoration(RecyclerView recyclerView, int viewType, int gapSize) {
            int recyclerWidth = recyclerView.getMeasuredWidth();
            if (recyclerWidth <= 0) {
                recyclerWidth = recyclerView.getWidth();
            }
            int itemWidth = 0, itemHeight = 0;
            try {
                if (recyclerView.getLayoutManager() != null &&
                        recyclerView.getLayoutManager().getChildCount() > 0) {
                    itemWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                    itemHeight = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if ((viewType == TYPE_COURSE || viewType == TYPE_COURSE_BIG)){
                if(itemWidth == 0) return;
                decorationPosted = true;
            }
            addInnerDecoration(recyclerView, viewType, recyclerView.getHeight(), recyclerWidth, itemHeight, itemWidth);
        }
    }

    /**
     * post defers the call until after the current layout pass, so applyDecoration sees measured
     * widths instead of the zeros it would get during bind.
     */
    private void postDecoration(RecyclerView recyclerView, int viewType) {
        recyclerView.post(() -> applyDecoration(recyclerView, viewType));
    }

    /**
     * Shows only the first item of a course-series module, as a card with a cover background,
     * title, update count, learner count and keyword tags.
     */
    public final class CourseSeriesHolder extends ViewHolder {
        public final RecyclerView recyclerView;
        public final TextView titleView;
        public final TextView infoView;
        public final TextView markView;
        public final TextView countView;
        public final LinearLayout tagLayout;
        public KeyPointsAdapter2 keyPointsAdapter;
        public boolean decorationPosted = false;
        private final ShapeRelativeLayout backgroundLayout;

        public CourseSeriesHolder() {
            super(R.layout.talkmed_course_series);
            recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
            titleView = (TextView) findViewById(R.id.tv_title);
            infoView = (TextView) findViewById(R.id.tv_info);
            markView = (TextView) findViewById(R.id.tv_mark);
            countView = (TextView) findViewById(R.id.tv_count);
            tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
            backgroundLayout = (ShapeRelativeLayout) findViewById(R.id.sl_bg);
            attachHeaderView(this.getItemView());
        }

        @Override
        public void onBindView(int position) {
            // Every bind creates a new keyword adapter and layout manager, and replaces the row's
            // click listener. Only the decoration is guarded, so it is added just once.
            CourseApi.Bean bean = getData().get(position);
            bindItemLayout(bean, this.getItemView(), position);
            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;
            //load data
            countView.setText(items.get(0).getLearn_count() + getString(R.string.study_num_suffix));
            countView.setVisibility(items.get(0).getLearn_count_show() == 0 ? View.GONE : View.VISIBLE);
            // The cover goes into a CustomTarget and becomes the background of backgroundLayout,
            // not the content of an ImageView. The default image is loaded as a thumbnail with the
            // same top-corner rounding.
            GlideApp.with(getContext())
                    .load(items.get(0).getCover())
                    .thumbnail(Glide.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop()
                                    .transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0))))
                    .transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0, 0))
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The corner setting is applied before setBackground, since
                            // intoBackground writes its own drawable as the background.
                            backgroundLayout.getShapeDrawableBuilder().setTopLeftRadius(5f).setTopRightRadius(5f).intoBackground();
                            // 将加载到的图片设置为背景
                            backgroundLayout.setBackground(resource);

                        }


                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
            SizeUtil.adaptSize(backgroundLayout);
            titleView.setText(items.get(0).getTitle());
            infoView.setText(getString(R.string.common_update_to) + items.get(0).getCourse_updated_count() + getString(R.string.common_periodical));
            // 根据关键词显示标签
            List<CourseDetailApi.Keywords> keywords = items.get(0).getKeywords();
            // Hides the tag row when keywords is null or empty. The adapter below is given the
            // list either way.
            tagLayout.setVisibility(keywords != null && keywords.size() > 0 ? View.VISIBLE : View.GONE);
            keyPointsAdapter = new KeyPointsAdapter2(getContext(), 1);
            keyPointsAdapter.setData(items.get(0).getKeywords());
            recyclerView.setAdapter(keyPointsAdapter);

            // The layout manager is replaced on every bind. The posted decoration for
            // TYPE_COURSE_SERIES adds ITEM_SPACING to the right and bottom of each tag.
            MyLayoutManager layoutManager = new MyLayoutManager();
            recyclerView.setLayoutManager(layoutManager);
            if (!decorationPosted) {
                decorationPosted = true;
                postDecoration(recyclerView, TYPE_COURSE_SERIES);
            }

            // Opens the action only when the module has exactly one item; with two or more,
            // tapping the card does nothing. The listener captures this bind's list.
            this.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items != null && items.size() == 1) {
                        BaseAction action = items.get(0).getAction();
                        if (action != null) {
                            ActionUtil.startAction(getContext(), action);
                        }
                    }
                }
            });
        }
    }

    /**
     * Horizontal list of recommended speakers. It uses RecommendDecoration, which is posted from
     * bindData with TYPE_USER_HORIZONTAL.
     */
    public final class UserHorizontalHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public UserHorizontalHolder() {
            super(R.layout.talkmed_user_horizontal);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_USER_HORIZONTAL);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new HomeRecommendAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Vertical speaker list with dividers. A child click whose id is tv_follow passes the clicked
     * item to the callback.
     */
    public final class UserVerticalHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public UserVerticalHolder() {
            super(R.layout.talkmed_user_vertical);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_USER_VERTICAL);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new FollowVerticalAdapter(getContext());
        }

        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int id, int position) {
            super.onChildClick(recyclerView, childView, id, position);
            if (id == R.id.tv_follow && callback != null) {
                callback.onCourseItems(position, adapter.getItem(position));
            }

        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }

        /**
         * Sends a PUT with status 1 when isFollow is 0, and status 2 otherwise. On success it
         * flips the item's is_follow and refreshes that row: isFollow 0 gives status 1 and then
         * is_follow 1, while isFollow 1 gives status 2 and then is_follow 0. The context is cast
         * to both LifecycleOwner and OnHttpListener, so any other context throws
         * ClassCastException. The position is captured when the call starts.
         */
        public void followSpeaker(FollowVerticalAdapter followVerticalAdapter, int isFollow, int id, int position) {
            EasyHttp.put(((LifecycleOwner) getContext()))
                    .api(new SpeakerFollowApi()
                            .setId(id)
                            .setStatus(isFollow == 0 ? 1 : 2))
                    .request(new HttpCallback<HttpData>((OnHttpListener) getContext()) {
                        @RequiresApi(api = 23)
                        @Override
                        public void onSucceed(HttpData result) {
                            super.onSucceed(result);
                            followVerticalAdapter.getItem(position)
                                    .setIs_follow(isFollow == 0 ? 1 : 0);
                            followVerticalAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void onStart(Call call) {
                        }

                        @Override
                        public void onEnd(Call call) {
                        }
                    });
        }


    }

    /**
     * Plain news list. Its posted decoration draws a line under each row and adds newsTopSpacing
     * above every row after the first.
     */
    public final class NewsViewHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public NewsViewHolder() {
            super(R.layout.talkmed_news);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_NEWS);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new ArticlesChildAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Uses the same layout as NewsViewHolder with a different adapter. After bindData it can mark
     * which rows begin a new date.
     */
    public final class NewsBigHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public NewsBigHolder() {
            super(R.layout.talkmed_news);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_NEWS_BIG);

            // Uses the bean and items that bindData has just set. The date flags are written after
            // setData, and no notify call follows here.
            CourseApi.Header header = bean.getHeader();
            applyDateHeaders(header, items);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new NewsBigAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }

        /**
         * Works only when the header's more-action value is exactly "action_show_date_time". The
         * first pass formats each start_at as "MM月dd日" into title_time. The second pass shows the
         * date on the first row and on every row whose title_time differs from the row before.
         * Example: starts on 03-01 09:00, 03-01 14:00 and 03-02 give "03月01日", "03月01日" and
         * "03月02日", so the flags are true, false and true.
         */
        public void applyDateHeaders(CourseApi.Header header, List<CourseApi.Items> items) {
            if (header == null || items == null) {
                return;
            }
            BaseAction actionBean = header.getMore_action();
            if (actionBean == null)
                return;
            String value = actionBean.getData().getValue();

            if (!StringUtils.equals(value, "action_show_date_time"))
                return;
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTitle_time(TimeUtils.millis2String(TimeUtils.string2Millis(items.get(i).getStart_at()), "MM月dd日"));
            }
            for (int i = 0; i < items.size(); i++) {
                //满足和上一项不同则显示
                if (i == 0) {
                    items.get(i).setShow_date_time(true);
                } else if (StringUtils.equals(items.get(i).getTitle_time(), items.get(i - 1).getTitle_time())) {
                    items.get(i).setShow_date_time(false);
                } else {
                    items.get(i).setShow_date_time(true);
                }
            }
        }
    }

    /**
     * Extends the raw BaseListHolder, so adapter is untyped here. The click reads the items field
     * from the latest bind rather than the adapter's data.
     */
    public final class NewsMenuHolder extends BaseListHolder {

        public NewsMenuHolder() {
            super(R.layout.talkmed_news_menu);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_NEWS_MENU);
        }

        @Override
        public AppAdapter<?> createAdapter(Context context) {
            return new HomeHeadAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(items, position);
        }
    }

    /**
     * Paged "today live" cards on the youth Banner, with previous and next arrows and an "n/total"
     * session counter.
     */
    public class TodayLiveHolder extends ViewHolder {

        private final ImageView nextButton;
        private final ImageView previousButton;
        private final Banner banner;
        private final ShapeTextView sessionText;
        public final TextView titleText;
        private LivePageAdapter pageAdapter;

        public TodayLiveHolder() {
            super(R.layout.talkmed_today_live);

            nextButton = (ImageView) findViewById(R.id.iv_next);
            previousButton = (ImageView) findViewById(R.id.iv_previous);
            banner = (Banner) findViewById(R.id.banner);
            sessionText = (ShapeTextView) findViewById(R.id.tv_session);
            titleText = (TextView) findViewById(R.id.tv_title);
            attachHeaderView(this.getItemView());
        }

        @Override
        public void onBindView(int position) {

            // Every bind creates a new LivePageAdapter and adds the listeners again. The click
            // lambdas capture this bind's items.
            CourseApi.Bean bean = getData().get(position);
            bindItemLayout(bean, this.getItemView(), position);

            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;

            // 设置头部视图
            titleText.setText(bean.getData().getTitle());
            sessionText.setText("1/" + items.size());

            //load data
            pageAdapter = new LivePageAdapter(items, getContext());


            // 初始化按钮可见性
            if (items.size() <= 1) {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
            } else {
                //首页=1则只有下一个不显示上一个
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }
            // 设置Banner
            banner.addBannerLifecycleObserver((LifecycleOwner) getContext())
                    .setBannerRound(SizeUtils.dp2px(5))
                    .setAdapter(pageAdapter)
                    .addPageTransformer(new MarginPageTransformer(ITEM_SPACING))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            openItemAction(items, position);
                        }
                    }).addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the counter and arrows in step with the page. With 3 items,
                            // position 0 shows only next, 1 shows both, and 2 shows only previous.
                            sessionText.setText((position + 1) + "/" + items.size());
                            int realCount = pageAdapter.getRealCount();

                            // 根据位置控制按钮可见性
                            nextButton.setVisibility(position < realCount - 1 ? View.VISIBLE : View.GONE);
                            previousButton.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

            // 下一个按钮点击事件
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves one page forward and does nothing on the last page. The previous
                    // handler below stops at page 0 in the same way.
                    int realCount = banner.getRealCount();
                    int nextItem = banner.getCurrentItem() + 1;

                    if (nextItem < realCount) {
                        banner.setCurrentItem(nextItem);
                    }
                }
            });


            // 上一个按钮点击事件
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nextItem = banner.getCurrentItem() - 1;
                    if (nextItem >= 0) {
                        banner.setCurrentItem(nextItem);
                    }
                }
            });
        }

    }

    /**
     * Passes -1 to bindData, so no decoration is posted for notices.
     */
    public class NoticeTextHolder extends BaseListHolder {

        public NoticeTextHolder() {
            super(R.layout.talkmed_notice_text);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, -1);
        }

        @Override
        public AppAdapter<?> createAdapter(Context context) {
            return new NoticeTextAdapter(getContext());
        }

        /**
         * The first tap on an unread notice marks it read, redraws that row and reports it to the
         * callback; later taps only open the action. For example, tapping an unread item once
         * fires the callback, and tapping it again does not.
         */
        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            CourseApi.Items item = (CourseApi.Items) adapter.getItem(position);
            if (!item.getIs_read()) {
                item.setIs_read(true);
                adapter.notifyItemChanged(position);
                if (callback != null) {
                    callback.onCourseItems(position, item);
                }
            }
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Reuses the notice layout and read-marking rules, with an adapter that shows an image next to
     * the text.
     */
    public class NoticeImgTextHolder extends BaseListHolder {

        public NoticeImgTextHolder() {
            super(R.layout.talkmed_notice_text);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, -1);
        }

        @Override
        public AppAdapter<?> createAdapter(Context context) {
            return new NoticeTextImgAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            CourseApi.Items item = (CourseApi.Items) adapter.getItem(position);
            if (!item.getIs_read()) {
                item.setIs_read(true);
                adapter.notifyItemChanged(position);
                if (callback != null) {
                    callback.onCourseItems(position, item);
                }
            }
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Search result list with no decoration, since it passes -1.
     */
    public class SearchItemHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public SearchItemHolder() {
            super(R.layout.talkmed_search_item);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, -1);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new SearchItemAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Shares the search layout and binds speakers through SearchSpeakerAdapter. A child click
     * whose id is sp_focus is passed to the callback.
     */
    public class SearchSpeakerHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public SearchSpeakerHolder() {
            super(R.layout.talkmed_search_item);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, -1);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new SearchSpeakerAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }

        @Override
        public void onChildClick(RecyclerView recyclerView, View childView, int id, int position) {
            super.onChildClick(recyclerView, childView, id, position);
            if (id == R.id.sp_focus) {
                if (callback != null) {
                    callback.onCourseItems(position, adapter.getItem(position));
                }
            }
        }
    }

    /**
     * The adapter takes meetingFlag at construction. Its posted decoration adds ITEM_SPACING under
     * each row.
     */
    public class MeetingHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public MeetingHolder() {
            super(R.layout.talkmed_meeting_module);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_MEETING);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new MeetingListAdapter(getContext()).setShowDate(meetingFlag);
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Its posted decoration draws a line under each row and adds ITEM_SPACING below it.
     */
    public class SpecialTopicHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public SpecialTopicHolder() {
            super(R.layout.talkmed_special_topic);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_SPECIAL_TOPIC);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new SpecialItemAdapter2(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Its posted decoration adds ITEM_SPACING under each row.
     */
    public class ColumnHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public ColumnHolder() {
            super(R.layout.talkmed_column);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_COLUMN);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new CategoryAdapter2(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Its posted decoration adds ITEM_SPACING under every row except the last item.
     */
    public class TextItemHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public TextItemHolder() {
            super(R.layout.talkmed_text_item);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_TEXT_ITEM);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new TextItemAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * Opts out of both the shared header and bindItemLayout, so this row's margins are left as
     * they are. It shows a header image taken from the bean's header instead.
     */
    public class AssistUtilityHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {
        public final ImageView headerImage;

        public AssistUtilityHolder() {
            super(R.layout.talkmed_assist_utility);

            // Assigned only after the super constructor has finished, so it is still null while
            // createAdapter and bindListeners run.
            headerImage = (ImageView) findViewById(R.id.iv_header);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, TYPE_ASSIST_UTILITY);
            // 设置头图
            CourseApi.Header header = bean.getHeader();
            // Returns only after bindData has already filled the list, so a module without a
            // header still shows its items.
            if (header == null) return;
            // The options are set on the request manager returned for this context, so later loads
            // through the same manager use them too. SIZE_ORIGINAL decodes at full size, and
            // RGB_565 takes 2 bytes per pixel instead of 4.
            GlideApp.with(getContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .format(DecodeFormat.PREFER_RGB_565))
                    .load(header.getImage())
                    .into(headerImage);

            // 按要求设置image view的height
            int height = header.getImage_height();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
            params.height = SizeUtils.dp2px(height);
            headerImage.setLayoutParams(params);
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new AssistUtilityAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }

        @Override
        public boolean shouldAttachHeader() {
            return false;
        }

        @Override
        public boolean shouldBindItemLayout() {
            return false;
        }
    }

    /**
     * Converts each item into a CelebrityDetailApi.Bean for FocusAdapter, mapping is_favorite true
     * to is_follow 1 and false to 0. A new adapter is built and set on every bind that has items.
     */
    public class FollowHolder extends ViewHolder {
        public final RecyclerView recyclerView;
        private FocusAdapter adapter;
        public boolean decorationPosted = false;

        public FollowHolder() {
            super(R.layout.talkmed_follow);
            recyclerView = (RecyclerView) findViewById(R.id.recy);
            attachHeaderView(this.getItemView());
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            bindItemLayout(bean, this.getItemView(), position);

            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            //load data
            List<CelebrityDetailApi.Bean> list = new ArrayList<>();
            CelebrityDetailApi.Bean detailBean;
            for (int i = 0; i < items.size(); i++) {
                CourseApi.Items follow = items.get(i);
                detailBean = new CelebrityDetailApi.Bean();
                detailBean
                        .setId(String.valueOf(follow.getId()))
                        .setName(follow.getName())
                        .setIntro(follow.getIntro())
                        .setCover(follow.getCover())
                        .setIs_follow(follow.getIs_favorite() ? 1 : 0)
                        .setAction(follow.getAction());
                list.add(detailBean);
            }
            adapter = new FocusAdapter(getContext());
            adapter.setData(list);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    CelebrityDetailApi.Bean item = adapter.getData().get(position);
                    BaseAction action = item.getAction();
                    if (action != null) {
                        ActionUtil.startAction(getContext(), action);

                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // The decoration is posted once, and it adds ITEM_SPACING under every row except the
            // last.
            if (!decorationPosted) {
                decorationPosted = true;
                postDecoration(recyclerView, TYPE_FOLLOW);
            }
        }
    }

    /**
     * Passes -1, so no decoration is posted. Size and ratio reach the WebViewAdapter only after
     * bindData has set the data, and no notify call follows here.
     */
    public class WebComponentHolder extends BaseListHolder<AppAdapter<CourseApi.Items>> {

        public WebComponentHolder() {
            super(R.layout.talkmed_web_component);
        }

        @Override
        public void onBindView(int position) {
            bindData(position, -1);
            WebViewAdapter webViewAdapter = (WebViewAdapter) adapter;
            CourseApi.Data data = bean.getData();
            webViewAdapter.setItemWidth(data.getWidth());
            webViewAdapter.setItemHeight(data.getHeight());
            webViewAdapter.setRatio(data.getRatio());
        }

        @Override
        public AppAdapter<CourseApi.Items> createAdapter(Context context) {
            return new WebViewAdapter(getContext());
        }

        @Override
        public void onItemClick3(RecyclerView recyclerView, View itemView, int position) {
            openItemAction(adapter.getData(), position);
        }
    }

    /**
     * getItemViewType in this class only returns values from LAYOUT_TYPES, and registerViewHolders
     * covers all of them. The banner fallback is therefore reached only if holderFactories has
     * been changed from outside.
     */
    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Supplier<ViewHolder> factory = holderFactories.get(viewType);
        ViewHolder holder;
        if (factory == null) {
            return new BannerViewHolder();
        } else {
            holder = factory.get();
        }
        return holder;
    }

    /**
     * Inflated with a null parent, so the header's own layout_ attributes are dropped, and addView
     * gives it the item root's default LayoutParams type. That is why bindItemLayout checks for
     * both LinearLayout and RelativeLayout params. The "header" tag is how bindItemLayout finds
     * the view later, and index 0 puts it above the row's content. The item root must be a
     * ViewGroup.
     */
    private void attachHeaderView(View cv) {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.talkmed_holder_head, null);
        headerView.setTag("header");
        ((ViewGroup) cv).addView(headerView, 0);
    }

    /**
     * Draws the line after each visible child except the last visible one, which need not be the
     * last adapter item. No offsets are added, so the lines are drawn over the layout without
     * reserving space.
     */
    public void addDividerDecoration(RecyclerView recyclerView) {

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                ColorDrawable dividerDrawable = new ColorDrawable(ContextCompat.getColor(parent.getContext(), R.color.home_live_line));

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int top, bottom;

                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount - 1; i++) { // 不需要在最后一个item绘制分隔线
                    View child = parent.getChildAt(i);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + dividerDrawable.getIntrinsicHeight();

                    dividerDrawable.setBounds(left, top, right, bottom);
                    dividerDrawable.draw(c);
                }
            }
        });
    }

    /**
     * onDraw puts a line under every visible child, the last one included. Offsets depend on the
     * type: TYPE_NEWS adds newsTopSpacing above positions above 0, which also skips views with no
     * adapter position (-1). TYPE_SPECIAL_TOPIC adds ITEM_SPACING below every item.
     */
    public void addNewsDecoration(RecyclerView recyclerView, int viewType) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                drawLiveDivider(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (viewType == TYPE_NEWS) {
                    // Add top spacing for news items
                    int spacing = newsTopSpacing;
                    int position = parent.getChildAdapterPosition(view);
                    if (position > 0) { // Skip first item
                        outRect.top = spacing;
                    }
                } else if (viewType == TYPE_SPECIAL_TOPIC) {
                    // Add bottom spacing for special topic items
                    outRect.bottom = ITEM_SPACING;
                }
            }
        });
    }

    /**
     * Its line height comes from the ColorDrawable's intrinsic height. The drawable is created
     * again on every draw pass.
     */
    private void drawLiveDivider(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        ColorDrawable dividerDrawable = new ColorDrawable(ContextCompat.getColor(parent.getContext(), R.color.home_live_line));

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + dividerDrawable.getIntrinsicHeight();

            dividerDrawable.setBounds(left, top, right, bottom);
            dividerDrawable.draw(c);
        }
    }

    /**
     * A five-column grid decoration with SizeUtils.dp2px(20) spacing.
     */
    public void addGridDecoration(RecyclerView recyclerView, int recyclerHeight, int recyclerWidth, int itemHeight, int itemWidth) {
        recyclerView.addItemDecoration(new InnerItemDecoration(SizeUtils.dp2px(20), recyclerHeight, recyclerWidth, itemHeight, itemWidth, 5));
    }

    /**
     * Uses the layout position against the state's item count. With 4 items, positions 0 to 2 get
     * ITEM_SPACING below and position 3 gets none.
     */
    public void addLastItemBottomDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                int itemCount = state.getItemCount();
                // 只有不是最后一个item才设置底部间距
                if (position < itemCount - 1) {
                    outRect.bottom = ITEM_SPACING;
                }
            }
        });
    }

    /**
     * Passes 2 as the last argument for TYPE_COURSE and 1 for any other type, with ITEM_SPACING as
     * the gap.
     */
    private void addInnerDecoration(RecyclerView rv, int viewType, int RECY_HEIGHT, int RECY_WIDTH, int ITEM_HEIGHT, int ITEM_WIDTH) {
        RecyclerView.ItemDecoration itemDecoration = new InnerItemDecoration(ITEM_SPACING, RECY_HEIGHT, RECY_WIDTH, ITEM_HEIGHT, ITEM_WIDTH, viewType == TYPE_COURSE ? 2 : 1);
        rv.addItemDecoration(itemDecoration);

    }

    /**
     * Adds ITEM_SPACING below every item, the last one included.
     */
    public void addBottomDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = ITEM_SPACING;
            }
        });
    }

    /**
     * Adds ITEM_SPACING to the right and bottom of every item, as used for the course-series tags.
     */
    public void addRightBottomDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = ITEM_SPACING;
                outRect.bottom = ITEM_SPACING;
            }
        });
    }

    /**
     * The view argument is ignored, so only the action decides what opens.
     */
    private void openAction(BaseAction action, View v) {
        ActionUtil.startAction(getContext(), action);
    }

    /**
     * Ignores a null or empty list and any position past the end. An item without an action is
     * also skipped without error.
     */
    private void openItemAction(List<CourseApi.Items> items, int position) {
        if (items != null && items.size() > 0 && position <= items.size() - 1) {
            BaseAction action = items.get(position).getAction();
            if (action != null) {
                ActionUtil.startAction(getContext(), action);
            }
        }
    }

    /**
     * Affects only MeetingHolders created after the call, since the flag is read when a holder is
     * constructed.
     */
    public void setMeetingFlag(boolean flag) {
        this.meetingFlag = flag;
    }

    /**
     * Takes pixels, not dp, and is read during layout by the news decoration.
     */
    public void setNewsTopSpacing(int spacing) {
        this.newsTopSpacing = spacing;
    }

    public void setGroupSpacingEnabled(boolean enabled) {
        this.groupSpacingEnabled = enabled;
    }

    /**
     * Sets the right offset to 10 dp and the other three sides to 0, whatever the superclass call
     * set.
     */
    public void addRightSpacingDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = SizeUtils.dp2px(10);
            }
        });
    }

    /**
     * Sets the row's own margins and then its header. The top margin follows the first matching
     * rule: row 0 with firstTopMarginEnabled; group spacing for later rows; 10 dp for news_menu
     * and web_component; otherwise the default. Example with group spacing on and default 15: for
     * layouts course, course, news, row 1 gets top 0 and row 2 gets dp2px(15). Without
     * firstTopMarginEnabled, row 0 falls through to the later rules.
     */
    private void bindItemLayout(CourseApi.Bean bean, View holder, int position) {
        CourseApi.Header header = bean.getHeader();

        // 找到header视图（通过tag标识）
        View headerView = holder.findViewWithTag("header");
        String nowLayout = getData().get(position).getLayout();
        // 统一在这里设置item自身的间距
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) holder.getLayoutParams();
        // 检查是否需要分组间距逻辑
        if (position == 0 && firstTopMarginEnabled) {
            // 第一个 item 的顶部间距
            itemParams.topMargin = SizeUtils.dp2px(firstTopMargin);
        } else if (position != 0 && groupSpacingEnabled) {
            // 分组间距逻辑：检查与前一个 item 的 layout 是否一致
            CourseApi.Bean itemBean = getData().get(position);
            String previousLayout = getData().get(position - 1).getLayout();
            if (StringUtils.equals(previousLayout, itemBean.getLayout())) {
                // 如果布局一致，顶部无间距
                itemParams.topMargin = SizeUtils.dp2px(0);
            } else {
                // 如果布局不一致，顶部间距为默认值
                itemParams.topMargin = SizeUtils.dp2px(getDefaultSpacing());
            }
        } else if (StringUtils.equals(nowLayout, "news_menu")) {
            itemParams.topMargin = SizeUtils.dp2px(10);
        }else if(StringUtils.equals(nowLayout, "web_component")){
            itemParams.topMargin = SizeUtils.dp2px(10);
        }else {
            itemParams.topMargin = SizeUtils.dp2px(getDefaultSpacing());
        }

        // 获取下一个item的信息
        int nextPosition = position + 1;
        // The bottom margin depends on the next row. The substring test matches both ways, so
        // "course" followed by "course_big", or by "course" itself, gives 0 when the next header
        // is missing or hidden. A next row of "special" gives 0 whatever its header. A current
        // web_component gives 10 dp. Multi-layout pairs give 0, and everything else gets the
        // default.
        if (nextPosition < getData().size()) {

            CourseApi.Bean nextBean = getData().get(nextPosition);
            if (nextBean != null) {
                String nextLayout = nextBean.getLayout();
                // 检查next的header是否为空或隐藏
                CourseApi.Header nextHeader = nextBean.getHeader();
                boolean nextHeaderEmpty = nextHeader == null || nextHeader.getHide();

                // 检查是否匹配需要0间距的条件
                boolean shouldHaveZeroMargin =
                        nextLayout.contains(nowLayout) || // next layout包含now layout
                                nowLayout.contains(nextLayout); // now layout也包含next layout

                // 检查是否为multi_layout且需要0间距
                boolean shouldApplyZeroMarginDueToMultiLayout =
                        LayoutUtils.isMultiLayout(nowLayout, nextLayout);

                // search_item and speaker count as one group in either order, but only when the
                // next header is missing or hidden.
                boolean isSpecialMatch = (nowLayout.contains("search_item") && nextLayout.contains("speaker")) || (nowLayout.contains("speaker") && nextLayout.contains("search_item"));

                boolean shouldApplyZeroMarginDueToNextSpecial = StringUtils.equals(nextLayout, "special");
                boolean shouldApplyZeroMarginDueToNectNewsMenu = StringUtils.equals(nextLayout, "news_menu");
                boolean shouldApplyZeroMarginDueToNowWebComponent = StringUtils.equals(nowLayout, "web_component");

                // 如果next没有显示的header，且满足间距条件
                if (nextHeaderEmpty && shouldHaveZeroMargin) {
                    itemParams.bottomMargin = SizeUtils.dp2px(0);
                } else if (nextHeaderEmpty && isSpecialMatch) {
                    // 特殊匹配条件，底部间距为0
                    itemParams.bottomMargin = SizeUtils.dp2px(0);
                } else if (shouldApplyZeroMarginDueToNextSpecial) {
                    // next为special，底部间距为0
                    itemParams.bottomMargin = SizeUtils.dp2px(0);
                } else if (shouldApplyZeroMarginDueToNowWebComponent) {
                    // 当前为web_component，底部间距为10
                    itemParams.bottomMargin = SizeUtils.dp2px(10);
                } else if (shouldApplyZeroMarginDueToMultiLayout) {
                    itemParams.bottomMargin = SizeUtils.dp2px(0);
                } else {
                    // 其他情况，底部间距为default_spacing
                    itemParams.bottomMargin = SizeUtils.dp2px(getDefaultSpacing());
                }
            }
        } else {
            // 如果没有next，只有一项时底部间距为default_spacing，否则为0
            if (getData().size() == 1) {
                // The last row keeps a default bottom margin only when it is the feed's only row;
                // otherwise it gets 0.
                itemParams.bottomMargin = SizeUtils.dp2px(getDefaultSpacing());
            } else {
                itemParams.bottomMargin = SizeUtils.dp2px(0);
            }
        }
        // Writing the params back applies both margins; whatever the checks above leave unset
        // keeps its earlier value.
        holder.setLayoutParams(itemParams);

        // 如果没有header视图，直接返回
        if (headerView == null) return;

        // 统一处理header视图类型
        headerView.setVisibility(header == null || header.getHide() ? View.GONE : View.VISIBLE);
        // Space under the header appears only when the header is shown. Otherwise the bottom
        // margin is 0 and the row content sits directly under the top margin.
        int bottomSpacing = header != null && !header.getHide() ? SizeUtils.dp2px(getHeaderBottomMargin()) : 0;
        // 通过 header view 调整 margin
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // The params type follows the item root that attachHeaderView added the header to. Any
        // other root type keeps the margin it had.
        if (params instanceof LinearLayout.LayoutParams) {
            // LinearLayout 的方式
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            linearParams.bottomMargin = bottomSpacing;
            headerView.setLayoutParams(linearParams);
        } else if (params instanceof RelativeLayout.LayoutParams) {
            // RELATIVE_LAYOUT 的方式
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
            relativeParams.bottomMargin = bottomSpacing;
            headerView.setLayoutParams(params);
        }


        bindHeader(headerView, header, position);
    }

    /**
     * A missing or hidden header returns at once, leaving the header's views as they were, but
     * bindItemLayout has already hidden it. The icon image is loaded only when one is given,
     * otherwise the icon keeps its current drawable. The "more" view and its listener are set only
     * when a more-action exists.
     */
    public void bindHeader(View headerView, CourseApi.Header header, int position) {
        if (header == null || header.getHide()) {
            return;
        }

        BaseAction actionBean = header.getMore_action();
        TextView titleView = (TextView) headerView.findViewById(R.id.tv_title);
        ShapeTextView moreView = (ShapeTextView) headerView.findViewById(R.id.tv_right);
        ImageView iconView = (ImageView) headerView.findViewById(R.id.iv);

        iconView.setVisibility(header.getHide_left_line() ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(header.getImage()))
            GlideApp.with(getContext())
                    .load(header.getImage())
                    .into(iconView);
        titleView.setText(header.getTitle());
        moreView.setVisibility(actionBean != null ? View.VISIBLE : View.GONE);
        if (actionBean == null) {
            return;
        }
        moreView.setOnClickListener(v -> openAction(actionBean, v));
    }

    /**
     * Both course layouts share CourseItemHolder, and the case-discussion and special layouts
     * share CardHolder, each told its type. put replaces an existing entry, so calling this again
     * resets any replaced factory.
     */
    public void registerViewHolders() {
        holderFactories.put(TYPE_BANNER, () -> createBannerHolder());

        holderFactories.put(TYPE_COURSE, () -> createCourseHolder());
        holderFactories.put(TYPE_COURSE_BIG, () -> createCourseBigHolder());
        holderFactories.put(TYPE_COURSE_SERIES, () -> createCourseSeriesHolder());
        holderFactories.put(TYPE_USER_HORIZONTAL, () -> createUserHorizontalHolder());
        holderFactories.put(TYPE_USER_VERTICAL, () -> createUserVerticalHolder());

        holderFactories.put(TYPE_NEWS, () -> createNewsHolder());
        holderFactories.put(TYPE_NEWS_BIG, () -> createNewsBigHolder());
        holderFactories.put(TYPE_NEWS_MENU, () -> createNewsMenuHolder());
        holderFactories.put(TYPE_TODAY_LIVE, () -> createTodayLiveHolder());

        holderFactories.put(TYPE_CASE_DISCUSSION, () -> createCaseCardHolder());
        holderFactories.put(TYPE_SPECIAL, () -> createSpecialCardHolder());
        holderFactories.put(TYPE_NOTICE_TEXT, () -> createNoticeTextHolder());
        holderFactories.put(TYPE_NOTICE_IMG_TEXT, () -> createNoticeImgTextHolder());
        holderFactories.put(TYPE_SEARCH_ITEM, () -> createSearchItemHolder());

        holderFactories.put(TYPE_SPEAKER, () -> createSearchSpeakerHolder());
        holderFactories.put(TYPE_MEETING, () -> createMeetingHolder());
        holderFactories.put(TYPE_SPECIAL_TOPIC, () -> createSpecialTopicHolder());
        holderFactories.put(TYPE_COLUMN, () -> createColumnHolder());
        holderFactories.put(TYPE_TEXT_ITEM, () -> createTextItemHolder());
        holderFactories.put(TYPE_ASSIST_UTILITY, () -> createAssistUtilityHolder());
        holderFactories.put(TYPE_FOLLOW, () -> createFollowHolder());
        holderFactories.put(TYPE_WEB_COMPONENT, () -> createWebComponentHolder());
    }

    // 创建各类型的ViewHolder实例
    private ViewHolder createBannerHolder() {
        return new BannerViewHolder();
    }

    private ViewHolder createCourseHolder() {
        return new CourseItemHolder(TYPE_COURSE);
    }

    private ViewHolder createCourseBigHolder() {
        return new CourseItemHolder(TYPE_COURSE_BIG);
    }

    private ViewHolder createCourseSeriesHolder() {
        return new CourseSeriesHolder();
    }

    private ViewHolder createUserHorizontalHolder() {
        return new UserHorizontalHolder();
    }

    private ViewHolder createUserVerticalHolder() {
        return new UserVerticalHolder();
    }

    private ViewHolder createNewsHolder() {
        return new NewsViewHolder();
    }

    private ViewHolder createNewsBigHolder() {
        return new NewsBigHolder();
    }

    private ViewHolder createNewsMenuHolder() {
        return new NewsMenuHolder();
    }

    private ViewHolder createTodayLiveHolder() {
        return new TodayLiveHolder();
    }

    /**
     * CardHolder uses this type to choose the case-discussion layout, a gradient background and a
     * fixed title.
     */
    private ViewHolder createCaseCardHolder() {
        return new CardHolder(TYPE_CASE_DISCUSSION);
    }

    private ViewHolder createSpecialCardHolder() {
        return new CardHolder(TYPE_SPECIAL);
    }

    private ViewHolder createNoticeTextHolder() {
        return new NoticeTextHolder();
    }

    private ViewHolder createNoticeImgTextHolder() {
        return new NoticeImgTextHolder();
    }

    private ViewHolder createSearchItemHolder() {
        return new SearchItemHolder();
    }

    private ViewHolder createSearchSpeakerHolder() {
        return new SearchSpeakerHolder();
    }

    private ViewHolder createMeetingHolder() {
        return new MeetingHolder();
    }

    private ViewHolder createSpecialTopicHolder() {
        return new SpecialTopicHolder();
    }

    private ViewHolder createColumnHolder() {
        return new ColumnHolder();
    }

    private ViewHolder createTextItemHolder() {
        return new TextItemHolder();
    }

    private ViewHolder createAssistUtilityHolder() {
        return new AssistUtilityHolder();
    }

    private ViewHolder createFollowHolder() {
        return new FollowHolder();
    }

    private ViewHolder createWebComponentHolder() {
        return new WebComponentHolder();
    }


    /**
     * Card row with two forms. The case-discussion card shows a gradient background and a fixed
     * title. The special card shows a BannerViewPager whose blurred background fades to the
     * selected page's cover.
     */
    public final class CardHolder extends ViewHolder {
        public final int cardType;
        public final ShapeRelativeLayout rootLayout;
        private final ImageView monolayerImage;
        public final ShapeView grayMask;
        public final TextView titleView;
        public final ImageView moreButton;
        public final ImageView cardImage;
        /**
         * Found only for TYPE_SPECIAL and null for case discussion, so only the special branch may
         * touch it.
         */
        private BannerViewPager<CourseApi.Items> bannerPager;

        // 当前背景对应的索引
        private int currentIndex = 0;
        private List<CourseApi.Items> pageItems;
        private boolean pageCallbackRegistered = false;

        public CardHolder(int cardType) {
            super(cardType == TYPE_CASE_DISCUSSION ? R.layout.talkmed_card_case_discussion : R.layout.talkmed_card_special_topic);
            this.cardType = cardType;
            rootLayout = (ShapeRelativeLayout) findViewById(R.id.rl_card);
            monolayerImage = (ImageView) findViewById(R.id.iv_monolayer);
            grayMask = (ShapeView) findViewById(R.id.iv_gray);
            titleView = (TextView) findViewById(R.id.tv_head);
            moreButton = (ImageView) findViewById(R.id.iv_more);
            cardImage = (ImageView) findViewById(R.id.iv_img);
            if (cardType == TYPE_SPECIAL) bannerPager = (BannerViewPager<CourseApi.Items>) findViewById(R.id.banner);
            SizeUtil.adaptSize(rootLayout);
        }

        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            bindItemLayout(bean, this.getItemView(), position);

            List<CourseApi.Items> items = bean.getData().getItems();
            if (items == null || items.size() <= 0)
                return;
            CourseApi.Header header = bean.getHeader();
            BaseAction actionBean = header == null ? null : header.getMore_action();
            // A missing header is treated like a hidden one, as in bindItemLayout.
            if (header == null || header.getHide()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(header.getTitle());

                moreButton.setVisibility(actionBean != null ? View.VISIBLE : View.GONE);
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionBean != null)
                            ActionUtil.startAction(getContext(), actionBean);
                    }
                });
            }
            switch (cardType) {
                case TYPE_CASE_DISCUSSION:
                    int[] colors = new int[]{
                            getColor(R.color.home_card_1),
                            getColor(R.color.home_card_1_end)
                    };
                    rootLayout.getShapeDrawableBuilder()
                            .setSolidGradientColors(colors)
                            .intoBackground();
                    SizeUtil.adaptSize(cardImage);
                    titleView.setText("病例讨论");
                    break;
                case TYPE_SPECIAL:
                    rootLayout.getShapeDrawableBuilder()
                            .setSolidColor(getColor(R.color.white))
                            .setRadius(5)
                            .intoBackground();
                    // A page callback is added once per holder and reads the items of the latest
                    // bind. Each page change rebuilds the blurred background for the new position.
                    pageItems = items;
                    if (!pageCallbackRegistered) {
                    pageCallbackRegistered = true;
                    bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            startCrossfade(position, pageItems);
                        }
                    });
                    }
                    // setupBanner runs after layout, while the first item's cover is blurred in
                    // the background as the starting image. Later page changes are drawn by
                    // startCrossfade.
                    setupBanner(items, header);
                    grayMask.setVisibility(View.VISIBLE);
                    monolayerImage.setVisibility(View.VISIBLE);
                    loadBlurredBackground(items);
                    break;
            }
        }

        /**
         * Posted so the pager has a width. The page width is the width minus twice dp2px(145),
         * divided by 4, and the reveal is half the width minus that page width. At density 3 and
         * width 1080: (1080 - 870) / 4 = 52 and 540 - 52 = 488. The click handler captures this
         * bind's items.
         */
        public void setupBanner(List<CourseApi.Items> items, CourseApi.Header header) {
            bannerPager.post(new Runnable() {
                @Override
                public void run() {
                    int width = bannerPager.getWidth();
                    int basePadding = SizeUtils.dp2px(145);
                    int gap = SizeUtils.dp2px(0);
                    int pageWidth = (width - basePadding * 2) / 4;

                    bannerPager.setLifecycleRegistry(((LifecycleOwner) getContext()).getLifecycle())
                            .setPageStyle(2)
                            .setPageMargin(gap)
                            .setRevealWidth(0, width / 2 - pageWidth)
                            .setAdapter(new CardAdapter(getContext()))
                            .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                                @Override
                                public void onPageClick(View view, int position) {
                                    BaseAction actionBean = items.get(position).getAction();
                                    if (actionBean != null)
                                        ActionUtil.startAction(getContext(), actionBean);
                                }
                            })
                            .create(items);
                }
            });
        }

        /**
         * Loads the first item's cover at the size Glide chooses, with dp_5 rounded corners, then
         * blurs it into monolayerImage. Only ExecutionException and InterruptedException are
         * caught and printed, and either one leaves the image unchanged.
         */
        public void loadBlurredBackground(List<CourseApi.Items> items) {
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    // The Glide get() call waits for the image, so this body must not run on the
                    // main thread. The view is updated only through the ThreadUtils.runOnUiThread callback.
                    try {
                        Drawable coverDrawable = GlideApp.with(getContext())
                                .load(items.get(0).getCover())
                                .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                                .submit()
                                .get();

                        ThreadUtils.runOnUiThread(() -> {
                            showBlurred(coverDrawable);
                        });
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                private void showBlurred(Drawable coverDrawable) {
                    monolayerImage.setImageBitmap(FastBlurUtil.blur(ImageUtils.drawable2Bitmap(coverDrawable), 0));
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        }

        /**
         * Loads the covers at currentIndex and at the new position, blurring each of them on the
         * worker thread. It then starts a 500 ms fade from the old cover to the new one and sets
         * the result on the UI thread. Only after that does currentIndex move; for example, going
         * from page 0 to page 2 fades cover 0 to cover 2 and stores 2. Any exception is printed
         * and leaves the image as it was.
         */
        private void startCrossfade(int position, List<CourseApi.Items> items) {
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Override
                public Object doInBackground() throws Throwable {
                    try {
                        Drawable oldDrawable = loadDrawable(items.get(currentIndex).getCover());
                        Drawable newDrawable = loadDrawable(items.get(position).getCover());

                        // 处理图像模糊
                        Drawable[] drawablesArray = blurDrawables(oldDrawable, newDrawable);

                        // A TransitionDrawable fades from layer 0 to layer 1, which is why the old
                        // cover must come first in the array.
                        TransitionDrawable transitionDrawable = new TransitionDrawable(drawablesArray);
                        transitionDrawable.startTransition(500);

                        ThreadUtils.runOnUiThread(() -> {
                            showDrawable(transitionDrawable);
                        });

                        currentIndex = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                private void showDrawable(TransitionDrawable transitionDrawable) {
                    monolayerImage.setImageDrawable(transitionDrawable);
                }

                @Override
                public void onSuccess(Object result) {

                }
            });
        }

        /**
         * get() blocks until Glide delivers the image, so this may only be called from the
         * background tasks above.
         */
        private Drawable loadDrawable(String url) throws Exception {
            return GlideApp.with(getContext())
                    .load(url)
                    .submit()
                    .get();
        }

        /**
         * Converts both drawables to bitmaps and blurs each with the same argument. The returned
         * order is the order given, old first and new second.
         */
        private Drawable[] blurDrawables(Drawable drawable1, Drawable drawable2) {
            // Convert drawable to bitmap
            Bitmap bitmap1 = ImageUtils.drawable2Bitmap(drawable1);
            Bitmap bitmap2 = ImageUtils.drawable2Bitmap(drawable2);

            // Blur bitmap
            Bitmap blurredBitmap1 = FastBlurUtil.blur(bitmap1, 0);
            Bitmap blurredBitmap2 = FastBlurUtil.blur(bitmap2, 0);

            // Wrap blurred bitmaps as drawables
            return new Drawable[]{
                    ImageUtils.bitmap2Drawable(blurredBitmap1),
                    ImageUtils.bitmap2Drawable(blurredBitmap2)
            };
        }
    }

    /**
     * A null value is allowed, since every caller checks for it before use.
     */
    public void setCallback(TalkmedCall callback) {
        this.callback = callback;
    }

    public void setNewsSpacing(int newsSpacing) {
        this.newsSpacing = newsSpacing;
    }


    public void setCourseSpacing(int courseSpacing) {
        this.courseSpacing = courseSpacing;
    }

    /**
     * The value is in dp. It takes effect only while firstTopMarginEnabled is true, and on the
     * next bind of row 0.
     */
    public void setFirstTopMargin(int firstTopMargin) {
        this.firstTopMargin = firstTopMargin;
    }

    /**
     * Like the other spacing setters, this changes nothing on screen until rows are bound again.
     */
    public void setFirstTopMarginEnabled(boolean enabled) {
        this.firstTopMarginEnabled = enabled;
    }

    /**
     * bindItemLayout converts this value from dp, and uses it only under a visible header.
     */
    public int getHeaderBottomMargin() {
        return headerBottomMargin;
    }

    public int getNewsSpacing() {
        return newsSpacing;
    }

    public int getCourseSpacing() {
        return courseSpacing;
    }

    /**
     * bindItemLayout converts this value from dp, for both the top-margin and bottom-margin
     * fallbacks.
     */
    public int getDefaultSpacing() {
        return defaultSpacing;
    }
}
