/*
 * A full-screen layer that shows the messages of one topic and lets the user post new text
 * messages to it. show sets the title, topic id and hide listener, resets the cached list when the
 * topic changes, and calls startRefreshTimer. That method loads the list at once and then again
 * every 30 seconds through a Handler message loop until hide removes the messages. Loads also come
 * from pull-to-refresh, the loading layout's retry and main clicks, scrolling to load more, and
 * each successful send. All of them go through requestTopicList, which replaces the adapter's
 * items only when the server returns more messages than are shown.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.MsgAdapter;
import cn.symevia.android.talkmed.old.model.bean.TopiclistBean;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.views.listener.OnRecycleViewScrollListener;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用于显示话题列表的layer
 */
public class TopicListLayer extends LinearLayout {

    public static final String TAG = "TopicListLayer";
    /**
     * The only message code the refresh Handler acts on. Each one triggers a reload and schedules
     * the next.
     */
    public static final int MSG_REFRESH = 1;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.fl_loading)
    public LoadingLayout flLoading;
    @BindView(R.id.et_msg)
    public EditText etMsg;
    @BindView(R.id.iv_send)
    public ImageView ivSend;
    @BindView(R.id.swipe_refresh_widget)
    public SwipeRefreshLayout swipeRefreshWidget;
    @BindView(R.id.ll_topbar)
    public LinearLayout llTopbar;
    /**
     * Set by hideTopBar. Nothing else in this class reads it.
     */
    public boolean topbarHidden;

    public HideLayerListener hideListener;
    public Context context;
    public String topicId;
    public MsgAdapter adapter;
    /**
     * Id of the last message in the newest successful response. It is sent as detail_id only while
     * it is above zero, and it resets to 0 when show switches topics.
     */
    public int lastDetailId;
    /**
     * Created anew by each startRefreshTimer. hide sets it to null, which also stops handleMessage
     * from scheduling the next tick.
     */
    public Handler handler;
    /**
     * Called when the send icon is tapped. The icon does not post text; text is posted from the
     * keyboard action.
     */
    public OnChoosePicListener choosePicListener;
    public String title;

    public TopicListLayer(Context context) {
        super(context);
        // Every constructor inflates and binds the layout right away, so the views can be used as
        // soon as the layer is built.
        initView(context);
    }

    public TopicListLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicListLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 初始化输入框与消息列表
     */
    public final void setupViews() {
        // The keyboard action posts the typed text with an empty file path. Empty input shows a
        // toast and returns false, leaving the action unhandled.
        etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String content = etMsg.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getContext().getString(R.string.topiclistlayer_input_content));
                    return false;
                }
                sendTopic(etMsg.getText().toString(), "");
                return true;
            }
        });
        adapter = new MsgAdapter(context);
        //recyclerview初始化
        swipeRefreshWidget.setColorSchemeResources(R.color.colorPrimary);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

        //设置下拉刷新
        swipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 600 ms, keeps the spinner on, and loads only while the layer is visible. A
                // hidden layer's spinner stays on until a later load finishes.
                swipeRefreshWidget.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshWidget.setRefreshing(true);
                        if (getVisibility() == VISIBLE) {
                            loadTopicList(TopicListLayer.this);
                        }
                    }
                }, 600);
            }
        });

        //重试按钮的点击
        flLoading.setOnRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, so a load that succeeds with an empty list or
                // fails falls back to the empty view.
                flLoading.showLoading();
                if (getVisibility() == VISIBLE) {
                    loadTopicList(TopicListLayer.this);
                }
            }
        });

        flLoading.setOnMainClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVisibility() == VISIBLE) {
                    loadTopicList(TopicListLayer.this);
                }
            }
        });

        recyclerview.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Reloads the whole list, not a further page, and does not check visibility.
                loadTopicList(TopicListLayer.this);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerView.getLayoutManager();
            }
        });
    }

    /**
     * Static bridge that the anonymous listeners and the Handler use to start a load on this
     * layer.
     */
    public static void loadTopicList(TopicListLayer topicListLayer) {
        topicListLayer.requestTopicList();
    }

    /**
     * 获取该话题的消息列表
     */
    public final void requestTopicList() {
        HttpParams params = new HttpParams();
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        params.put("topic_id", topicId);
        // Asks for up to 1000 messages in a single response, so the whole topic normally fits in
        // one load.
        params.put("prev", 0);
        params.put("page_count", 1000);
        // On the first load after a topic change lastDetailId is 0, so detail_id is omitted.
        if (lastDetailId > 0) {
            params.put("detail_id", lastDetailId);
        }
        OkGo.post(ApiUrl.TOPIC_LIST).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "TOPIC_LIST onError:" + e);
                        flLoading.showEmpty();
                        // On failure the spinner stops and the empty view shows. Items already in
                        // the adapter are kept.
                        swipeRefreshWidget.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        swipeRefreshWidget.setRefreshing(false);
                        XLog.e(TAG, "TOPIC_LIST onSuccess:" + response + "|" + s);
                        TopiclistBean topiclistBean = JSON.parseObject(s, TopiclistBean.class);
                        // Only code 200 counts as success. Any other code shows the empty view
                        // without touching the list.
                        if (topiclistBean.getCode() == 200) {
                            flLoading.showContent();
                            List<TopiclistBean.DataBean> dataBeans = topiclistBean.getData();
                            //记录最后一条消息的id
                            if (dataBeans.size() > 0) {
                                // Keeps the id of the last element in the response for the next
                                // request's detail_id.
                                lastDetailId = dataBeans.get(dataBeans.size() - 1).getId();
                            }
                            //当前服务器数据大于本地数据
                            if (dataBeans.size() > adapter.getItems().size()) {
                                //将新获取的数据清除并更新
                                adapter.getItems().clear();
                                // Worked example: 5 items shown and 7 returned replaces all 5 with
                                // the 7 and scrolls to position 6. If 5 or fewer come back, the
                                // list is left as is.
                                adapter.setDatas(dataBeans);
                                //让recycleview自动滚动到最后一条
                                recyclerview.scrollToPosition(adapter.getItems().size() - 1);
                            }

                            //没有数据的时候，就显示空页面
                            if (dataBeans.size() < 1) {
                                // An empty list in a 200 response overrides the showContent call
                                // above and shows the empty view.
                                flLoading.showEmpty();
                            }
                        } else {
                            flLoading.showEmpty();
                        }
                    }
                });
    }

    /**
     * 关闭topbar
     */
    public void hideTopBar() {
        // Hides the title and close bar with GONE, so the bar takes no space.
        topbarHidden = true;
        llTopbar.setVisibility(GONE);
    }

    public final void startRefreshTimer() {
        // 定时，刷新话题内容
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REFRESH) {
                    loadTopicList(TopicListLayer.this);
                    if (handler != null) {
                        // Reschedules only while handler is still set. After hide nulls it, a tick
                        // already running does not queue another.
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, 30 * 1000);
                    }
                }
            }
        };
        // The first timed tick comes 30 s from now. The direct requestTopicList below covers the
        // first load.
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 30 * 1000);
        tvTitle.setText(title);
        requestTopicList();
    }

    /**
     * 进入话题
     */
    public void show(String title, String topicId, HideLayerListener l) {
        // The list is cleared only when the topic id differs, so showing the same topic again
        // keeps its messages while the reload runs.
        this.title = title;
        if (!TextUtils.equals(this.topicId, topicId)) {
            lastDetailId = 0;
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        this.topicId = topicId;
        hideListener = l;

        // Shows the loading state until the first response arrives.
        flLoading.showLoading();
        startRefreshTimer();
    }

    public final void initView(Context context) {
        this.context = context;
        // Inflates into this layer itself. ButterKnife must bind before setupViews, which uses the
        // bound views.
        View view = inflate(context, R.layout.pupu_topic_list, this);
        ButterKnife.bind(this, view);
        setupViews();
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        // Acts only when visible, so a second hide before the dismiss takes effect does nothing.
        if (getVisibility() == VISIBLE) {
            AnimationUtil.dismiss(this);
            hideListener.onHideLayer();

            // Removes every pending refresh tick and drops the handler, which ends the 30-second
            // loop until show starts a new one.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * @param info     消息正文
     * @param filePath 话题消息文件路径，可以传空字符串
     */
    public void sendTopic(final String info, String filePath) {

        // Posts a top-level message to the current topic, with parent_id 0 and the request tagged
        // with this layer.
        OkGo.post(ApiUrl.TOPIC_STORE).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("parent_id", 0)
                .params("topic_id", topicId)
                .params("info", info)
                .params("filepath", filePath)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "TOPIC_STORE onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "TOPIC_STORE onSuccess:" + response + "|" + s);
                        // 发送成功后清空输入框
                        if (!TextUtils.isEmpty(info)) {
                            etMsg.setText("");
                        }

                        loadTopicList(TopicListLayer.this);
                    }
                });
    }

    public void setOnChoosePicListener(OnChoosePicListener choosePicListener) {
        this.choosePicListener = choosePicListener;
    }

    /**
     * Both ids share this handler, and the switch tells them apart by view id.
     */
    @OnClick({R.id.iv_send, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_send:
                if (choosePicListener != null) {
                    choosePicListener.onChoosePic();
                }
                break;
            case R.id.tv_close:
                hide();
                break;
            default:
                break;

        }
    }

    public interface OnChoosePicListener {
        void onChoosePic();
    }
}
