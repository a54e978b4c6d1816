/*
 * Runs a search screen with two panels, and searchState records which one is showing: a panel
 * shown before any search, with local history, server hot words and paged recommendations, and a
 * result panel filled by a paged keyword search. Typing a new non-empty keyword opens a popup
 * attached to the search bar. A search can start from the IME action, a history or hot-word tap,
 * or a "msg_search_word" EventBus event; each goes through startSearch, which saves the word
 * locally, reloads history, switches to results and requests page one. The category strip changes
 * searchMode, which scopes every server request and the history query, and pull-to-refresh and
 * load-more branch on searchState while the server's hasMore and nextPage replies drive paging.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.action.StatusAction;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.db.DbSearch;
import cn.symevia.android.talkmed.db.UserSearch;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.api.SpeakerFollowApi;
import cn.symevia.android.talkmed.http.api.UserSearchApi;
import cn.symevia.android.talkmed.http.api.UserSearchHotApi;
import cn.symevia.android.talkmed.http.api.UserSearchRecommendApi;
import cn.symevia.android.talkmed.http.api.UserSearchTypeApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.http.model.HttpListData;
import cn.symevia.android.talkmed.other.KeyboardWatcher;
import cn.symevia.android.talkmed.test.TalkmedCall;
import cn.symevia.android.talkmed.test.adapter.SearchTypeAdapter;
import cn.symevia.android.talkmed.test.adapter.TalkMedAdapterNew;
import cn.symevia.android.talkmed.test.bean.MessageEvent;
import cn.symevia.android.talkmed.test.bean.SearchType;
import cn.symevia.android.talkmed.ui.adapter.SearchHotAdapter;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;
import cn.symevia.android.talkmed.ui.popup.SearchAttachPopup;
import cn.symevia.android.talkmed.widget.StatusLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 搜索界面
 */
@Route(path = "/talkmed/search")
public class SearchActivity extends AppActivity
        implements StatusAction, KeyboardWatcher.SoftKeyboardStateListener,
        TextView.OnEditorActionListener, TextWatcher, TalkmedCall {

    /**
     * Intent extra keys that start writes and initData reads back.
     */
    public static final String EXTRA_SEARCH_MODE = "search_mode";
    public static final String EXTRA_SEARCH_HOT = "search_hot";

    /**
     * Category key sent as the type of every request and history query. initData replaces this
     * default with the intent extra, and a category tap replaces it again; updateHint and
     * initTypeList match the keys "all", "course", "live", "news", "speaker", "column" and
     * "subscribes".
     */
    private String searchMode = "all";
    /**
     * Taken from the intent; shown as the hint and searched when the box is submitted empty.
     */
    private String hotWord;
    /**
     * Set to 1 when a refresh starts, then replaced by the server's nextPage after each successful
     * recommendation reply.
     */
    private int recommendPage = 1;
    /**
     * Same rule as recommendPage, for keyword results; startSearch, a cleared box and a refresh
     * reset it to 1.
     */
    private int searchPage = 1;
    /**
     * Written only by showSearchBefore and showSearchResult; refresh and load-more read it through
     * isResultState.
     */
    private int searchState = 1; // 1=搜索前列表，2=搜索结果
    /**
     * Position of the selected chip in the category strip, set by a tap or by matching searchMode
     * in loadSearchTypes; it keeps its old value when nothing matches.
     */
    private int typeIndex = 0;
    /**
     * One-shot flag: history and hot-word taps set it before startSearch writes the box, so the
     * onTextChanged that follows does not open the popup. It is cleared the next time
     * onTextChanged reaches a new non-empty keyword.
     */
    private boolean skipPopup = false;
    /**
     * Last text seen by onTextChanged. Equal text does not rebuild the popup, and an emptied box
     * resets it to "" so the same word typed again opens the popup.
     */
    private String lastKeyword;

    private RelativeLayout barLayout;
    private RelativeLayout typeLayout;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private TextView cancelText;
    private ImageView deleteIcon;
    private LinearLayout historyLayout;
    private LinearLayout hotLayout;
    private LinearLayout recommendLayout;
    private LinearLayout beforeSearchLayout;
    private RelativeLayout searchLayout;
    private RecyclerView historyRecycler;
    private RecyclerView hotRecycler;
    private RecyclerView mainRecycler;
    private RecyclerView resultRecycler;
    private RecyclerView typeRecycler;
    private ShapeLinearLayout searchBarLayout;
    private View historyView;
    private View dividerView;

    /**
     * The two TalkMedAdapterNew instances feed different lists: recommendAdapter feeds
     * mainRecycler in the pre-search panel, and resultAdapter feeds resultRecycler.
     */
    private SearchTypeAdapter typeAdapter;
    private SearchHotAdapter hotAdapter;
    private SearchHotAdapter historyAdapter;
    private TalkMedAdapterNew recommendAdapter;
    private TalkMedAdapterNew resultAdapter;
    private List<SearchType> typeList;

    /**
     * hasMore values from the last successful page; onLoadMore checks them before requesting
     * another page.
     */
    private boolean hasMoreRecommend;
    private boolean hasMoreSearch;
    /**
     * Popup currently attached to the search bar; it is dismissed before a replacement is built.
     */
    private BasePopupView attachPopup;

    /**
     * 键盘状态监听
     */
    private void initKeyboardWatcher() {
        // Registers this activity for keyboard open and close callbacks; initData calls this after
        // a 500 ms delay.
        KeyboardWatcher.with(this)
                .setListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // StatusAction reads the layout from here when it shows the loading, empty and content
        // states.
        return statusLayout;
    }

    /**
     * 启动搜索页面
     */
    @Log
    public static void start(Context context, String searchMode, String hotWord) {
        // Both extras are always written, so a null hotWord reaches initData as null.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_SEARCH_MODE, searchMode);
        intent.putExtra(EXTRA_SEARCH_HOT, hotWord);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_avtivity;
    }

    @Override
    protected void initView() {
        // Views are bound here, and initAdapters later attaches adapters to these recyclers, so
        // initView has to run first.
        barLayout = findViewById(R.id.bar);
        typeLayout = findViewById(R.id.rl_type);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh);
        mainRecycler = findViewById(R.id.mRecyclerView);
        searchEdit = findViewById(R.id.et_search);
        cancelText = findViewById(R.id.tv_cancel);
        deleteIcon = findViewById(R.id.iv_delete);
        historyLayout = findViewById(R.id.ll_history_search);
        hotLayout = findViewById(R.id.ll_hot_search);
        recommendLayout = findViewById(R.id.ll_recommended);
        beforeSearchLayout = findViewById(R.id.ll_search_before);
        searchLayout = findViewById(R.id.ll_search);
        historyRecycler = findViewById(R.id.recy_history);
        hotRecycler = findViewById(R.id.recy_hot);
        resultRecycler = findViewById(R.id.recy_result);
        typeRecycler = findViewById(R.id.recy_type);
        searchBarLayout = findViewById(R.id.sl_search);
        historyView = findViewById(R.id.view_history);
        dividerView = findViewById(R.id.line);
        setOnClickListener(cancelText, deleteIcon);
        // Pull and load-more gestures are routed to refreshListener, which branches on the visible
        // panel.
        refreshLayout.setOnMultiListener(refreshListener);
        // The IME action is set to DONE, which onEditorAction treats as the submit key.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);
        ImmersionBar.setTitleBar(this, barLayout);
        // Registers for MessageEvent delivery; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // searchMode is read before updateHint and the loaders because each of them uses it.
        searchMode = getIntent().getStringExtra(EXTRA_SEARCH_MODE);
        hotWord = getIntent().getStringExtra(EXTRA_SEARCH_HOT);
        updateHint();
        showSearchBefore();
        // The keyboard listener is attached 500 ms later instead of immediately.
        postDelayed(this::initKeyboardWatcher, 500);
        initAdapters();
        // Four loads are started; each callback fills its own adapter and layout.
        loadSearchTypes();
        loadHistory();
        loadHotSearch();
        loadRecommend(true);
        // 热词填充
        if (!StringUtils.isEmpty(hotWord)) {
            searchEdit.setHint(hotWord);
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            KeyboardUtils.showSoftInput(this);
        }
        // showContent is posted to the message queue, so it runs after this method returns.
        postDelayed(this::showContent, 0);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the cancel path: the first press only hides an open keyboard, and the
        // next press closes the screen.
        onClick(cancelText);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == cancelText) {
            // The keyboard check comes first, so cancel or back with the keyboard up hides it
            // without leaving the screen.
            if (isKeyboardShown()) {
                hideKeyboard(getCurrentFocus());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // This is the Fade installed in onCreate.
                    Transition exitTransition = getWindow().getReturnTransition();
                    if (exitTransition != null) {
                        exitTransition.addListener(new Transition.TransitionListener() {
                            private void resetStatusBar() {
                                // Turns off dark status bar icons while the fade runs.
                                ImmersionBar.with(SearchActivity.this).statusBarDarkFont(false).init();
                            }

                            @Override
                            public void onTransitionStart(Transition transition) {
                                // Runs 50 ms after the exit transition starts.
                                searchEdit.postDelayed(this::resetStatusBar, 50);
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                // Each cancel press adds a listener, and removing it at the end
                                // stops listeners from building up on the shared transition.
                                transition.removeListener(this);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {
                            }

                            @Override
                            public void onTransitionResume(Transition transition) {
                            }
                        });
                    }
                    finishAfterTransition();
                } else {
                    finish();
                    // Before Lollipop, the fade comes from overridePendingTransition, called right
                    // after finish.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        } else if (view == deleteIcon) {
            // The delete icon clears all history once the dialog is confirmed.
            showClearHistoryDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 允许5.0以上启动界面时共享动画效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许使用转换动画
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        // The feature request above stays before this call because Android accepts window features
        // only before content is added.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A 300 ms accelerate-decelerate fade used when this screen returns through
            // finishAfterTransition and when it reenters from an activity it started.
            Fade fade = new Fade();
            fade.setDuration(300L);
            fade.setInterpolator(new AccelerateDecelerateInterpolator());
            getWindow().setReturnTransition(fade);
            getWindow().setReenterTransition(fade);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only DONE is handled. Every branch returns false, so the editor still runs its default
        // DONE handling.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // 判断输入框是否为空
        if (StringUtils.isEmpty(searchEdit.getText().toString().trim())) {
            // With an empty box, the hot word is written in and searched; a null or empty hotWord
            // makes startSearch return at once. For example, " asthma " becomes "asthma" because
            // startSearch rewrites the box with the trimmed word.
            searchEdit.setText(hotWord);
            startSearch(StringUtils.isEmpty(hotWord) ? hotWord : hotWord.trim(), true);
            return false;
        }
        // 开始搜索
        startSearch(searchEdit.getText().toString().trim(), true);
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for typing and also for each setText from startSearch and onEditorAction.
        String key = s.toString();
        // The cancel text is gray while the box is empty and highlighted otherwise.
        cancelText.setTextColor(getResources().getColor(StringUtils.isEmpty(key) ? R.color.font_main_gray_light : R.color.home_live));
        // An emptied box returns to the pre-search panel, resets the result page and closes the
        // popup.
        if (StringUtils.isEmpty(key)) {
            showSearchBefore();
            searchPage = 1;
            if (attachPopup != null && attachPopup.isShow()) {
                attachPopup.dismiss();
            }
            lastKeyword = "";
        } else {
            // For example, the user types "asthma" and submits it: startSearch writes the same
            // "asthma" again, this branch sees equal text, and the popup is closed instead of
            // rebuilt.
            if (StringUtils.equals(lastKeyword, key)) {
                // 无需搜索
                if (attachPopup != null && attachPopup.isShow()) {
                    attachPopup.dismiss();
                }
                return;
            }
            lastKeyword = key;
            // A fresh popup is built for each new keyword. It matches the search bar's width, is
            // anchored to it, has no shadow and passes touches through.
            if (!skipPopup) {
                if (attachPopup != null && attachPopup.isShow()) {
                    attachPopup.dismiss();
                }
                attachPopup = new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .isRequestFocus(false)
                        .autoFocusEditText(true)
                        .moveUpToKeyboard(true)
                        .popupWidth(searchBarLayout.getWidth())
                        .atView(searchBarLayout)
                        .isViewMode(true)
                        .isTouchThrough(true)
                        .asCustom(new SearchAttachPopup(getContext(), searchMode, key));
                attachPopup.show();
            } else {
                // History and hot-word taps consume the flag here instead of opening the popup.
                skipPopup = false;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Focus leaves the box whenever the keyboard closes.
        searchEdit.clearFocus();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeMyEvent(MessageEvent messageEvent) {
        // Delivered on the main thread. For "msg_speaker_follow_status", the value is parsed as an
        // int speaker id, and a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String message = messageEvent.getMessage();
        if (StringUtils.equals(message, "msg_speaker_follow_status")) {
            int speakerId = Integer.parseInt(messageEvent.getValue());
            List<CourseApi.Bean> adapterData = resultAdapter.getData();
            if (adapterData != null) {
                for (int i = 0; i < adapterData.size(); i++) {
                    String layout = adapterData.get(i).getLayout();
                    // Only the first item of each "speaker" block is compared. For example, id 42
                    // with is_follow 1 becomes 0, and 0 becomes 1.
                    if (StringUtils.equals(layout, "speaker")) {
                        if (adapterData.get(i).getData().getItems().get(0).getId() == speakerId){
                            adapterData.get(i).getData().getItems().get(0).setIs_follow(adapterData.get(i).getData().getItems().get(0).getIs_follow() == 0 ? 1 : 0);
                        }
                    }
                }
            }
            // The same flip is applied to the recommendation list.
            List<CourseApi.Bean> data = recommendAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                String layout = data.get(i).getLayout();
                if (StringUtils.equals(layout, "speaker")) {
                    if (data.get(i).getData().getItems().get(0).getId() == speakerId){
                        data.get(i).getData().getItems().get(0).setIs_follow(data.get(i).getData().getItems().get(0).getIs_follow()==0?1:0);
                    }
                }
            }
            // Both lists are redrawn in full because the changed positions are not tracked.
            resultAdapter.notifyDataSetChanged();
            recommendAdapter.notifyDataSetChanged();
        } else if (StringUtils.equals(message, "msg_search_word")) {
            // Searches without writing the word into the box (dir false), but the word is still
            // saved to history.
            startSearch(messageEvent.getValue(), false);
        }
    }

    /**
     * Only onRefresh and onLoadMore act; the other callbacks are empty.
     */
    private final OnMultiListener refreshListener = new OnMultiListener() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

        }

        @Override
        public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

        }

        @Override
        public void onHeaderFinish(RefreshHeader header, boolean success) {

        }

        @Override
        public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

        }

        @Override
        public void onFooterFinish(RefreshFooter footer, boolean success) {

        }

        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            // A refresh reloads page one of whichever panel is visible.
            if (isResultState()) {
                loadSearchResults(searchEdit.getText().toString().trim(), true);
            } else {
                loadRecommend(true);
            }
            // The header is closed right after the request is issued, without waiting for the
            // reply; load-more closes its footer in the request's onEnd instead.
            refreshLayout.finishRefresh();
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            // With no more pages the counter is left alone and only the footer is closed; a
            // request closes it when it returns. On success the counter is replaced by the
            // server's next page.
            if (isResultState()) {
                if (hasMoreSearch) {
                    loadSearchResults(searchEdit.getText().toString().trim(), false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            } else {
                if (hasMoreRecommend) {
                    loadRecommend(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }

    };


    private boolean isResultState() {
        // 2 is set only by showSearchResult.
        return searchState == 2;
    }

    private void initAdapters() {
        typeAdapter = new SearchTypeAdapter(getContext());
        hotAdapter = new SearchHotAdapter(getContext());
        historyAdapter = new SearchHotAdapter(getContext());
        recommendAdapter = new TalkMedAdapterNew(getContext());
        resultAdapter = new TalkMedAdapterNew(getContext());

        // 历史记录删除
        historyAdapter.setOnChildClickListener(R.id.iv_close, (recyclerView, childView, position) -> {
            // The close icon removes the row from the list and from the database, and it hides the
            // history section and its view once the list is empty.
            UserSearch userSearch = historyAdapter.getItem(position);
            historyAdapter.removeItem(position);
            historyAdapter.notifyItemChanged(position);
            historyLayout.setVisibility(historyAdapter.getData() == null || historyAdapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);
            historyView.setVisibility(historyAdapter.getData() == null || historyAdapter.getData().size() <= 0 ? View.GONE : View.VISIBLE);
            deleteSearchRecord(userSearch);
        });
        // 历史配置长按删除
        historyAdapter.setOnItemLongClickListener((recyclerView, itemView, position) -> {
            // A long press sets delete on the pressed row and clears it on all others, so at most
            // one row is marked. Returning true consumes the press so the click listener does not
            // also fire.
            List<UserSearch> data = historyAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                UserSearch userSearch = data.get(i);
                userSearch.setDelete(i == position);
            }
            historyAdapter.notifyDataSetChanged();
            return true;
        });
        // 点击搜索关键词
        historyAdapter.setOnItemClickListener((RecyclerView recyclerView, View itemView, int position) -> {
            // A tap clears every delete mark, then searches the word with skipPopup set.
            UserSearch userSearch = historyAdapter.getItem(position);
            List<UserSearch> data = historyAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                UserSearch userSearch1 = data.get(i);
                userSearch1.setDelete(false);
            }
            historyAdapter.notifyDataSetChanged();
            skipPopup = true;
            startSearch(userSearch.getWord(), true);
        });
        // 热门关键词
        hotAdapter.setOnItemClickListener(((RecyclerView recyclerView, View itemView, int position) -> {
            UserSearch userSearch = hotAdapter.getItem(position);
            // Set before startSearch writes the word into the box, so no popup opens.
            skipPopup = true;
            startSearch(userSearch.getWord(), true);
        }));
        // 搜索分类
        typeAdapter.setOnItemClickListener(((recyclerView, itemView, position) -> {
            // Marks only the tapped chip, stores its type as searchMode, then reloads the visible
            // data for the new category.
            typeIndex = position;
            List<SearchType> data = typeAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                SearchType type = data.get(i);
                type.setSelected(i == position);
            }
            typeAdapter.notifyDataSetChanged();
            // 分类搜索
            searchMode = typeAdapter.getItem(position).getType();
            performSearch();
        }));
        // 主界面条目
        recommendAdapter.setCallback(this);
        // 搜索结果条目
        resultAdapter.setCallback(this);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.addItemDecoration(new ItemDecoration());
        hotRecycler.setAdapter(hotAdapter);
        hotRecycler.addItemDecoration(new ItemDecoration());
        resultRecycler.setAdapter(resultAdapter);
        typeRecycler.setAdapter(typeAdapter);
        // Adds a 10 dp gap after every chip except the last; with 7 chips, positions 0 to 5 get
        // the gap and position 6 gets none.
        typeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) != typeAdapter.getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });
        mainRecycler.setAdapter(recommendAdapter);
    }

    /**
     * Adds 15 dp to the right and bottom of every item in the history and hot-word lists.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private ItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = outRect.bottom = SizeUtils.dp2px(15);
        }
    }

    /**
     * 删除历史记录
     */
    private void deleteSearchRecord(final UserSearch userSearch) {
        // Deletes the stored record by its id.
        DbSearch.getInstance(getContext()).deleteDataByID(userSearch.getId());
    }

    /**
     * 更新搜索框提示
     */
    public void updateHint() {
        // An unmatched mode leaves the hint empty.
        String hintTxt = "";
        switch (searchMode) {
            case "all":
                hintTxt = "资讯|课程|讲者|会议|专栏|专题";
                break;
            case "course":
                hintTxt = "搜索课程";
                break;
            case "live":
                hintTxt = "搜索会议";
                break;
            case "news":
                hintTxt = "搜索资讯";
                break;
            case "speaker":
                hintTxt = "搜索讲者";
                break;
            case "column":
                hintTxt = "搜索专栏";
                break;
            case "subscribes":
                hintTxt = "搜索专题";
                break;
            default:
        }
        searchEdit.setHint(hintTxt);
    }

    /**
     * Confirming wipes the database table through deleteAll, empties the adapter and hides the
     * history section; cancelling does nothing.
     */
    private void showClearHistoryDialog() {
        new MessageDialog.Builder(getActivity())
                .setMessage("确定清除全部历史记录吗？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        DbSearch.getInstance(getContext()).deleteAll();
                        historyAdapter.clearData();
                        historyLayout.setVisibility(View.GONE);
                        historyView.setVisibility(View.GONE);
                    }
                })
                .show();
    }

    private void showSearchBefore() {
        // Replaces any loading or empty status view with the content.
        showContent();
        beforeSearchLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        searchState = 1;
    }

    /**
     * Leaves the status layout alone; loadSearchResults chooses empty or content once data
     * arrives.
     */
    private void showSearchResult() {
        beforeSearchLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchState = 2;
    }

    /**
     * 关注/取消关注讲者
     */
    private void followSpeaker(int id, int status, final int position) {
        // Sends a PUT with the speaker id and status. On success, it flips is_follow on the item
        // at position inside resultAdapter's first row and redraws that position.
        EasyHttp.put(this)
                .api(new SpeakerFollowApi().setId(id).setStatus(status))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        super.onSucceed(data);
                        CourseApi.Items items = resultAdapter.getItem(0).getData().getItems().get(position);
                        int isFollow = items.getIs_follow();
                        items.setIs_follow(isFollow == 0 ? 1 : 0);
                        resultAdapter.notifyItemChanged(position);
                    }
                });
    }

    /**
     * A refresh clears the list and asks for page 1; load-more asks for the searchPage stored from
     * the last reply.
     */
    private void loadSearchResults(String keyword, boolean isRefresh) {
        if (isRefresh) {
            searchPage = 1;
        }
        if (isRefresh) {
            resultAdapter.clearData();
        }
        // The result type follows the current searchMode.
        EasyHttp.get(this)
                .api(new UserSearchApi().setWord(keyword).setPage(searchPage).setType(searchMode))
                .request(new HttpCallback<HttpListData<UserSearchRecommendApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<UserSearchRecommendApi.Bean> data) {
                        // A reply with no data leaves the list and the paging state unchanged.
                        if (data.getData() == null) {
                            return;
                        }
                        hasMoreSearch = data.getData().getHasMore();
                        // The next page comes from the server; onLoadMore requests it as is.
                        searchPage = data.getData().getNextPage();
                        List<UserSearchRecommendApi.Bean> list = data.getData().getList();
                        // Each server row is copied into a CourseApi.Bean so the shared
                        // TalkMedAdapterNew can render it; the server tag becomes the item
                        // description.
                        List<CourseApi.Bean> univll = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            UserSearchRecommendApi.Bean b = list.get(i);
                            CourseApi.Bean bean = new CourseApi.Bean();
                            bean.setLayout(b.getLayout());
                            bean.setHeader(b.getHeader());
                            CourseApi.Data data1 = new CourseApi.Data();
                            List<CourseApi.Items> list2 = new ArrayList<>();
                            List<UserSearchRecommendApi.Items> list3 = b.getData().getItems();
                            for (int j = 0; j < list3.size(); j++) {
                                CourseApi.Items items = new CourseApi.Items();
                                items.setId(list3.get(j).getId());
                                items.setTitle(list3.get(j).getTitle());
                                items.setCover(list3.get(j).getCover());
                                items.setDescription(list3.get(j).getTag());
                                items.setTag_bg_color(list3.get(j).getTagBgColor());
                                items.setAction(list3.get(j).getAction());
                                items.setAvatar(list3.get(j).getAvatar());
                                items.setName(list3.get(j).getName());
                                items.setDepartment(list3.get(j).getDepartment());
                                items.setHospital(list3.get(j).getHospital());
                                items.setIs_follow(list3.get(j).getIsFollow());
                                list2.add(items);
                            }
                            data1.setItems(list2);
                            bean.setData(data1);
                            univll.add(bean);
                        }
                        // A refresh replaces the list; load-more appends to it.
                        if (isRefresh) {
                            resultAdapter.setData(univll);
                        } else {
                            resultAdapter.addData(univll);
                        }
                        // The status view shows empty only when the whole list, not just this
                        // page, has no rows.
                        if (resultAdapter.getData() == null || resultAdapter.getData().size() < 1) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Load-more closes its footer here; a refresh's header was already closed
                        // in onRefresh.
                        if (!isRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Runs after a category change. An empty box reloads hot words and recommendations for the new
     * mode; otherwise the untrimmed box text is searched again from page one.
     */
    private void performSearch() {
        String keyword = searchEdit.getText().toString();
        if (StringUtils.isEmpty(keyword)) {
            loadHotSearch();
            loadRecommend(true);
        } else {
            loadSearchResults(keyword, true);
        }
    }

    private void loadHotSearch() {
        EasyHttp.get(this)
                .api(new UserSearchHotApi().setType(searchMode))
                .request(new HttpCallback<HttpData<List<UserSearch>>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<UserSearch>> data) {
                        List<UserSearch> list = data.getData();
                        // The hot section and its divider are both hidden when the list is null or
                        // empty.
                        hotLayout.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
                        dividerView.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
                        hotAdapter.setData(list);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * A refresh starts from page 1; load-more uses the page stored from the last reply.
     */
    private void loadRecommend(boolean isRefresh) {
        if (isRefresh) {
            recommendPage = 1;
        }
        EasyHttp.get(this)
                .api(new UserSearchRecommendApi().setType(searchMode).setPage(recommendPage))
                .request(new HttpCallback<HttpListData<UserSearchRecommendApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<UserSearchRecommendApi.Bean> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        hasMoreRecommend = data.getData().getHasMore();
                        // For example, a page-1 reply with nextPage 2 and hasMore true makes the
                        // next load-more ask for page 2.
                        recommendPage = data.getData().getNextPage();
                        List<UserSearchRecommendApi.Bean> list = data.getData().getList();
                        // The !empty guard in the loop keeps a null list from being iterated; an
                        // empty reply still replaces the list on refresh.
                        boolean empty = list == null || list.size() <= 0;
                        recommendLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                        List<CourseApi.Bean> univll = new ArrayList<>();
                        for (int i = 0; !empty && i < list.size(); i++) {
                            UserSearchRecommendApi.Bean b = list.get(i);
                            CourseApi.Bean bean = new CourseApi.Bean();
                            bean.setLayout(b.getLayout());
                            bean.setHeader(b.getHeader());
                            CourseApi.Data data1 = new CourseApi.Data();
                            List<CourseApi.Items> list2 = new ArrayList<>();
                            List<UserSearchRecommendApi.Items> list3 = b.getData().getItems();
                            for (int j = 0; j < list3.size(); j++) {
                                CourseApi.Items items = new CourseApi.Items();
                                items.setId(list3.get(j).getId());
                                items.setTitle(list3.get(j).getTitle());
                                items.setCover(list3.get(j).getCover());
                                items.setDescription(list3.get(j).getTag());
                                items.setTag_bg_color(list3.get(j).getTagBgColor());
                                items.setAction(list3.get(j).getAction());
                                items.setAvatar(list3.get(j).getAvatar());
                                items.setName(list3.get(j).getName());
                                items.setDepartments(list3.get(j).getDepartment());
                                items.setHospital(list3.get(j).getHospital());
                                items.setIs_follow(list3.get(j).getIsFollow());
                                list2.add(items);
                            }
                            data1.setItems(list2);
                            bean.setData(data1);
                            univll.add(bean);
                        }

                        // A refresh replaces the recommendations; load-more appends them.
                        if (isRefresh) {
                            recommendAdapter.setData(univll);
                        } else {
                            recommendAdapter.addData(univll);
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        if (!isRefresh) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * The server's category list replaces the strip. For example, with searchMode "speaker" and
     * types [all, course, speaker], typeIndex becomes 2 and the strip scrolls to it.
     */
    private void loadSearchTypes() {
        EasyHttp.get(this)
                .api(new UserSearchTypeApi().setType(searchMode))
                .request(new HttpCallback<HttpData<List<UserSearchTypeApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<UserSearchTypeApi.Bean>> data) {
                        List<UserSearchTypeApi.Bean> list = data.getData();
                        typeList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            typeList.add(new SearchType(list.get(i).getTitle(), false, list.get(i).getType()));
                        }
                        for (int i = 0; i < typeList.size(); i++) {
                            if (StringUtils.equals(searchMode, typeList.get(i).getType())) {
                                typeIndex = i;
                                break;
                            }
                        }
                        // The selection is set on typeList before the list is handed to the
                        // adapter.
                        selectTypeIndex(typeIndex);
                        typeAdapter.setData(typeList);
                        typeRecycler.scrollToPosition(typeIndex);
                        // The strip is hidden when the server returns no categories.
                        typeLayout.setVisibility(typeList.size() <= 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    private void selectTypeIndex(int typeIndex) {
        // Works on the typeList field, so it must already be filled.
        for (int i = 0; i < typeList.size(); i++) {
            typeList.get(i).setSelected(typeIndex == i);
        }
    }

    /**
     * 使用本地默认分类初始化分类列表
     */
    private void initTypeList() {
        // A local set of seven categories; the switch below maps each mode to its position in this
        // order, and an unknown mode keeps the current typeIndex.
        typeList = new ArrayList<>();
        typeList.add(new SearchType("全部", false, "all"));
        typeList.add(new SearchType("课程", false, "course"));
        typeList.add(new SearchType("会议", false, "live"));
        typeList.add(new SearchType("资讯", false, "news"));
        typeList.add(new SearchType("讲者", false, "speaker"));
        typeList.add(new SearchType("专栏", false, "column"));
        typeList.add(new SearchType("专题", false, "subscribes"));
        switch (searchMode) {
            case "speaker":
                typeIndex = 4;
                break;
            case "column":
                typeIndex = 5;
                break;
            case "course":
                typeIndex = 1;
                break;
            case "subscribes":
                typeIndex = 6;
                break;
            case "all":
                typeIndex = 0;
                break;
            case "live":
                typeIndex = 2;
                break;
            case "news":
                typeIndex = 3;
                break;
            default:
                break;
        }
        selectTypeIndex(typeIndex);
        typeAdapter.setData(typeList);
        typeRecycler.scrollToPosition(typeIndex);
    }

    private void loadHistory() {
        // Asks DbSearch for up to 10 records of the current mode, and the section is hidden when
        // none come back.
        List<UserSearch> list = DbSearch.getInstance(getContext()).queryDataByBottom(10, searchMode);
        historyLayout.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
        historyView.setVisibility(list == null || list.size() <= 0 ? View.GONE : View.VISIBLE);
        historyAdapter.setData(list);
    }


    /**
     * 开始搜索
     *
     * @param dir 是否将搜索词填入输入框
     */
    private void startSearch(String keyword, boolean dir) {
        // A null or empty keyword is ignored, with no history write and no request.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        if (dir) {
            // Writing the box triggers onTextChanged; the cursor is then moved to the end.
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }

        // 保存搜索记录
        DbSearch.getInstance(getContext()).insertData(new UserSearch(null, keyword, searchMode));
        // 更新搜索记录
        loadHistory();
        // 显示搜索结果页
        showSearchResult();
        // loadSearchResults also resets the page on refresh, so page 1 is requested.
        searchPage = 1;
        loadSearchResults(keyword, true);
    }

    /**
     * 判断键盘显示状态
     *
     * @return boolean
     */
    private boolean isKeyboardShown() {
        // Compares the bottom of the visible window frame with the root view height. For example,
        // with a 2000 px root, a visible bottom at 1200 gives 800 > 300 and counts as shown, while
        // 1900 gives 100 and does not.
        final View rootView = getWindow().getDecorView().getRootView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        //阀值设置为更屏幕高度的0.15
        return heightDifference > screenHeight * 0.15;
    }

    /**
     * TalkmedCall callback that takes no action in this activity.
     */
    @Override
    public void onCourseItems(int id, CourseApi.Items items) {

    }
}
