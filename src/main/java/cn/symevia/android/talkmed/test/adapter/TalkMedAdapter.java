/*
 * Renders a feed of modules, each a CourseApi.Bean whose layout string getItemViewType maps to a
 * TYPE_ constant, and onCreateViewHolder maps that constant to one inner ViewHolder class. Most
 * holders build a new child adapter on every bind, hand it the module's items, and route taps to
 * ActionUtil.startAction with the tapped item's BaseAction. Spacing between items comes from
 * addDecoration or a holder's own decoration method, which post to the list so they can read
 * measured sizes, and which each holder guards with its own decorated flag. bindHeaderLayout and
 * applyFirstItemTopMargin set a module's margins from its header and from the next module's header
 * and layout, so they read getData() around the bound position. Values from the outer setters
 * (margins, item spacing, multi-select, the TalkmedCall listener) are read when a row binds or a
 * decoration runs, so changes reach only rows bound or laid out afterwards.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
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
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.ImageAdapter;
import cn.symevia.android.talkmed.ui.activity.SpeakerDetailActivity;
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
import cn.symevia.android.talkmed.util.SizeUtil;
import cn.symevia.android.talkmed.widget.InnerItemDecoration;
import cn.symevia.android.talkmed.widget.MyLayoutManager;
import cn.symevia.android.talkmed.widget.banner.CardAdapter;
import cn.symevia.android.talkmed.widget.datetimepicker.RecommendDecoration;

import com.blankj.utilcode.util.ImageUtils;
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
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.to.aboomy.pager2banner.IndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

/**
 * desc   : 首页各模块的适配器（banner、课程、资讯、用户推荐、直播等模块样式）
 */
public class TalkMedAdapter extends AppAdapter<CourseApi.Bean> {

    /**
     * View-type constants returned by getItemViewType. TYPE_BANNER (0) is also the fallback for
     * any unknown non-empty layout string, and onCreateViewHolder returns a BannerViewHolder for
     * every value its switch does not list, 0 included, so a new type needs both a string match
     * and a case in the switch.
     */
    public final static int TYPE_BANNER = 0;       // banner
    public final static int TYPE_COURSE = 1;      // 课程
    public final static int TYPE_COURSE_BIG = 2;      // 大图片课程
    public final static int TYPE_COURSE_SERIES = 3;      // 系列课程推荐
    public final static int TYPE_NEWS = 4;       // 资讯
    public final static int TYPE_NEWS_BIG = 5;       // 大图片资讯
    public final static int TYPE_NEWS_MENU = 6;       // 资讯分类
    public final static int TYPE_USER_HORIZONTAL = 7; // 用户(横)
    public final static int TYPE_USER_VERTICAL = 8; // 用户(竖)
    public final static int TYPE_TODAY_LIVE = 9; // 今日直播
    public final static int TYPE_CASE_DISCUSSION = 10; // 病例讨论
    public final static int TYPE_SPECIAL = 11; // 精品专题
    public final static int TYPE_NOTICE_TEXT = 12; // 订阅提醒
    public final static int TYPE_NOTICE_IMG_TEXT = 13; // 订阅提醒（type2）
    public final static int TYPE_SEARCH_ITEM = 14; // 搜索结果
    public final static int TYPE_SPEAKER = 15; // 搜索结果（演讲者）
    public final static int TYPE_MEETING = 16; // 会议推荐
    public final static int TYPE_SPECIAL_TOPIC = 17; // 专项主题
    public final static int TYPE_COLUMN = 18; // 专栏
    public final static int TYPE_TEXT_ITEM = 19; // 文字卡片
    public final static int TYPE_ASSIST_UTILITY = 20; // 辅助工具
    public final static int TYPE_FOLLOW = 21; // 用户关注
    public final static int TYPE_WEB_COMPONENT = 22; // 网页组件

    /**
     * Lifecycle passed to the today-live Banner and to the special card's BannerViewPager so their
     * paging follows this owner. Both of those holders dereference it, so it must be non-null
     * whenever either module is in the data.
     */
    private final LifecycleOwner lifecycleOwner;
    private CallBuilder callBuilder;   // 回调
    /**
     * Receives read-state and follow events from the notice and speaker modules. Every call site
     * checks it for null first, so leaving it unset drops those events and does not throw.
     */
    private TalkmedCall talkmedCall;
    // cell之间的间距（上下）
    private int topMargin = 15;
    /**
     * Margins in raw pixels that a headerless BannerViewHolder writes onto its row when either
     * differs from 15. topMargin is also passed to bindHeaderLayout as the hidden-header top
     * offset, and there it goes through dp2px, so one field is read as pixels in one path and as
     * dp in the other.
     */
    private int bottomMargin = 15;
    /**
     * Top margin in dp that MeetingHolder gives the row at position 0, through
     * applyFirstItemTopMargin. Other modules pass their own fixed values there instead.
     */
    private int defaultTopMargin = 10;

    // 某些模块内部的itemView之间需要设置间距
    private int itemSpacing = 0;
    // 是否支持多选
    private boolean multiSelect = false;


    /**
     * Empty implementation of both TalkmedCall methods, so a caller can override just one. It is a
     * non-static inner class, so an instance can only be created through an existing
     * TalkMedAdapter.
     */
    public abstract class CallBuilder implements TalkmedCall {
        @Override
        public void onItemRead(int position, CourseApi.Items item) {

        }

        @Override
        public void onFocusClick(int position, CourseApi.Items item) {

        }

    }

    /**
     * onItemRead receives the row index inside the notice module's own list, because the inner
     * click position shadows the outer one there. onFocusClick receives the outer module position,
     * captured from onBindView, together with the tapped speaker item.
     */
    public interface TalkmedCall {
        // 1.未读变已读
        void onItemRead(int position, CourseApi.Items item);

        // 2. 关注或取消关注
        void onFocusClick(int position, CourseApi.Items item);
    }

    /**
     * The context goes to AppAdapter, and holders read it back through getContext for inflation,
     * Glide loads, string and color lookups and action launches. The owner is kept only for the
     * two banner widgets.
     */
    public TalkMedAdapter(@NonNull Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * TYPE_COURSE and TYPE_COURSE_BIG share CourseItemHolder, which picks its layout from the type
     * it is given. The two card types inflate their layout here and pass it in, while every other
     * holder inflates its own layout through its super constructor.
     */
    @SuppressLint("NonConstantResourceId")
    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_USER_HORIZONTAL:
                return new UserHorizontalHolder();
            case TYPE_USER_VERTICAL:
                return new UserVerticalHolder();
            case TYPE_COURSE_SERIES:
                return new CourseSeriesHolder();
            case TYPE_COURSE:
                return new CourseItemHolder(viewType);
            case TYPE_COURSE_BIG:
                return new CourseItemHolder(viewType);
            case TYPE_NEWS:
                return new NewsViewHolder();
            case TYPE_NEWS_BIG:
                return new NewsBigHolder();
            case TYPE_NEWS_MENU:
                return new NewsMenuHolder();
            case TYPE_TODAY_LIVE:
                return new TodayLiveHolder();
            case TYPE_CASE_DISCUSSION:
                // Case discussion and special cards share CardHolder. The inflated layout and the
                // viewType together decide which views are read, since CardHolder looks up the
                // banner only for TYPE_SPECIAL.
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_card1, parent, false);
                return new CardHolder(viewType, view1);
            case TYPE_SPECIAL:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_card2, parent, false);
                return new CardHolder(viewType, view2);
            case TYPE_NOTICE_TEXT:
                return new NoticeTextHolder();
            case TYPE_NOTICE_IMG_TEXT:
                return new NoticeTextImgHolder();
            case TYPE_SEARCH_ITEM:
                return new SearchItemHolder();
            case TYPE_SPEAKER:
                return new SearchSpeakerHolder();
            case TYPE_MEETING:
                return new MeetingHolder();
            case TYPE_SPECIAL_TOPIC:
                return new SpecialTopicHolder();
            case TYPE_COLUMN:
                return new ColumnHolder();
            case TYPE_TEXT_ITEM:
                return new TextItemHolder();
            case TYPE_WEB_COMPONENT:
                return new WebComponentHolder();
            case TYPE_ASSIST_UTILITY:
                return new AssistUtilityHolder();
            case TYPE_FOLLOW:
                return new FollowHolder();
        }
        // Reached for TYPE_BANNER and for any value without a case above. getItemViewType never
        // returns such a value, because its own fallback is TYPE_BANNER.
        return new BannerViewHolder();
    }

    /**
     * Search results: a child SearchItemAdapter over the module's items, with each tap launching
     * the tapped item's action when it has one.
     */
    public class SearchItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        /**
         * Per-holder guard, because every addDecoration call adds one more decoration. It is set
         * before the posted work runs, so each holder tries decoration once, on its first bind
         * with items.
         */
        private boolean decorated = false;

        private SearchItemAdapter searchAdapter;

        SearchItemHolder() {
            super(R.layout.talkmed_search_item);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The outer position indexes getData(). An empty or null item list returns before any
            // view is touched, so a recycled holder keeps what an earlier bind set on it.
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            searchAdapter = new SearchItemAdapter(getContext());
            // A new adapter is created on each bind and replaces the previous one through
            // setAdapter. The click listener reads the searchAdapter field, which points at the
            // adapter from this holder's latest bind.
            searchAdapter.setData(items);
            searchAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    // getItem is indexed by the row position inside the search list, not by the
                    // module position from onBindView.
                    CourseApi.Items item = searchAdapter.getItem(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(searchAdapter);
            if (!decorated) {
                decorated = true;
                // addDecoration has no branch that adds anything for TYPE_SEARCH_ITEM: with
                // multiSelect on it returns early, and with it off no branch matches. So this call
                // leaves search lists without added spacing.
                addDecoration(recyclerView, TYPE_SEARCH_ITEM);
            }

        }
    }

    /**
     * Speaker search results on the same layout as SearchItemHolder. It adds an edit mode taken
     * from the adapter's multiSelect flag, and it forwards taps on the sp_focus child view to
     * talkmedCall.
     */
    public class SearchSpeakerHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private SearchSpeakerAdapter speakerAdapter;

        SearchSpeakerHolder() {
            super(R.layout.talkmed_search_item);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            speakerAdapter = new SearchSpeakerAdapter(getContext());
            // multiSelect is read at bind time, so setMultiSelect reaches a speaker list only when
            // that module binds again.
            speakerAdapter.setEditMode(multiSelect);
            speakerAdapter.setData(items);
            speakerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    CourseApi.Items item = speakerAdapter.getItem(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });

            // position2 is the tapped row inside the speaker list, and position is the outer
            // module index captured from onBindView. onFocusClick gets both, so the caller can
            // find the module and the speaker.
            speakerAdapter.setOnChildClickListener(R.id.sp_focus, new OnChildClickListener() {
                @Override
                public void onChildClick(RecyclerView recyclerView, View view, int position2) {
                    // 关注相关的事件处理
                    if(talkmedCall != null){
                        talkmedCall.onFocusClick(position, speakerAdapter.getItem(position2));
                    }

                }
            });

            recyclerView.setAdapter(speakerAdapter);
            if (!decorated) {
                decorated = true;
                // Speakers pass TYPE_SEARCH_ITEM as well, so addDecoration adds nothing for them
                // either.
                addDecoration(recyclerView, TYPE_SEARCH_ITEM);
            }

        }
    }

    /**
     *  通知列表（图文）
     */
    public class NoticeTextImgHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Image-and-text notices. This holder sets the position-0 top margin to 15dp and adds no
         * item decoration.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);



        private NoticeTextImgAdapter noticeAdapter;

        NoticeTextImgHolder() {
            super(R.layout.talkmed_notice_text_img);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 15);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            noticeAdapter = new NoticeTextImgAdapter(getContext());
            // This adapter's items are the module's list as given. No decoration is added for
            // notice lists.
            noticeAdapter.setData(items);
            // The inner position shadows the module position inside this listener, so both
            // notifyItemChanged and onItemRead use the row index within this notice list.
            noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    CourseApi.Items item = noticeAdapter.getItem(position);
                    BaseAction action = item.getAction();
                    // 通知内容类似讯息，立即变已读状态
                    if(!item.getIs_read()){
                        // Only an unread item is changed: the flag is set, the row is redrawn, and
                        // then talkmedCall is told. An item that is already read skips all three.
                        // The action launch comes last and happens whether or not the item was
                        // read.
                        item.setIs_read(true);
                        noticeAdapter.notifyItemChanged(position);
                        if(talkmedCall != null){
                            talkmedCall.onItemRead(position, item);
                        }
                    }

                    // The action is launched after the read update, so the redraw and the callback
                    // have already run when the next screen opens.
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });

            recyclerView.setAdapter(noticeAdapter);

        }
    }

    /**
     *  通知列表（文字）
     */
    public class NoticeTextHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Text-only notices, bound the same way as the image notices: position-0 top margin of
         * 15dp and no item decoration.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);


        private NoticeTextAdapter noticeAdapter;

        NoticeTextHolder() {
            super(R.layout.talkmed_notice_text);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 15);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            noticeAdapter = new NoticeTextAdapter(getContext());
            noticeAdapter.setData(items);
            // Same order as the image notice list: the read flag flips, the row redraws,
            // talkmedCall is told, and then the action starts. A row that is already read only
            // starts the action.
            noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    CourseApi.Items item = noticeAdapter.getItem(position);
                    BaseAction action = item.getAction();
                    // 通知内容类似讯息，立即变已读状态
                    if(!item.getIs_read()){
                        item.setIs_read(true);
                        noticeAdapter.notifyItemChanged(position);
                        if(talkmedCall != null){
                            talkmedCall.onItemRead(position, item);
                        }
                    }

                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });

            recyclerView.setAdapter(noticeAdapter);

        }
    }

    /**
     *  专项主题
     */
    public class SpecialTopicHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Special-topic list. Its position-0 top margin is 10dp, and it gets 15dp under each item
         * plus divider bounds from addDecoration.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private SpecialItemAdapter2 specialAdapter;

        SpecialTopicHolder() {
            super(R.layout.talkmed_special_topic_module);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

           // 头部间距
            applyFirstItemTopMargin(position, contentLayout, 10);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            specialAdapter = new SpecialItemAdapter2(getContext());
            specialAdapter.setData(items);
            // The listener reads getData() again and returns on a null or empty list before
            // indexing. A tap with no data does nothing.
            specialAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = specialAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(specialAdapter);
            // TYPE_SPECIAL_TOPIC gives each item 15dp below it, the last one included, and
            // computes divider bounds under every visible child.
            if (!decorated) {
                decorated = true;
               // 条目间距及分割线
                addDecoration(recyclerView, TYPE_SPECIAL_TOPIC);
            }

        }
    }

    /**
     *  文字条目
     */
    public class TextItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Text cards. Position 0 gets no extra top margin, and the list gets gaps between items
         * but none after the last.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private TextItemAdapter textAdapter;

        TextItemHolder() {
            super(R.layout.talkmed_text_item_module);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 0);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            textAdapter = new TextItemAdapter(getContext());
            textAdapter.setData(items);
            // Each tap reads the adapter's current data, so the item comes from the adapter this
            // bind installed.
            textAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = textAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(textAdapter);
            // TYPE_TEXT_ITEM adds 15dp below every item except the last. For example, with 4
            // items, rows 0 to 2 get the gap and row 3 gets none.
            if (!decorated) {
                decorated = true;
                // 文字之间的间距
                addDecoration(recyclerView, TYPE_TEXT_ITEM);
            }

        }
    }

    /**
     *  WebView
     */
    public class WebComponentHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Web components. Position 0 gets no extra top margin, and every item gets 15dp below it.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private WebViewAdapter webAdapter;

        WebComponentHolder() {
            super(R.layout.talkmed_web_component);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 0);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            webAdapter = new WebViewAdapter(getContext());
            // Width, height and ratio come from the module-level Data, not from each item, so
            // every web item in one module is sized from the same three values.
            webAdapter.setItemWidth(data.getWidth());
            webAdapter.setItemHeight(data.getHeight());
            webAdapter.setRatio(data.getRatio());
            webAdapter.setData(items);
            webAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = webAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(webAdapter);
            // TYPE_WEB_COMPONENT adds 15dp below every item, the last one included.
            if (!decorated) {
                decorated = true;
                // 条目之间的间距
                addDecoration(recyclerView, TYPE_WEB_COMPONENT);
            }

        }
    }

    /**
     *  关注
     */
    public class FollowHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Followed people. It converts course items into CelebrityDetailApi beans, because
         * FocusAdapter is given that type.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private FocusAdapter focusAdapter;

        FollowHolder() {
            super(R.layout.talkmed_follow_module);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 0);


            // Each CourseApi.Items is copied field by field into a new bean. The numeric id
            // becomes a string, and is_favorite becomes is_follow as 1 for true and 0 for false.
            // For example, an item with id 42 and is_favorite true becomes a bean with id "42" and
            // is_follow 1.
            List<CelebrityDetailApi.Bean> list =  new ArrayList<>();
            for(int i=0;i<items.size();i++){
                CourseApi.Items items1 = items.get(i);
                CelebrityDetailApi.Bean bean1 = new CelebrityDetailApi.Bean();
                bean1.setId(String.valueOf(items1.getId()))
                        .setName(items1.getName())
                        .setIntro(items1.getIntro())
                        .setCover(items1.getCover())
                        .setIs_follow(items1.getIs_favorite() ? 1 : 0)
                        .setAction(items1.getAction());
                list.add(bean1);
            }
            // 绑定数据
            focusAdapter = new FocusAdapter(getContext());
            focusAdapter.setData(list);
            focusAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    // Taps read the action from the converted bean, which holds the same action
                    // the source item returned. A follow change made later on a bean is not
                    // written back to the source item, since the beans are new objects.
                    CelebrityDetailApi.Bean bean = focusAdapter.getData().get(position);
                    BaseAction action = bean.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(focusAdapter);
            // Follow cards reuse the TYPE_TEXT_ITEM spacing: 15dp under every card except the
            // last.
            if (!decorated) {
                decorated = true;
                // 条目之间的间距
                addDecoration(recyclerView, TYPE_TEXT_ITEM);
            }

        }
    }

    /**
     *  辅助工具
     */
    public class AssistUtilityHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Assistive tools, with an optional header image above the tool list.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final ImageView headerImage = findViewById(R.id.iv_header);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private AssistUtilityAdapter utilityAdapter;

        AssistUtilityHolder() {
            super(R.layout.talkmed_assist_utility);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 0);
            // 头部
            CourseApi.Header header = bean.getHeader();
            // A null header leaves the header image and its height as an earlier bind left them.
            // Otherwise the image loads at its original size, because Glide treats
            // Integer.MIN_VALUE as SIZE_ORIGINAL, with RGB_565 decoding and all disk caching.
            if(header != null){
                // 头部图片
                GlideApp.with(getContext())
                        .setDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .load(header.getImage())
                        .into(headerImage);
                // 图片高度
                int headerHeight = header.getImage_height();
                // The height comes from image_height in dp, not from the bitmap. For example, 120
                // becomes dp2px(120), which is 360px at density 3. The cast needs the header
                // image's parent to be a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
                layoutParams.height = com.blankj.utilcode.util.SizeUtils.dp2px((float) headerHeight);
                headerImage.setLayoutParams(layoutParams);
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            utilityAdapter = new AssistUtilityAdapter(getContext());
            // Items are set before the listener, and the listener reads the adapter's data again
            // on each tap.
            utilityAdapter.setData(items);
            utilityAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = utilityAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(utilityAdapter);
            // TYPE_ASSIST_UTILITY sets only a right offset of 10dp on each tool, the last one
            // included. The top, bottom and left offsets are zero.
            if (!decorated) {
                decorated = true;
                // 辅助工具之间的间距
                addDecoration(recyclerView, TYPE_ASSIST_UTILITY);
            }

        }
    }
    /**
     *  专栏
     */
    public class ColumnHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Column module on a CategoryAdapter2. Position 0 gets a 10dp top margin.
         */
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private CategoryAdapter2 categoryAdapter;

        ColumnHolder() {
            super(R.layout.talkmed_column_module);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            // 顶层间距
            applyFirstItemTopMargin(position, contentLayout, 10);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            categoryAdapter = new CategoryAdapter2(getContext());
            categoryAdapter.setData(items);
            categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = categoryAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(categoryAdapter);
            if (!decorated) {
                decorated = true;
                // Columns reuse the TYPE_NEWS_BIG spacing, a flat 15dp under every item, the last
                // one included.
                addDecoration(recyclerView, TYPE_NEWS_BIG);
            }

        }
    }

    /**
     *  会议推荐
     */
    public class MeetingHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Meeting recommendations. The position-0 top margin comes from the adapter-wide
         * defaultTopMargin rather than from a fixed number.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout contentLayout = findViewById(R.id.ll_content);

        private boolean decorated = false;

        private MeetingListAdapter meetingAdapter;

        MeetingHolder() {
            super(R.layout.talkmed_meeting_module);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            // 使用默认上边距
            applyFirstItemTopMargin(position, contentLayout, defaultTopMargin);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            meetingAdapter = new MeetingListAdapter(getContext());
            // MeetingListAdapter is also used by NewsBigHolder. Here no date grouping is computed
            // before setData.
            meetingAdapter.setData(items);
            meetingAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = meetingAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(meetingAdapter);
            if (!decorated) {
                decorated = true;
                // Meetings also use the TYPE_NEWS_BIG spacing of 15dp under each item.
                addDecoration(recyclerView, TYPE_NEWS_BIG);
            }

        }
    }

    /**
     * 精品专题
     */
    public final class CardHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Fixed at construction. It chooses between the gradient case-discussion card and the
         * special card with its banner. RecyclerView reuses holders only within one view type, so
         * a holder never switches between the two.
         */
        private final int viewType;

        // 第一个item(卡片)
        private final ShapeRelativeLayout cardLayout;
        private final ImageView monolayerImage; // 背景图
        private final ShapeView grayView; // 背景模糊
        private final TextView headText;
        private final ImageView moreImage;
        private final ImageView coverImage;
        /**
         * Looked up only for TYPE_SPECIAL, so it stays null for case discussion. setupBanner and
         * the page callback run only on the special path.
         */
        private BannerViewPager<CourseApi.Items> bannerPager;

        /**
         * Index of the page whose blurred cover the backdrop shows now. crossfadeImage fades from
         * this page to the newly selected one and then stores the new index. It starts at 0, the
         * same cover setBlurredBackground blurs first.
         */
        private int currentIndex = 0;
        /**
         * Latest item list for the page callback. The callback is registered once per holder, so
         * it reads this field on each page change instead of keeping the list from its first bind.
         */
        private List<CourseApi.Items> pageItems;
        /**
         * Makes sure only one OnPageChangeCallback is registered for this holder, however many
         * times it is bound again.
         */
        private boolean pageCallbackRegistered = false;

        /**
         * The card is resized to 16:9 once, here, rather than on each bind. The case-discussion
         * cover is resized again in every bind.
         */
        CardHolder(int viewType, @NonNull View itemView) {
            super(itemView);
            this.viewType = viewType;

            cardLayout = findViewById(R.id.rl_card);
            monolayerImage = findViewById(R.id.iv_monolayer);
            grayView = findViewById(R.id.iv_gray);
            headText = findViewById(R.id.tv_head);
            moreImage = findViewById(R.id.iv_more);
            coverImage = findViewById(R.id.iv_img);

            if(viewType == TYPE_SPECIAL){
                bannerPager = findViewById(R.id.banner);
            }

            // 按照16:9比例换算高度
            SizeUtil.setViewHeight16x9(cardLayout);

        }

        /**
         * Posted because the reveal width depends on the pager's measured width. padding is a
         * quarter of the width left after two 145dp pages, and each side reveals width/2 minus
         * padding. For example, at density 3 with a 1080px width, 145dp is 435px, padding is (1080
         * − 870)/4 = 52, and the reveal is 540 − 52 = 488px.
         */
        void setupBanner(List<CourseApi.Items> items, CourseApi.Header header){
            // 等布局完成后再根据宽度设置轮播
            bannerPager.post(() -> {
                int width = bannerPager.getWidth();
                int padding = (width - 2*SizeUtils.dp2px(145))/4;
                // Page margin 0 and the computed reveal width control how far neighbouring pages
                // show. create(items) hands the list to the pager with a CardAdapter bound to this
                // context.
                bannerPager.setLifecycleRegistry(lifecycleOwner.getLifecycle()).setPageStyle(2)
                        .setPageMargin(SizeUtils.dp2px(0))
                        .setRevealWidth(0, width/2 - padding)
                        .setAdapter(new CardAdapter(getContext()))
                        .setOnPageClickListener((view, position) -> {
                            // The click position indexes the list captured when setup ran, which
                            // is the same list passed to create.
                            BaseAction action = items.get(position).getAction();
                            if (action != null) {
                                ActionUtil.startAction(getContext(), action);
                            }
                        }).create(items);
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // An empty or null item list returns before the header is bound, so a recycled card
            // keeps its earlier header and images.
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            // headLayout
            CourseApi.Header header = bean.getHeader();
            // A null or hidden header hides the title text. Otherwise the title is shown, the more
            // arrow is visible only when more_action exists, and a new click listener replaces the
            // previous one on each bind.
            if(header == null || header.getHide()){
                headText.setVisibility(View.GONE);
            }else{
                headText.setVisibility(View.VISIBLE);
                headText.setText(header.getTitle());
                BaseAction action = header.getMore_action();
                moreImage.setVisibility(action != null ? View.VISIBLE : View.GONE);
                moreImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(action != null){
                            ActionUtil.startAction(getContext(), action);
                        }
                    }
                });
            }

            // Case discussion: a two-stop gradient from the home_card_1 colors, and a cover
            // resized to 16:9 on every bind.
            if(viewType == TYPE_CASE_DISCUSSION){

                // 默认的渐变色
                int[] colors = new int[2];
                colors[0] = getColor(R.color.home_card_1);
                colors[1] = getColor(R.color.home_card_1_end);

                // 渐变色
                cardLayout.getShapeDrawableBuilder().setSolidGradientColors(colors).intoBackground();

                // coverImage
                // 按照16:9比例换算高度
                SizeUtil.setViewHeight16x9(coverImage);
                // This fixed label is set after the header block, so it replaces any header title.
                // A hidden header has already made the text GONE, though, so the label is not
                // visible then.
                headText.setText("病例讨论");
            }else if(viewType == TYPE_SPECIAL){
                // Special card: solid white with a 5f radius, then the page callback, the banner
                // and the blurred backdrop, in that order.
                cardLayout.getShapeDrawableBuilder().setSolidColor(getColor(R.color.white)).setRadius(5f).intoBackground();
                // 切换页面时背景渐变
                pageItems = items;
                if (!pageCallbackRegistered) {
                pageCallbackRegistered = true;
                // Each page selection starts crossfadeImage with the selected index and the latest
                // pageItems.
                bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        crossfadeImage(position, pageItems);
                    }
                });
                }
                // Called on every bind. Each call posts a new setup that passes the current items
                // to create.
                setupBanner(items, header);
                // 背景模糊
                grayView.setVisibility(View.VISIBLE);
                monolayerImage.setVisibility(View.VISIBLE);
                // Blurs only the first item's cover, which matches currentIndex starting at 0, so
                // the first fade begins from the image already shown.
                setBlurredBackground(items);

            }

        }

        /**
         * Needs a non-empty list, which onBindView has already checked, because it reads
         * items.get(0). An ExecutionException or InterruptedException is printed and leaves the
         * backdrop as it was.
         */
        @SuppressLint("CheckResult")
        private void setBlurredBackground(List<CourseApi.Items> items) {
            // The cover is loaded with a blocking Glide get(), so it has to run off the main
            // thread. The ImageView is only updated back on the main thread through runOnUiThread.
            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Nullable
                @Override
                public Object doInBackground() throws Throwable {
                    try{
                        // The cover gets dp_5 rounded corners before it is turned into a bitmap
                        // and blurred, so the corners are cut before the blur is applied.
                        Drawable drawable = GlideApp.with(getContext())
                                .load(items.get(0).getCover())
                                .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                                .submit().get();
                        ThreadUtils.runOnUiThread(() -> setBlurredImage(drawable));
                    }catch (ExecutionException e){
                        e.printStackTrace();
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    return null;
                }
                private void setBlurredImage(Drawable drawable) {
                    Bitmap originBitmap = ImageUtils.drawable2Bitmap(drawable);
                    monolayerImage.setImageBitmap(FastBlurUtil.blur(originBitmap, 0));
                }

                @Override
                public void onSuccess(@Nullable Object result) {

                }
            });

        }

        /**
         * On ThreadUtils' single-thread pool, loads the cover at currentIndex and the cover at
         * position, blurs both, and on the main thread sets a TransitionDrawable that fades from
         * the old blur to the new one over 500 ms. For example, moving from page 0 to page 2 fades
         * blur(cover0) into blur(cover2) and then stores 2. A failed load throws before the store,
         * so currentIndex keeps the last page that succeeded.
         */
        private void crossfadeImage(int position, List<CourseApi.Items> items) {

            ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
                @Nullable
                @Override
                public Object doInBackground() throws Throwable {
                    try {
                        // The old cover is loaded again here rather than reused, so each fade
                        // makes two blocking Glide loads.
                        Drawable drawable1 = GlideApp.with(getContext())
                                .load(items.get(currentIndex).getCover())
                                .submit()
                                .get();

                        Drawable drawable2 = GlideApp.with(getContext())
                                .load(items.get(position).getCover())
                                .submit()
                                .get();

                        Bitmap originBitmap = ImageUtils.drawable2Bitmap(drawable1);
                        Bitmap originBitmap1 = ImageUtils.drawable2Bitmap(drawable2);

                        // Both bitmaps go through the same blur with the same argument, so the
                        // outgoing and incoming images match in style.
                        Drawable oldBlurred = ImageUtils.bitmap2Drawable(FastBlurUtil.blur(originBitmap, 0));
                        Drawable newBlurred = ImageUtils.bitmap2Drawable(FastBlurUtil.blur(originBitmap1, 0));

                        Drawable[] arrayDrawable = new Drawable[2];
                        arrayDrawable[0] = oldBlurred;
                        arrayDrawable[1] = newBlurred;
                        // Layer 0 is the old image and layer 1 the new one, so the transition
                        // moves from the page being left to the page selected.
                        TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
                        /*
                         * 过渡时长（毫秒）。
                         */
                        transitionDrawable.startTransition(500);
                        // Only the ImageView update moves to the main thread. The blurring and the
                        // currentIndex update stay on the worker.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                monolayerImage.setImageDrawable(transitionDrawable);
                            }
                        });

                        /*
                         * 保存本次索引进行下次比较。
                         */
                        currentIndex = position;
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onSuccess(@Nullable Object result) {

                }
            });

        }

    }

    /**
     *  今日直播
     */
    public class TodayLiveHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Today's live sessions in a paging Banner, with previous and next arrows and a position
         * counter.
         */
        private final ImageView nextButton = findViewById(R.id.iv_next);
        private final ImageView previousButton = findViewById(R.id.iv_previous);
        private final Banner banner = findViewById(R.id.banner);
        private final ShapeTextView sessionText = findViewById(R.id.tv_session);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final RelativeLayout headLayout = findViewById(R.id.rl_head);

        TodayLiveHolder() {
            super(R.layout.home_fragment_live);
        }

        private LivePageAdapter pageAdapter;

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The title is set before the empty check, so a module with no items still shows its
            // title while the rest keeps its earlier content.
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();

            // 标题
            titleText.setText(bean.getData().getTitle());

            if (items == null || items.size() <= 0) {
                return;
            }

            // 底部的圆角文字
            sessionText.setText("1/" + items.size());

            // A new LivePageAdapter is built from this bind's items. The click listener and the
            // page listener both read the field, which points at the newest adapter.
            pageAdapter = new LivePageAdapter(items, getContext());

            // With one item both arrows are hidden. With more, only next is made visible, because
            // paging starts on the first page. previous is left alone here and is set by
            // onPageSelected.
            if(items.size() <= 1){
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
            }else{
                nextButton.setVisibility(View.VISIBLE);
            }

            // The banner has 5dp rounded corners, 15dp between pages through
            // MarginPageTransformer, and paging tied to lifecycleOwner.
            banner.addBannerLifecycleObserver(lifecycleOwner)
                    .setBannerRound(SizeUtils.dp2px(5))
                    .setAdapter(pageAdapter)
                    .addPageTransformer(new MarginPageTransformer(SizeUtils.dp2px(15)))
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // 点击事件
                            CourseApi.Items item = pageAdapter.getData(position);
                            // The item comes from pageAdapter at the position the banner passes to
                            // OnBannerClick.
                            BaseAction action = item.getAction();
                            if (action != null) {
                                ActionUtil.startAction(getContext(), action);
                            }
                        }
                    })
                    .addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The counter is 1-based: page 0 of 3 reads 1/3. next stays visible
                            // while position is below realCount − 1, and previous hides only on
                            // page 0. For example, with 3 items, page 2 hides next and shows
                            // previous.
                            sessionText.setText(position + 1 + "/" + items.size());
                            int max = pageAdapter.getRealCount();
                             // 显示控制
                            nextButton.setVisibility(position < max -1 ? View.VISIBLE : View.GONE);
                            previousButton.setVisibility(position <= 0 ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrows move one page and do nothing past either end. With 3 items, next
                    // from index 2 computes 3, which is not below 3, so the banner stays. previous
                    // from 0 computes −1 and also stays.
                    int max = banner.getRealCount();
                    int next = banner.getCurrentItem() + 1;
                    if(next < max) banner.setCurrentItem(next);
                }
            });
            previousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int max = banner.getRealCount();
                    int next = banner.getCurrentItem() - 1;
                    if(next >=0 ) banner.setCurrentItem(next);
                }
            });
        }
    }

    /**
     * 资讯（菜单）
     */
    public final class NewsMenuHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Category menu in a nested list, decorated through the TYPE_NEWS_MENU branch.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy_head);
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final LinearLayout headLayout = findViewById(R.id.ll_head);

        private boolean decorated = false;

        private HomeHeadAdapter headAdapter;

        NewsMenuHolder() {
            super(R.layout.home_fragment_head);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            headAdapter = new HomeHeadAdapter(getContext());
            headAdapter.setData(items);
            // A tap reads the item from the latest headAdapter and launches its action only when
            // the action is non-null.
            headAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    CourseApi.Items item = headAdapter.getItem(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        String desText = item.getTitle();
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(headAdapter);
            // InnerItemDecoration gets 20dp and 5 along with the measured list and first-child
            // sizes. It is added once per holder.
            if (!decorated) {
                decorated = true;
                addDecoration(recyclerView, TYPE_NEWS_MENU);
            }

        }
    }

    /**
     *  系列直播
     */
    public final class NewsBigHolder extends BaseAdapter<?>.ViewHolder {

        /**
         * Meeting-style list that can group items by day, driven by the header's more_action.
         */
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final LinearLayout recommendLayout = findViewById(R.id.ll_recommend);

        private boolean decorated = false;

        private MeetingListAdapter meetingAdapter;

        NewsBigHolder() {
            super(R.layout.meeting_fragment_list);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The header is bound before the list. This holder has no empty-list return, so items
            // goes as it is to formatItemDates and to the adapter.
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Header header = bean.getHeader();
            // headerLayout
            bindHeaderLayout(header, titleLayout, titleText, rightText, recyclerView, recommendLayout, position, 15);

            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();

            // 判断是否显示时间
            formatItemDates(header, items);

            // The date flags are written into the items before setData, so the adapter sees
            // title_time and show_date_time on its first bind.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            meetingAdapter = new MeetingListAdapter(getContext());
            meetingAdapter.setData(items);
            meetingAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = meetingAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(meetingAdapter);
            // TYPE_NEWS_BIG spacing: 15dp under every item, the last one included.
            if (!decorated) {
                decorated = true;
                addDecoration(recyclerView, TYPE_NEWS_BIG);
            }

        }

        /**
         * Runs only when the header's more_action value is "action_show_date_time". A null header
         * returns at once. items must be non-null here, because no null check comes first.
         */
        private void formatItemDates(CourseApi.Header header, List<CourseApi.Items> items){
            if(header == null) return;
            BaseAction action = header.getMore_action();
            if(action == null) return;
            // Besides action itself, action.getData() must be non-null, because its value is read
            // directly.
            String actionStr = action.getData().getValue();
            if(!StringUtils.equals(actionStr, "action_show_date_time")) return;
            // First pass: each start_at is parsed with TimeUtils' default pattern and written back
            // into title_time as month and day, so items from the same calendar day get the same
            // string.
            for(int i=0;i<items.size();i++){
                String item = items.get(i).getStart_at();// 格式时间
                item = TimeUtils.millis2String(TimeUtils.string2Millis(item),"MM月dd日");
                items.get(i).setTitle_time(item);// 设置title时间
            }
            // Second pass: show_date_time is true where the day changes. The first item always
            // shows it, and each later item shows it only when its title_time differs from the
            // item just before. For example, days A, A, B give true, false, true, and A, B, A
            // gives true for all three, because only neighbours are compared.
            for(int i=0;i<items.size();i++){
                String preStr = items.get(i).getTitle_time();
                if(i == 0){
                   items.get(i).setShow_date_time(true);
                }else{
                    if(StringUtils.equals(preStr, items.get(i-1).getTitle_time())){
                        // 显示一次就够了
                        items.get(i).setShow_date_time(false);
                    }else{
                        items.get(i).setShow_date_time(true);
                    }
                }
            }
        }
    }

    /**
     *  用户(横)
     */
    public final class UserHorizontalHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Horizontal user list. Its header is bound before the empty-list return, so an empty
         * module still gets its title and margins.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final LinearLayout recommendLayout = findViewById(R.id.ll_recommend);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final TextView titleText = findViewById(R.id.tv_title);

        private boolean decorated = false;

        private HomeRecommendAdapter recommendAdapter;

        UserHorizontalHolder() {
            super(R.layout.home_fragment_recommend);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            CourseApi.Header header = bean.getHeader();
            // headerLayout
            bindHeaderLayout(header, titleLayout, titleText, rightText, recyclerView, recommendLayout, position, 15);

            // An empty list returns after the header is bound and before the adapter is replaced,
            // so the previous users stay in place.
            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            recommendAdapter = new HomeRecommendAdapter(getContext());
            recommendAdapter.setData(items);
            recommendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    List<CourseApi.Items> list = recommendAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            recyclerView.setAdapter(recommendAdapter);
            // TYPE_USER_HORIZONTAL builds a RecommendDecoration from the list width and the first
            // child's width, or 0 when no child was laid out yet.
            if (!decorated) {
                decorated = true;
                addDecoration(recyclerView, TYPE_USER_HORIZONTAL);
            }

        }
    }

    /**
     *  用户(竖)
     */
    public final class UserVerticalHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Vertical user list with follow buttons. The header is read but not bound.
         */
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private final LinearLayout recommendLayout = findViewById(R.id.ll_recommend);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final TextView titleText = findViewById(R.id.tv_title);

        private boolean decorated = false;

        private FollowVerticalAdapter followAdapter;

        UserVerticalHolder() {
            super(R.layout.home_fragment_recommend_vertical);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Header header = bean.getHeader();
            CourseApi.Data data = bean.getData();

            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            followAdapter = new FollowVerticalAdapter(getContext());
            followAdapter.setData(items);
            // A tap on tv_follow needs a logged-in user. When logged in, it sends the follow
            // toggle for that row. Otherwise it opens TLoginActivity and nothing is toggled.
            followAdapter.setOnChildClickListener(R.id.tv_follow, new OnChildClickListener() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void onChildClick(RecyclerView recyclerView, View view, int position2) {
                    // The row comes from this bind's items list, indexed by the position within
                    // the follow list.
                    CourseApi.Items item = items.get(position2);
                    if(UserStatusManager.INSTANCE.isLogged()){
                        // 已经登录，请求关注
                        sendFollowRequest(followAdapter, item.getIs_follow(), item.getId(), position2);
                    }else{
                        TLoginActivity.start(getContext(), "", "", true);
                    }
                }
            });
            followAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    // Row taps open SpeakerDetailActivity with the item id. Unlike other modules,
                    // the item's action is not read.
                    List<CourseApi.Items> list = followAdapter.getData();
                    if(list == null || list.size() <= 0) return;
                    CourseApi.Items item = list.get(position);
                    // 跳到演讲者详情页
                    SpeakerDetailActivity.start(getContext(), item.getId());
                }
            });
            recyclerView.setAdapter(followAdapter);
            if (!decorated) {
                decorated = true;
                // TYPE_USER_VERTICAL adds no offsets and computes divider bounds under each
                // visible child except the last.
                addDecoration(recyclerView, TYPE_USER_VERTICAL);
            }

        }

        /**
         * Sends the follow toggle: status 1 when isFollow is 0, and 2 for any other value. Only
         * onSucceed updates the row, setting is_follow to 1 when it was 0 and to 0 otherwise, then
         * redrawing it, so a failed request leaves the row unchanged.
         */
        private void sendFollowRequest(FollowVerticalAdapter followAdapter, int isFollow, int item_id, int position){
            SpeakerFollowApi api = new SpeakerFollowApi();
            api.setId(item_id);
            api.setStatus(isFollow == 0 ? 1 : 2);
            // The context is cast to LifecycleOwner here and to OnHttpListener for the callback,
            // so the adapter's context must implement both or the cast throws.
            EasyHttp.put((LifecycleOwner) getContext())
                    .api(api)
                    .request(new HttpCallback<HttpData>((OnHttpListener) getContext()){

                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public void onSucceed(HttpData httpData) {
                            super.onSucceed(httpData);
                            followAdapter.getItem(position).setIs_follow(isFollow == 0 ? 1 : 0);
                            followAdapter.notifyItemChanged(position);
                        }

                        // These empty overrides replace HttpCallback's own onStart and onEnd, so
                        // nothing happens at the start or end of the request.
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
     * 资讯（文章）
     */
    public final class NewsViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Article list. It uses bindHeaderLayout with a 15dp hidden-header offset on the list.
         */
        private final TextView titleText = findViewById(R.id.tv_title);
        private final TextView rightText = findViewById(R.id.tv_right);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private RecyclerView recyclerView = findViewById(R.id.recy);
        private LinearLayout contentLayout = findViewById(R.id.llContent);

        private boolean decorated = false;

        private ArticlesChildAdapter articlesAdapter;

        NewsViewHolder() {
            super(R.layout.course_articles);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            CourseApi.Header header = bean.getHeader();
            // Header margins are applied before the empty check, so the title and spacing follow
            // the header even when there are no articles.
            bindHeaderLayout(header, titleLayout, titleText, rightText, recyclerView, contentLayout, position, 15);

            List<CourseApi.Items> items = data.getItems();
            if (items == null || items.size() <= 0) {
                return;
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            // 绑定数据
            articlesAdapter = new ArticlesChildAdapter(getContext());
            // The listener is set before setData. Order does not matter here, because the listener
            // reads the adapter's data only on a tap.
            articlesAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position) {
                    CourseApi.Items item = articlesAdapter.getData().get(position);
                    BaseAction action = item.getAction();
                    if(action != null){
                        ActionUtil.startAction(getContext(), action);
                    }
                }
            });
            articlesAdapter.setData(items);
            recyclerView.setAdapter(articlesAdapter);

            // TYPE_NEWS adds itemSpacing dp above every item after the first, and computes divider
            // bounds under each visible child.
            if (!decorated) {
                decorated = true;
                addDecoration(recyclerView, TYPE_NEWS);
            }

        }
    }

    /**
     * 推荐课程（系列课程推荐）
     */
    public final class CourseSeriesHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        /**
         * Series course card. Only the first item is shown, with its cover as background and its
         * keywords as tags.
         */
        private final ShapeRelativeLayout backgroundLayout = findViewById(R.id.sl_bg);
        private final TextView titleText = findViewById(R.id.tv_title2);
        private final TextView infoText = findViewById(R.id.tv_info);
        private final TextView markText = findViewById(R.id.tv_mark);
        private final TextView countText = findViewById(R.id.tv_count);
        private final RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        private final ShapeLinearLayout contentLayout = findViewById(R.id.sl_content);
        private final ShapeLinearLayout shapeLayout = findViewById(R.id.shapeView);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private TextView headerTitle = findViewById(R.id.tv_title);
        private TextView headerRight = findViewById(R.id.tv_right);
        private final ShapeLinearLayout viewLayout = findViewById(R.id.sl_view);
        private LinearLayout tagLayout = findViewById(R.id.ll_tag);
        private final ImageView coverImage = findViewById(R.id.iv);

        private boolean decorated = false;

        private KeyPointsAdapter2 keyPointsAdapter;

        CourseSeriesHolder() {
            super(R.layout.course_series);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            CourseApi.Header header = bean.getHeader();
            // headerLayout
            bindHeaderLayout(header, titleLayout, headerTitle, headerRight, viewLayout, contentLayout, position, 15);
            // The header icon is bound before the empty-list return below, so it is updated even
            // when there are no items.
            List<CourseApi.Items> items = data.getItems();

             // 图标
            if(header != null){
                // Icon visibility follows hide_left_line. An empty image string skips the load, so
                // the view keeps any image an earlier bind gave it.
                coverImage.setVisibility(bean.getHeader().getHide_left_line() ?  View.GONE : View.VISIBLE);
                if(!StringUtils.isEmpty(bean.getHeader().getImage())){
                    GlideApp.with(getContext()).load(bean.getHeader().getImage()).into(coverImage);
                }
            }

            // Everything below reads items.get(0), so this module needs a non-null, non-empty
            // list. An empty or missing list returns here.
            if (items == null || items.size() <= 0) {
                return;
            }
            // The learn count is shown with its suffix resource and is hidden only when
            // learn_count_show is 0. Any other value shows it.
            countText.setText(items.get(0).getLearn_count() + getString(R.string.study_num_suffix));
            countText.setVisibility(items.get(0).getLearn_count_show() == 0 ? View.GONE : View.VISIBLE);

            // 背景图片（统一圆角）
            GlideApp.with(getContext()).load(items.get(0).getCover())
                    .thumbnail(Glide.with(getContext()).load(R.mipmap.default_image).apply(new RequestOptions().centerCrop().transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0f, 0f))))
                    .transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5), (int) getResources().getDimension(R.dimen.dp_5), 0f, 0f))
                    .into(new CustomTarget<Drawable>(){
                        // The loaded cover becomes the card background. GranularRoundedCorners
                        // rounds only the top-left and top-right corners by dp_5, and the
                        // placeholder thumbnail uses centerCrop with the same corners.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            backgroundLayout.getShapeDrawableBuilder().setTopLeftRadius(5f).setTopRightRadius(5f).intoBackground();
                            backgroundLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

            // 设置宽高比是16:9
            SizeUtil.setViewHeight16x9(backgroundLayout);

            // 标题
            titleText.setText(items.get(0).getTitle());

            // 具体信息
            infoText.setText(getString(R.string.common_update_to) + items.get(0).getCourse_updated_count() + getString(R.string.common_periodical));

            // 标签（关键词）
           List<CourseDetailApi.Keywords> keywords =  items.get(0).getKeywords();
            // The tag row hides when the first item has no keywords. The adapter still receives
            // the keyword list either way.
            tagLayout.setVisibility(keywords != null && keywords.size() > 0 ? View.VISIBLE : View.GONE);

            keyPointsAdapter = new KeyPointsAdapter2(getContext(), 1);
            keyPointsAdapter.setData(items.get(0).getKeywords());
            recyclerView.setAdapter(keyPointsAdapter);

            // 设置layoutManger
            MyLayoutManager manager = new MyLayoutManager();
            // A new MyLayoutManager replaces the previous one on every bind.
            recyclerView.setLayoutManager(manager);

            // item间距
            if (!decorated) {
                decorated = true;
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Each keyword gets 15dp to its right and below it, the last one included.
                        outRect.right = outRect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(15);

                    }
                });
            }

            // 点击事件
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a module with exactly one item opens its action on tap. With two or
                    // more items, the tap does nothing.
                    if(items == null || items.size() != 1){
                        return;
                    }
                  // 正常只需要取第一个即可
                    BaseAction action = items.get(0).getAction();
                    if(action == null){
                        return;
                    }
                    ActionUtil.startAction(getContext(), action);
                }
            });

        }
    }

    /**
     * Sets the title row and margins like bindHeaderLayout, but with fixed values: the list's top
     * margin is 15dp when the header is hidden and 18dp when shown. The bottom margin depends only
     * on the next module's hide flag, so that module must have a header.
     */
    private void bindHeaderSimple(CourseApi.Header header, RelativeLayout titleLayout, TextView titleText, TextView rightText,
                                  RecyclerView recyclerView, LinearLayout contentLayout, int position){
        if(header == null) return;
        titleLayout.setVisibility(header.getHide() ? View.GONE : View.VISIBLE);
        // recyc只需要设定顶层间距（不能直接修改height）
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // For example, at density 3 a hidden header gives 45px and a shown one gives 54px above
        // the list.
        layoutParams.topMargin = header.getHide() ? com.blankj.utilcode.util.SizeUtils.dp2px(15) : com.blankj.utilcode.util.SizeUtils.dp2px(18) ;
        recyclerView.setLayoutParams(layoutParams);
        // 整个内容部分（设定内部的间隔）
        RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
        layoutParams2.topMargin = header.getHide() ?  0 : com.blankj.utilcode.util.SizeUtils.dp2px(10);
        // The last module always gets 15dp below it. Otherwise 0 when the next header is hidden
        // and 15dp when it is shown.
        if (position == getItemCount() - 1) {
            layoutParams2.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(15);
        } else {
            layoutParams2.bottomMargin = getData().get(position + 1).getHeader().getHide() ? 0 : com.blankj.utilcode.util.SizeUtils.dp2px(15);
        }
        contentLayout.setLayoutParams(layoutParams2);
        titleText.setText(header.getTitle());
        // 隐藏title、操作都不需要设置
        if(header.getHide()){
            return;
        }
        BaseAction action = header.getMore_action();
        rightText.setVisibility(action != null ? View.VISIBLE : View.GONE);
        if(action == null) return;
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionUtil.startAction(getContext(), action);
            }
        });
    }

    /**
     * Sets a module's title row and spacing from its header. viewLayout gets a top margin of
     * defaultTopSize dp when the header is hidden and 18dp when shown, and contentLayout gets 0 or
     * 10dp above it. The casts need viewLayout inside a LinearLayout and contentLayout as the row
     * root. A null header returns before touching any view.
     */
    private void bindHeaderLayout(CourseApi.Header header, RelativeLayout titleLayout, TextView headerTitle, TextView headerRight, View viewLayout, LinearLayout contentLayout, int position, int defaultTopSize) {
        if(header == null) return;
        // headerLayout
        titleLayout.setVisibility(header.getHide() ? View.GONE : View.VISIBLE);
        // viewLayout
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();
        // For example, a hidden header with defaultTopSize 15 gives dp2px(15), and a shown header
        // gives dp2px(18), whatever defaultTopSize is.
        layoutParams.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(header.getHide() ? defaultTopSize : 18);
        viewLayout.setLayoutParams(layoutParams);

        // 底部留白由下一个模块的头部状态决定
        RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
        layoutParams2.topMargin = header.getHide() ?  0 : com.blankj.utilcode.util.SizeUtils.dp2px(10);

        // Bottom margin, where N is the next module: the last row gets 15dp; N without a header
        // gives 15dp; N with a hidden header and a different layout gives 15dp; N with a hidden
        // header and the same layout gives 0; N with a shown header gives 15dp.
        if (position == getItemCount() - 1) {
            layoutParams2.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(15);
        } else {
            // So consecutive modules of one layout join without a gap when the later one hides its
            // header. For example, two news modules where the second hides its header leave 0dp
            // under the first.
            if(getData().get(position + 1).getHeader() == null
                    || (getData().get(position + 1).getHeader().getHide()
                    && !StringUtils.equals(getData().get(position + 1).getLayout(),
                    getData().get(position).getLayout()))) {
                layoutParams2.bottomMargin = com.blankj.utilcode.util.SizeUtils.dp2px(15);
            }else{
                layoutParams2.bottomMargin =  getData().get(position + 1).getHeader().getHide() ? 0 : com.blankj.utilcode.util.SizeUtils.dp2px(15);
            }
        }
        contentLayout.setLayoutParams(layoutParams2);
        // The title is set even when the header is hidden. The row is GONE then, so the text is
        // not seen.
        headerTitle.setText(header.getTitle());
        // 隐藏title则只剩下内容（点击不处理）
        if(header.getHide())return;
        // The right-hand link is visible only when more_action exists, and only then does it get a
        // new listener.
        BaseAction action = header.getMore_action();
        headerRight.setVisibility(action != null ? View.VISIBLE : View.GONE);
        if(action == null) return;
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(action != null){
                    ActionUtil.startAction(getContext(), action);
                }
            }
        });
    }

    // 第一个模块设置顶部间距
    private void applyFirstItemTopMargin(int position, View view, int defaultTopSize){
        // Only position 0 changes. Every other position keeps whatever topMargin its params
        // already hold.
        if(position != 0){
            return;
        }
        // The view must be the row root, because its params are cast to RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams =(RecyclerView.LayoutParams) view.getLayoutParams();
        // The params object is changed in place. For example, defaultTopSize 15 becomes 45px at
        // density 3, and 0 removes the top margin.
        layoutParams.topMargin = com.blankj.utilcode.util.SizeUtils.dp2px(defaultTopSize) ;
    }

    // 推荐课程
    public final class CourseItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private TextView titleText = findViewById(R.id.tv_title);
        private final RecyclerView recyclerView = findViewById(R.id.recy);
        private TextView rightText = findViewById(R.id.tv_right);
        private final LinearLayout fineCourseLayout = findViewById(R.id.ll_fine_course);
        private final ImageView iconImage = findViewById(R.id.iv);

        private boolean decorated = false;

        private HomeCourseAdapter2 courseAdapter;
        /**
         * The view type this holder was built for. It chooses the per-card width, the count given
         * to the adapter, and the spacing decoration.
         */
        private int layoutType;

        /**
         * TYPE_COURSE uses the two-column fine-course layout. Any other type, which here means
         * TYPE_COURSE_BIG, uses the big single-column layout.
         */
        CourseItemHolder(int type) {
            super(type == TYPE_COURSE ? R.layout.home_fragment_fine_course :
                    R.layout.course_big_fragment);
            this.layoutType = type;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            CourseApi.Data data = bean.getData();
            CourseApi.Header header = bean.getHeader();
            // The header is bound before the list, and there is no empty-list return, so items is
            // passed to the adapter as it is.
            bindHeaderLayout(header, titleLayout, titleText, rightText, recyclerView, fineCourseLayout, position, 15);

            // 内容（其他）
            List<CourseApi.Items> items = data.getItems();

            if(bean.getHeader() != null ){
                iconImage.setVisibility(bean.getHeader().getHide_left_line() ?  View.GONE : View.VISIBLE);
                if(!StringUtils.isEmpty(bean.getHeader().getImage())){
                    GlideApp.with(getContext()).load(bean.getHeader().getImage()).into(iconImage);
                }
            }

            // Adapter creation is posted so the list has a measured width. For TYPE_COURSE each
            // card gets width/2 minus 5dp and the adapter is given 2; TYPE_COURSE_BIG gets the
            // full width and 1. For example, 1000px at density 3 gives 500 − 15 = 485px per card.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int width = recyclerView.getMeasuredWidth();
                    // 绑定数据
                    courseAdapter = new HomeCourseAdapter2(getContext(),
                            layoutType == TYPE_COURSE ?
                                    (width/2 - com.blankj.utilcode.util.SizeUtils.dp2px(5)) :
                                    width,
                            0, layoutType == TYPE_COURSE ? 2 : 1);
                    // Stable ids must be enabled before setAdapter registers the RecyclerView as
                    // an observer, which is why this call comes before setData and setAdapter.
                    courseAdapter.setHasStableIds(true);
                    courseAdapter.setData(items);

                    courseAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View view, int position) {
                            List<CourseApi.Items> list = courseAdapter.getData();
                            if(list == null || list.size() <= 0) return;
                            CourseApi.Items item = list.get(position);
                            BaseAction action = item.getAction();
                            if(action != null){
                                ActionUtil.startAction(getContext(), action);
                            }
                        }
                    });
                    recyclerView.setAdapter(courseAdapter);
                    // decorated is not set here. addSpacingDecoration sets it only after it has
                    // measured a child, so a bind that finds no laid-out card tries again next
                    // time.
                    if (!decorated) {
                        addSpacingDecoration(recyclerView, layoutType);
                    }
                    // Focus is requested after the adapter is attached, inside the same posted
                    // run.
                    recyclerView.setFocusableInTouchMode(false);
                    recyclerView.requestFocus();
                }
            });
        }

        /**
         * Posts a second time so the first card has been laid out, then reads its size. A missing
         * layout manager or child is caught as a NullPointerException and leaves the sizes at 0. A
         * zero width returns without decorating and without setting decorated.
         */
        private void addSpacingDecoration(RecyclerView recyclerView, int layoutType) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int width = recyclerView.getMeasuredWidth();
                    int height = recyclerView.getHeight();
                    int itemWidth = 0;
                    int itemHeight = 0;
                    try {
                        itemWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                        itemHeight = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Only the two course types go on. Any other type returns, and so does a zero
                    // item width, so decorated becomes true only when a decoration is about to be
                    // added.
                    if (layoutType == TYPE_COURSE || layoutType == TYPE_COURSE_BIG) {
                        if (itemWidth == 0) return;
                        decorated = true;
                    } else {
                        return;
                    }
                    // Both types use InnerItemDecoration with 15dp and the measured sizes.
                    // TYPE_COURSE passes 2 and TYPE_COURSE_BIG passes 1, matching the counts given
                    // to the adapter.
                    if (layoutType == TYPE_COURSE) {
                        recyclerView.addItemDecoration(new InnerItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(15), height, width, itemHeight, itemWidth, 2));
                    } else if (layoutType == TYPE_COURSE_BIG) {
                        recyclerView.addItemDecoration(new InnerItemDecoration(com.blankj.utilcode.util.SizeUtils.dp2px(15), height, width, itemHeight, itemWidth, 1));
                    }
                }
            });
        }

    }

    /**
     * Banner module on the pager2banner widget. It stores the module ratio in a field and turns
     * pages automatically every 3000 ms.
     */
    public final class BannerViewHolder2 extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private com.to.aboomy.pager2banner.Banner pagerBanner = findViewById(R.id.banner);
        private final LinearLayout bannerLayout = findViewById(R.id.ll_banner);
        private final IndicatorView indicator = findViewById(R.id.indicator);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private TextView titleText = findViewById(R.id.tv_title);
        private TextView rightText = findViewById(R.id.tv_right);

        private ImageAdapter imageAdapter;
        float ratio = 0.0f;

        BannerViewHolder2() {
            super(R.layout.talkmed_banner);

        }

        @SuppressLint("NewApi")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            // Kept on the holder. The same ratio also goes to the image adapter below.
            ratio = bean.getData().getRatio();
            // headerLayout
            bindHeaderLayout(bean.getHeader(), titleLayout, titleText, rightText, pagerBanner, bannerLayout, position, topMargin);

            // A headerless banner with a non-default topMargin writes that value directly, in
            // pixels, as the banner's top margin. With a header, bindHeaderLayout has already set
            // the margins.
            if(bean.getHeader() == null && topMargin != 15){
                // 特殊处理non-head的第一个banner
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pagerBanner.getLayoutParams();
                layoutParams.topMargin = topMargin;
                pagerBanner.setLayoutParams(layoutParams);
            }

            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            if (items != null && items.size() > 0) {
                // 绑定数据

                imageAdapter = new ImageAdapter(getContext(), new GranularRoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5), (int) getContext().getResources().getDimension(R.dimen.dp_5),0f, 0f));
                imageAdapter.setNewData(items);
                imageAdapter.setRatio(bean.getData().getRatio());
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // 点击事件
                        int index = pagerBanner.getCurrentPager();
                        // The action comes from the banner's current page rather than from the
                        // tapped adapter position, so it matches the page on screen.
                        BaseAction action = imageAdapter.getItem(index).getAction();
                        if (action != null) {
                            ActionUtil.startAction(getContext(), action);
                        }
                    }
                });
                pagerBanner.setAutoTurningTime(3000)
                        .setAdapter(imageAdapter);
            }
        }
    }

    /**
     * The banner module that onCreateViewHolder uses. Its height comes from the module ratio, and
     * it has a custom indicator and page margins.
     */
    public final class BannerViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private cn.symevia.android.talkmed.widget.banner.Banner banner = findViewById(R.id.banner);
        private final LinearLayout bannerLayout = findViewById(R.id.ll_banner);
        private final IndicatorView indicator = findViewById(R.id.indicator);
        private final RelativeLayout titleLayout = findViewById(R.id.rl_title);
        private TextView titleText = findViewById(R.id.tv_title);
        private TextView rightText = findViewById(R.id.tv_right);

        private ImageAdapter imageAdapter;

        BannerViewHolder() {
            super(R.layout.course_banner);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindView(int position) {
            CourseApi.Bean bean = getData().get(position);
            // headerLayout
            bindHeaderLayout(bean.getHeader(), titleLayout, titleText, rightText, banner, bannerLayout, position, topMargin);

            // A headerless banner with a top or bottom margin other than 15 gets both values in
            // raw pixels on its root. With both at 15 the root keeps its params, and with a header
            // bindHeaderLayout has set them.
            if(bean.getHeader() == null && (topMargin != 15 || bottomMargin != 15)){
                // 特殊处理non-head的第一个banner
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bannerLayout.getLayoutParams();
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = bottomMargin;
                bannerLayout.setLayoutParams(layoutParams);
            }

            CourseApi.Data data = bean.getData();
            List<CourseApi.Items> items = data.getItems();
            float ratio = bean.getData().getRatio();
            // Height comes from the module ratio: 0 means 16:9, and any other value goes to
            // setViewAspectRatio. Both run only when there are items.
            if (items != null && items.size() > 0) {
                // 设置高度需要通过ratio算出
                if(ratio == 0){
                    // 16:9
                    SizeUtil.setViewHeight16x9(banner);
                }else{
                    SizeUtil.setViewAspectRatio(banner, ratio);
                }
                // 绑定数据
                imageAdapter = new ImageAdapter(getContext(), new GranularRoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_5), (int) getContext().getResources().getDimension(R.dimen.dp_5),0f, 0f));
                imageAdapter.setNewData(items);
                // The image adapter also gets the ratio, so it has the same value the banner
                // height was derived from.
                imageAdapter.setRatio(bean.getData().getRatio());
                imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // 点击事件
                        int index = banner.getCurrentPager();
                        // As in the other banner, a tap uses the current page index rather than
                        // the position passed to the listener.
                        BaseAction action = imageAdapter.getItem(index).getAction();
                        if (action != null) {
                            ActionUtil.startAction(getContext(), action);
                        }
                    }
                });
                // Unselected dots use page_unselect and the selected dot uses colorPrimary. The
                // ratio 3.3 is the same for both states.
                indicator.setIndicatorColor(getColor(R.color.page_unselect))
                        .setIndicatorSelectorColor(getColor(R.color.colorPrimary))
                        .setIndicatorRadius(1.8f)
                        .setIndicatorRatio(3.3f)
                        .setIndicatorSelectedRatio(3.3f)
                        .setIndicatorSpacing(10);
                // Auto-turning every 3000 ms, with page margins of −15dp and 15dp passed to the
                // custom banner.
                banner.setIndicator(indicator, false)
                        .setAutoTurningTime(3000)
                        .setPageMargin(-SizeUtils.dp2px(15), SizeUtils.dp2px(15))
                        .setAdapter(imageAdapter);
                // A single image drops the banner's bottom margin to 0. Two or more keep the
                // margin from the layout.
                if (items.size() < 2) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    banner.setLayoutParams(layoutParams);
                }
                // Every bind returns the banner to page 0, so a recycled holder does not resume on
                // an earlier module's page.
                banner.setCurrentItem(0, true);
            }
        }
    }

    /**
     * Raw pixels, read only by headerless BannerViewHolder rows that bind after this call.
     */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * Read at bind time by both banner holders. It becomes a pixel margin when there is no header
     * and the dp offset for a hidden header.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setCallBuilder(CallBuilder callBuilder) {
        this.callBuilder = callBuilder;
    }

    /**
     * May be null. Every caller checks it before use.
     */
    public void setTalkmedCall(TalkmedCall talkmedCall) {
        this.talkmedCall = talkmedCall;
    }

    /**
     * Affects only MeetingHolder at position 0, when that row binds next.
     */
    public void setDefaultTopMargin(int defaultTopMargin) {
        this.defaultTopMargin = defaultTopMargin;
    }

    /**
     * In dp. The news decoration reads this field each time it computes offsets, so a change
     * applies at the next layout pass, even for lists already decorated.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    /**
     * Read when a speaker list binds and when addDecoration runs, so set it before the search rows
     * bind.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    // 后台配置的layout映射为viewType
    @Override
    public int getItemViewType(int position) {
        // Maps the module's layout string with exact, case-sensitive matches. A null or empty
        // layout throws IllegalArgumentException, and an unknown non-empty one falls back to
        // TYPE_BANNER.
        String layout = getData().get(position).getLayout();
        if (StringUtils.isEmpty(layout)) {
            throw new IllegalArgumentException("are you ok?");
        }

        if (StringUtils.equals("banner", layout))
            return TYPE_BANNER;
        if (StringUtils.equals("course", layout))
            return TYPE_COURSE;
        if (StringUtils.equals("course_big", layout))
            return TYPE_COURSE_BIG;
        if (StringUtils.equals("course_series", layout))
            return TYPE_COURSE_SERIES;
        if (StringUtils.equals("news", layout))
            return TYPE_NEWS;
        if (StringUtils.equals("user_horizontal", layout))
            return TYPE_USER_HORIZONTAL;
        if (StringUtils.equals("news_big", layout))
            return TYPE_NEWS_BIG;
        if (StringUtils.equals("user_vertical", layout))
            return TYPE_USER_VERTICAL;
        if (StringUtils.equals("news_menu", layout))
            return TYPE_NEWS_MENU;
        if (StringUtils.equals("today_live", layout))
            return TYPE_TODAY_LIVE;
        if (StringUtils.equals("case_discussion", layout))
            return TYPE_CASE_DISCUSSION;
        if (StringUtils.equals("special", layout))
            return TYPE_SPECIAL;
        if (StringUtils.equals("notice_text", layout))
            return TYPE_NOTICE_TEXT;
        if (StringUtils.equals("notice_img_text", layout))
            return TYPE_NOTICE_IMG_TEXT;
        if (StringUtils.equals("search_item", layout))
            return TYPE_SEARCH_ITEM;
        if (StringUtils.equals("speaker", layout))
            return TYPE_SPEAKER;
        if (StringUtils.equals("meeting", layout))
            return TYPE_MEETING;
        if (StringUtils.equals("special_topic", layout))
            return TYPE_SPECIAL_TOPIC;
        if (StringUtils.equals("column", layout))
            return TYPE_COLUMN;
        if (StringUtils.equals("text_item", layout))
            return TYPE_TEXT_ITEM;
        if (StringUtils.equals("assist_utility", layout))
            return TYPE_ASSIST_UTILITY;
        if (StringUtils.equals("follow", layout))
            return TYPE_FOLLOW;
        if (StringUtils.equals("web_component", layout))
            return TYPE_WEB_COMPONENT;
        // For example, "Banner" with a capital letter does not match "banner", so it reaches this
        // line and also becomes TYPE_BANNER.
        return TYPE_BANNER;
    }

    /**
     * The position is used as the id, so a module's id changes when modules before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Posts to the list so it has been measured and its first child exists, reads the list size
     * and the first child's size (0 on a NullPointerException), then adds at most one decoration
     * chosen by type. Types without a branch add nothing, and each call adds a new decoration, so
     * callers guard it with their own flag.
     */
    private void addDecoration(RecyclerView recyclerView, int type) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Width is the laid-out width and height is the measured height. Both are read
                // only after the post has run.
                int width = recyclerView.getWidth();
                int height = recyclerView.getMeasuredHeight();
                int itemWidth = 0;
                int itemHeight = 0;
                try {
                    itemWidth = recyclerView.getLayoutManager().getChildAt(0).getWidth();
                    itemHeight = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // 分类专用的
                if (type == TYPE_NEWS_MENU) {
                    // InnerItemDecoration for the menu gets 20dp, the measured list and
                    // first-child sizes, and 5.
                    recyclerView.addItemDecoration(new InnerItemDecoration(SizeUtils.dp2px(20), height, width, itemHeight, itemWidth, 5));
                }else if(type == TYPE_USER_HORIZONTAL){
                    // 用户列表（横向）
                    recyclerView.addItemDecoration(
                            new RecommendDecoration(getContext(), width, itemWidth)
                    );
                }else if(type == TYPE_NEWS_BIG){
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            int itemPosition = parent.getChildLayoutPosition(view);
                            // Every item, the last one included, gets 15dp below it. The layout
                            // position read just above does not change the offset.
                            outRect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(15);
                        }
                    });
                }else if(type == TYPE_NEWS){
                    // 默认的item间间距
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                                   @NonNull RecyclerView.State state) {
                            // spacing is recomputed on each call from itemSpacing. Item 0 gets no
                            // top offset, so with itemSpacing 8 a three-item list has 8dp above
                            // items 1 and 2 only.
                            int spacing = SizeUtils.dp2px(itemSpacing);
                            if (parent.getChildAdapterPosition(view) > 0) {
                                outRect.top = spacing;
                            }


                        }

                        @Override
                        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // A new ColorDrawable is created on every draw. For each visible
                            // child, its bounds run from the child's bottom plus its bottom
                            // margin, down by the drawable's intrinsic height, across the padded
                            // width.
                            Drawable line = new ColorDrawable(getColor(R.color.home_live_line));

                            int left = parent.getPaddingLeft();
                            int right = parent.getWidth() - parent.getPaddingRight();

                            int count = parent.getChildCount();

                            for (int index = 0; index < count; index++) {
                                View childView = parent.getChildAt(index);

                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                                int topY = childView.getBottom() + params.bottomMargin;
                                int bottomY = topY + line.getIntrinsicHeight();

                                line.setBounds(left, topY, right, bottomY);
                                line.draw(c);
                            }
                        }


                    });
                }else if(type == TYPE_USER_VERTICAL){
                    // 专家推荐
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int index = parent.getChildLayoutPosition(view);
                        }

                        @Override
                        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            Drawable line = new ColorDrawable(getColor(R.color.home_live_line));

                            int left = parent.getPaddingLeft();
                            int right = parent.getWidth() - parent.getPaddingRight();

                            int count = parent.getChildCount();

                            // The loop stops one child short, so the last visible child gets no
                            // line bounds. The index read in getItemOffsets adds no offset.
                            for (int index = 0; index < count - 1; index++) {
                                View childView = parent.getChildAt(index);

                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                                int topY = childView.getBottom() + params.bottomMargin;
                                int bottomY = topY + line.getIntrinsicHeight();

                                line.setBounds(left, topY, right, bottomY);
                                line.draw(c);
                            }
                        }

                    });
                }else if(type == TYPE_NOTICE_TEXT){
                    // 未读和已读消息列表
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            outRect.top = SizeUtils.dp2px(15);
                        }
                    });
                }else if(type == TYPE_SEARCH_ITEM && multiSelect){
                    // 多选避免这里的间距干扰
                    return;
                } else if(type == TYPE_SPECIAL_TOPIC){
                    // 专项主题
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // 15dp under every special-topic item, the last one included. onDraw
                            // computes line bounds under every visible child, as in the news
                            // branch.
                            outRect.bottom =  SizeUtils.dp2px(15);
                        }

                        @Override
                        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            Drawable line = new ColorDrawable(getColor(R.color.home_live_line));

                            int left = parent.getPaddingLeft();
                            int right = parent.getWidth() - parent.getPaddingRight();

                            int count = parent.getChildCount();

                            for (int index = 0; index < count; index++) {
                                View childView = parent.getChildAt(index);

                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                                int topY = childView.getBottom() + params.bottomMargin;
                                int bottomY = topY + line.getIntrinsicHeight();

                                line.setBounds(left, topY, right, bottomY);
                                line.draw(c);
                            }
                        }
                    });
                } else if(type == TYPE_ASSIST_UTILITY){
                    // 辅助工具之间的间隔
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            // Only the right side gets 10dp. The top, bottom and left offsets are
                            // set to 0, replacing any values the base call set.
                            outRect.top = 0;
                            outRect.bottom = 0;
                            outRect.left = 0;
                            outRect.right = SizeUtils.dp2px(10);
                        }
                    });
                } else if(type == TYPE_TEXT_ITEM){
                    // 文字条目之间的间隔
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // index ≥ itemCount − 1 is true for the last item, so it gets no
                            // bottom offset. For example, with 4 items, positions 0 to 2 get 15dp
                            // and position 3 gets 0.
                            int index = parent.getChildLayoutPosition(view);
                            if(index >= state.getItemCount() - 1){
                              return;
                            }
                            outRect.bottom =  SizeUtils.dp2px(15);
                        }
                    });
                } else if(type == TYPE_WEB_COMPONENT){
                    // 网页组件之间的间隔
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            // Every web component, the last one included, gets 15dp below it.
                            outRect.bottom =  SizeUtils.dp2px(15);
                        }
                    });
                }

            }
        });
    }


}
