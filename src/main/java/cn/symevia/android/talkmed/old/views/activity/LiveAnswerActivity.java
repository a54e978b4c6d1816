/*
 * Runs a live-meeting screen for in-room surveys: it lists surveys fetched over HTTP, opens a
 * detail popup for one, and keeps a chat panel and an online-member count in step with messages
 * from the room's WebSocket. Incoming socket JSON reaches logWebSocketData, which drops some error
 * codes and dispatches on the action field to handlers for joins, departures, layout sync,
 * statistics, chat history and new chat messages. Outgoing room commands are built as JSON and
 * passed to TempClass.handleCommand, and their replies come back through that same dispatcher
 * rather than as return values. Survey state such as the layout, question index, step, countdown
 * and open/closed flag lives in public fields, some exposed through getters.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.adapters.ListAnswerAdapter;
import cn.symevia.android.talkmed.old.ane.qcloud.TKBasePublishRtmpLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.AnswerLiveDetailPopupWindow;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LiveAnswerActivity extends TKBasePublishRtmpLiveMeetingActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {

    public static final String TAG21 = "LiveAnswerActivity";

    /**
     * Mirrors whether the room layout is "livequestionend"; set by handleLayoutSync from the
     * server and flipped by toggleQuestion before the command is sent, and it decides which layout
     * toggleQuestion sends next.
     */
    public boolean questionClosed = false;
    //在线用户列表
    public JSONArray onlineUsers = new JSONArray();
    /**
     * Holds the fetched survey list; showAnswerList passes this same list object to
     * ListAnswerAdapter, and fetchSurveyList refills it in place with clear and addAll before
     * calling notifyDataSetChanged.
     */
    public List<GetSurveyList.DataBean> surveys = new ArrayList<>();

    /**
     * Last layout name received in a layout sync, such as "livequestion", "livequestionresult",
     * "livequestionend" or "normal".
     */
    public String layoutType;
    /**
     * Question index from the last layout sync's question object; reset to 0 when a survey is
     * picked from the list.
     */
    public int currentQuestion;
    /**
     * Step from the last layout sync that carried current_step; a sync without that key leaves the
     * earlier value, so branch choices in handleLayoutSync can rest on an older step.
     */
    public int currentStep;
    /**
     * True only after the user taps a survey in the list; handleLayoutSync resets it to false, and
     * showDetailPopup passes the current value into each new popup.
     */
    public boolean answerSelected;

    //聊天
    public ArrayList<Message> chatMessages;
    /**
     * Created in initViews and given chatMessages as its data, so later edits to chatMessages only
     * need notifyDataSetChanged.
     */
    public MessageAdapter messageAdapter;
    /**
     * Survey id from the last layout sync; an empty value stops handleLayoutSync from requesting
     * survey details.
     */
    public String surveyId = "";
    /**
     * Seconds left to answer, computed in handleLayoutSync; it is only written while time remains,
     * otherwise it keeps its earlier value.
     */
    public long countdownSeconds;

    /*
     * life cycle start
     * */
    @BindView(R.id.progress)
    public ProgressBar mProgressBar;
    @BindView(R.id.listview_anwer)
    public ListView listviewAnwer;
    @BindView(R.id.tv_close)
    public TextView tvClose;
    @BindView(R.id.list_message)
    public ListView listMessage;
    @BindView(R.id.swiperefresh_anwer)
    public SwipeRefreshLayout swiperefreshAnwer;
    @BindView(R.id.tv_live_info)
    public TextView tvLiveInfo;
    @BindView(R.id.tv_online_user)
    public TextView tvOnlineUser;
    @BindView(R.id.swiperefreshlayout_msglist)
    public SwipeRefreshLayout swiperefreshlayoutMsglist;


    public AnswerLiveDetailPopupWindow detailPopup;
    public ListAnswerAdapter answerAdapter;
    public GetSurveyList surveyListResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The survey list request goes out before initViews, but its reply arrives later on a
        // callback, so showAnswerList runs after the views and listeners are set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_answer);
        ButterKnife.bind(this);
        fetchSurveyList(false);
        initViews();
        // Must follow initViews: the reply is handled by handleHistoryMessages and
        // handlePushMessage, which rely on chatMessages and messageAdapter created there.
        pullHistoryMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the screen stays on only while this activity is in the
        // foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
     * life cycle end
     * */
    @OnClick({R.id.iv_back, R.id.tv_close, R.id.iv_chat})
    @Override
    public void onClick(View v) {

        // Clicks arrive through ButterKnife's @OnClick binding for the three ids listed above.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_close:  //关闭答题
                toggleQuestion();
                break;
            case R.id.iv_chat:
                // The chat button toggles the chat panel; opening it empties the local list first,
                // and pullHistoryMessages then asks the server to refill it through a
                // pull_history_message reply.
                if (swiperefreshlayoutMsglist.getVisibility() == View.VISIBLE) {
                    swiperefreshlayoutMsglist.setVisibility(View.GONE);
                } else {
                    chatMessages.clear();
                    if (null != messageAdapter) {
                        // Refreshes the list right after clearing it, so old messages vanish
                        // before the reply comes back.
                        messageAdapter.notifyDataSetChanged();
                    }
                    pullHistoryMessages();
                    swiperefreshlayoutMsglist.setVisibility(View.VISIBLE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Reads the live id from the launching intent on each call; every HTTP request and each survey
     * item or detail is stamped with this value.
     */
    public final String getLiveId() {
        return getIntent().getStringExtra("liveId");
    }

    /**
     * 处理websocket数据
     *
     * @param wsData
     */
    @Override
    public void logWebSocketData(String wsData) {
        // Socket data can still arrive while the activity is closing, so it is ignored once the
        // activity is finishing or destroyed, before any view is touched.
        if (!isFinishing() && !isDestroyed()) {
            XLog.e(TAG21, "WebSocketData=" + wsData);
            JSONObject jsonObj = JSON.parseObject(wsData);

            // Input that JSON.parseObject turns into null is dropped here.
            if (null == jsonObj) {
                return;
            }
            String action = jsonObj.getString("action");
            XLog.e(TAG21, "action=" + action + "====");
            // Replies with code 301 or 403 are dropped for all actions.
            if (jsonObj.getIntValue("code") == 301 || jsonObj.getIntValue("code") == 403) {
                return;
            }
            // For codes 401, 404, 406 and 407 the normal action handlers are skipped; only a
            // pull_live_survey_statistics reply is still forwarded, and a reply whose message
            // holds the given text is dropped.
            if (jsonObj.getIntValue("code") == 401 || jsonObj.getIntValue("code") == 404 || jsonObj.getIntValue("code") == 406 || jsonObj.getIntValue("code") == 407) {
                if (jsonObj.getString("message").contains("定向用户不存在")) {
                    return;
                }
                if (action.equals("pull_live_survey_statistics")) {
                    if (detailPopup != null) {
                        detailPopup.updateStatistics(wsData);
                    }
                }
            } else if (action.equals("join_room")) {
                handleJoinRoom(jsonObj);
            } else if (action.equals("push_layout_sync") || action.equals("pull_layout_sync")) { //获取布局信息命令
                handleLayoutSync(jsonObj);
            } else if (action.equals("pull_live_survey_statistics")) { //获取问卷统计
                if (detailPopup != null) {
                    detailPopup.updateStatistics(wsData);
                }
            } else if (action.equals("pull_history_message")) { //历史消息
                XLog.e("initHistoryMessage", wsData);
                handleHistoryMessages(jsonObj);
            } else if (action.equals("push_message_text")) {//新的消息
                handlePushMessage(jsonObj);
            } else if (action.equals("room_member_offline")) {
                handleMemberOffline(jsonObj);
            }
        }
    }

    /**
     * Takes the layout object from data.layout_sync_data, or from data.layout_sync_success when
     * the first is absent. It sets the open/closed flag and button text, reads the survey id,
     * question index and countdown, and then, for syncs not sent by the current user, picks what
     * to do with the popup from the layout and step. Example: layout "livequestion" with survey id
     * "12" calls fetchSurveyDetail("12", true); layout "normal" with current_step 2 refreshes
     * statistics in a showing popup, or fetches details with doClose false; layout "normal" with
     * step 0 closes a showing popup for a user who is not the anchor. Any exception in the process
     * is caught and printed.
     */
    public final void handleLayoutSync(JSONObject jsonObject) {

        String json = new Gson().toJson(jsonObject);
        StringBuilder sb = new StringBuilder();
        sb.append("dealActionPushLayoutSyncOrPullLayoutSync-json:").append(json);

        try {
            JSONObject jsonObjAnswerSync = jsonObject.getJSONObject("data").getJSONObject("layout_sync_data");
            if (jsonObjAnswerSync == null) {
                jsonObjAnswerSync = jsonObject.getJSONObject("data").getJSONObject("layout_sync_success");
            }
            if (jsonObjAnswerSync != null) {
                layoutType = jsonObjAnswerSync.getString("layout");
                if (TextUtils.equals("livequestionend", layoutType)) {
                    questionClosed = true;
                    tvClose.setText("重新开启");
                } else {
                    questionClosed = false;
                    tvClose.setText("关闭答题");
                }

                String sendUserId = jsonObjAnswerSync.getString("send_user_id");
                JSONObject jsonObjQuestion = jsonObjAnswerSync.getJSONObject("question");

                if (jsonObjQuestion != null) {
                    surveyId = jsonObjQuestion.getString("survey_id");
                    currentQuestion = jsonObjQuestion.getIntValue("current");

                    // Countdown is server time plus validity minus current time, all in seconds.
                    // Example: servertime 1000, validitytime 30 and a clock of 1010 give past 10
                    // and countdownSeconds 20; at a clock of 1030 or later past is no longer below
                    // 30 and the value is left unchanged.
                    long serverTime = jsonObjQuestion.getLongValue("servertime");
                    int validityTime = jsonObjQuestion.getIntValue("validitytime");
                    long now = System.currentTimeMillis() / 1000;
                    long past = now - serverTime;

                    if (past < validityTime) {
                        countdownSeconds = validityTime - (int) past;//countdown seconds
                    }
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(countdownSeconds).append("survey_id" + surveyId + "____" + past);
                }

                // Cleared before any popup is built below, so a popup opened by a sync is not
                // shown as chosen by the user.
                answerSelected = false;

                // Syncs echoed back from this user's own push leave the popup alone, since the
                // user who sent them already drives it locally.
                if (!sendUserId.equals(PreferencesFactory.getsUserPreferences().getUserId())) {


                    if (jsonObjAnswerSync.containsKey("current_step")) {
                        currentStep = jsonObjAnswerSync.getIntValue("current_step");
                    }
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(currentStep).append("_______" + layoutType);
                    if (TextUtils.equals("livequestion", layoutType)) {
                        if (!TextUtils.isEmpty(surveyId))
                            fetchSurveyDetail(surveyId, true);

                    } else if (TextUtils.equals("livequestionresult", layoutType) && currentStep != 2) {
                        if (detailPopup != null && detailPopup.isShowing()) {
                            detailPopup.pullStatistics();
                        } else if (!TextUtils.isEmpty(surveyId)) { //展示结果
                            fetchSurveyDetail(surveyId, false);
                        } else {
                            detailPopup.pullStatistics();
                        }
                    } else if (TextUtils.equals("normal", layoutType) && currentStep == 2) {
                        if (detailPopup != null && detailPopup.isShowing()) {
                            detailPopup.pullStatistics();
                        } else if (!TextUtils.isEmpty(surveyId)) { //展示结果
                            fetchSurveyDetail(surveyId, false);
                        } else {
                            detailPopup.pullStatistics();
                        }
                    } else if (TextUtils.equals("normal", layoutType) && currentStep == 0) {
                        if (detailPopup != null && detailPopup.isShowing() && !RoomUserInfo.getInstance().isAnchor()) {
                            detailPopup.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the leaving member in onlineUsers by uasid and removes the first match only, then
     * refreshes the count for the anchor. A stored uasid may be a string or a number: an empty
     * string result falls back to getIntValue, and otherwise the string is parsed. Example: stored
     * "7" and an offline uasid of 7 match, so user 7 is removed from RoomUserInfo's interacting
     * users and from the list.
     */
    public final void handleMemberOffline(JSONObject jsonObject) {
        //用户离开房间
        JSONObject jsonObjectOffline = jsonObject.getJSONObject("data").getJSONObject("room_member_offline");
        if (jsonObjectOffline != null) {
            int uasid = jsonObjectOffline.getIntValue("uasid");
            StringBuilder sb = new StringBuilder();
            sb.append("jsonStr").append(onlineUsers.toJSONString());
            for (int i = 0; i < onlineUsers.size(); i++) {
                JSONObject user = (JSONObject) onlineUsers.get(i);

                String uaStr = user.getString("uasid");
                int uas = 0;
                if (TextUtils.isEmpty(uaStr)) {
                    uas = user.getIntValue("uasid");
                } else {
                    uas = Integer.parseInt(uaStr);
                }
                if (uas == uasid) {
                    RoomUserInfo.getInstance().removeInteractUser(Integer.parseInt(user.getString("uasid")));
                    onlineUsers.remove(i);
                    break;
                }
            }

            // Only the anchor sees the online count, in both the label and the open popup.
            if (RoomUserInfo.getInstance().isAnchor()) {
                tvOnlineUser.setText("在线人数：" + onlineUsers.size());
                if (detailPopup != null)
                    detailPopup.setOnlineUsers(onlineUsers.size());
            }
        }
    }

    public int getCurrentQuestion() {
        return this.currentQuestion;
    }

    public int getCurrentStep() {
        return this.currentStep;
    }

    public MessageAdapter getMessageAdapter() {
        return this.messageAdapter;
    }

    public long getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public ArrayList<Message> getChatMessages() {
        return this.chatMessages;
    }

    /**
     * Reuses the cached list unless refresh is true or nothing is cached yet; otherwise it posts
     * GETSURVEYLIST and rebuilds the list on reply. The refresh flag decides which indicator is
     * used: the centered progress bar for a first load, the swipe spinner for a pull-to-refresh.
     */
    public final void fetchSurveyList(final boolean refresh) {
        if (surveys.size() != 0 && !refresh) {
            showAnswerList(surveys);
            return;
        }


        if (mProgressBar != null && !refresh) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        HttpParams params = new HttpParams();
        // Users who are neither anchor nor co-host send is_show=1, while the anchor and co-hosts
        // omit it.
        if (!RoomUserInfo.getInstance().isAnchor() && !RoomUserInfo.getInstance().isCohost()) {
            params.put("is_show", 1);
        }
        params.put("type", 1);
        params.put("model_id", getLiveId());
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        // The request is tagged with this activity, so it can be found by that tag in OkGo.
        OkGo.post(ApiUrl.GETSURVEYLIST)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG21, "GETSURVEYLIST onError:" + e);

                        if (swiperefreshAnwer != null && refresh) {
                            swiperefreshAnwer.setRefreshing(false);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                        ToastUtils.showShort("拉取列表失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        if (swiperefreshAnwer != null && refresh) {
                            swiperefreshAnwer.setRefreshing(false);
                        }

                        XLog.e(TAG21, "GETSURVEYLIST onSuccess:" + response + "|" + body);
                        // Parses the whole body into GetSurveyList; the list is replaced with the
                        // returned data even when the code is not 200, but items are only stamped
                        // and the view only refreshed on 200.
                        surveyListResult = JSON.parseObject(body, GetSurveyList.class);

                        if (surveys.size() != 0) {
                            surveys.clear();
                        }
                        if (surveyListResult.getData() != null) {
                            surveys.addAll(surveyListResult.getData());
                        }

                        // Stamps the live id on each survey so that later screens built from an
                        // item have it.
                        if (surveyListResult.getCode() == 200) {
                            for (GetSurveyList.DataBean dataBean : surveyListResult.getData()) {
                                dataBean.setLiveId(getLiveId());
                            }

                            // After the first successful load the adapter already exists and
                            // shares the surveys list, so a notify is enough; otherwise the list
                            // view is set up here.
                            if (answerAdapter != null) {
                                answerAdapter.notifyDataSetChanged();
                            } else {
                                showAnswerList(surveys);
                            }
                        }
                    }
                });
    }

    /**
     * Posts GETSURVEYDETAIL for the given survey id and, on a 200 reply, stamps the live id on the
     * survey and opens a new detail popup. doClose is passed into the popup unchanged: true when a
     * "livequestion" sync triggered the request, false when it came from a list tap or a result
     * sync.
     */
    public final void fetchSurveyDetail(String slugOrId, final boolean doClose) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        HttpParams params = new HttpParams();
        params.put("survey_id", slugOrId);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        OkGo.post(ApiUrl.GETSURVEYDETAIL)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG21, "GETSURVEYDETAIL onError:" + e);

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort("拉取失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        XLog.e(TAG21, "GETSURVEYDETAIL onSuccess:" + response + "|" + body);
                        GetSurveyDetail detailResult = JSON.parseObject(body, GetSurveyDetail.class);
                        if (detailResult.getCode() == 200) {
                            detailResult.getData().getSurvey().setLiveId(getLiveId());
                            showDetailPopup(detailResult.getData(), doClose);
                        }
                    }
                });
    }

    /**
     * Replaces the chat list with the history in data.chat_message_list, in the order received,
     * then scrolls both the main list and a showing popup's list to the last message. Example: a
     * reply with three messages leaves chatMessages at size 3 and selects index 2. Entries that
     * are not JSON objects are skipped, and a reply without data or the array leaves the list
     * untouched.
     */
    public final void handleHistoryMessages(JSONObject wsJson) {
        JSONObject dataObj = wsJson.getJSONObject("data");
        if (dataObj != null) {
            JSONArray chatArray = dataObj.getJSONArray("chat_message_list");
            if (chatArray != null) {
                if (chatMessages == null) {
                    chatMessages = new ArrayList<>();
                }

                ArrayList<Message> messages = new ArrayList<>();
                for (int i = 0; i < chatArray.size(); i++) {
                    JSONObject chatMsg = chatArray.getJSONObject(i);
                    if (null != chatMsg) {
                        Message message = new Message();
                        message.avatar = chatMsg.getString("avatar");
                        message.nickname = chatMsg.getString("nickname");
                        message.content = chatMsg.getString("content");
                        message.updatedAt = chatMsg.getString("updated_at");
                        message.id = chatMsg.getIntValue("id");
                        message.topicId = chatMsg.getIntValue("topic_id");
                        message.uasid = chatMsg.getIntValue("uasid");
                        messages.add(message);
                    }
                }

                // The list is emptied before the insert, so adding at index 0 just fills it with
                // the new page.
                if (null != chatMessages && chatMessages.size() != 0) {
                    chatMessages.clear();
                }
                chatMessages.addAll(0, messages);

                if (detailPopup != null && detailPopup.isShowing()) {
                    // The popup has its own list_message view; it is scrolled here while the popup
                    // is showing.
                    ListView detailListMessage = (ListView) detailPopup.getContentView().findViewById(R.id.list_message);
                    detailListMessage.setSelection(chatMessages.size() - 1);
                }
                if (null != messageAdapter) {
                    messageAdapter.notifyDataSetChanged();
                }
                listMessage.setSelection(chatMessages.size() - 1);
            }
        }
    }

    /**
     * Wires both pull-to-refresh views and creates the chat adapter; it must run before any chat
     * reply is handled, since those handlers use chatMessages, messageAdapter and listMessage.
     */
    public final void initViews() {

        swiperefreshAnwer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSurveyList(true);
            }
        });

        // Label text is built from the intent's liveId and liveTitle extras.
        tvLiveInfo.setText("直播ID:" + getLiveId() + "  " + getIntent().getStringExtra("liveTitle"));

        swiperefreshlayoutMsglist = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout_msglist);
        swiperefreshlayoutMsglist.setProgressBackgroundColorSchemeColor(0xFFFFFFFF);
        swiperefreshlayoutMsglist.setColorSchemeResources(R.color.colorPrimary);
        swiperefreshlayoutMsglist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//拉取历史消息

                // The history request is only sent here; its reply is handled later in
                // handleHistoryMessages.
                LiveAnswerActivity.this.pullHistoryMessages();

                // The spinner is stopped on a fixed 600 ms timer rather than when the reply
                // arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swiperefreshlayoutMsglist != null) {
                            swiperefreshlayoutMsglist.setRefreshing(false);
                        }
                    }
                }, 600);
            }
        });

        messageAdapter = new MessageAdapter(this);
        listMessage.setAdapter(messageAdapter);

        // Created only if a history reply has not already created the list.
        if (chatMessages == null) {
            chatMessages = new ArrayList<>();
        }

        messageAdapter.setMessages(chatMessages);

    }

    /**
     * Our own join_room (the one carrying room_member_list) also asks for the current layout, so the
     * question state is picked up on entry; another member's join leaves an open popup alone.
     */
    public final void handleJoinRoom(JSONObject wsData) {
        XLog.e(TAG21, "<==join_room==> wsData:" + wsData.toJSONString());

        // Only a join event that carries the full member list asks the server for the current
        // layout.
        if (wsData.getJSONObject("data").getJSONArray("room_member_list") != null) {
            JSONObject joinLite = new JSONObject();
            joinLite.put("type", "room");
            joinLite.put("action", "pull_layout_sync");
            joinLite.put("room_id", RoomUserInfo.getInstance().getRoomId());
            TempClass.handleCommand("webscoketdata", joinLite.toJSONString());
        }

        //用户加入房间/群聊
        JSONObject jsonObjectJoinRoom = wsData.getJSONObject("data").getJSONObject("room_member_join");
        // Each join, member-info and member-list entry is appended without checking for repeats,
        // so the online count is the number of entries added minus those removed on departure.
        if (jsonObjectJoinRoom != null) {
            onlineUsers.add(jsonObjectJoinRoom);
        }

        JSONObject jsonObjectIn = wsData.getJSONObject("data").getJSONObject("room_member_info");
        if (jsonObjectIn != null) {
            onlineUsers.add(jsonObjectIn);
        }

        //房间/群聊成员列表
        JSONArray jsonArrayList = wsData.getJSONObject("data").getJSONArray("room_member_list");
        if (jsonArrayList != null && jsonArrayList.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("JSONARRY").append(jsonArrayList.size());
            for (int i = 0; i < jsonArrayList.size(); i++) {
                onlineUsers.add(jsonArrayList.getJSONObject(i));
            }
        }

        if (RoomUserInfo.getInstance().isAnchor()) {
            StringBuilder sb = new StringBuilder();
            sb.append("userOnlineList").append(onlineUsers.size());
            tvOnlineUser.setText("在线人数：" + onlineUsers.size());
            if (detailPopup != null)
                detailPopup.setOnlineUsers(onlineUsers.size());
        }
    }

    /**
     * Dismisses any previous popup so that detailPopup always refers to the one on screen; the new
     * popup gets the current online count and the answerSelected flag, and is shown centered
     * horizontally over the window's decor view, closing on back or an outside tap.
     */
    public final void showDetailPopup(GetSurveyDetail.DataBean detailResult, boolean doClose) {
        if (detailPopup != null) {
            detailPopup.dismiss();
        }
        detailPopup = new AnswerLiveDetailPopupWindow(this, detailResult, doClose, onlineUsers.size(), answerSelected);
        detailPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getWindow().getDecorView(), detailPopup);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Builds the adapter over the given list and sets the item click action. A tap marks the
     * survey as chosen by this user, resets question and step to 0, hides the chat panel, and
     * fetches that survey's details by id with doClose false.
     */
    public final void showAnswerList(final List<GetSurveyList.DataBean> surveys) {
        answerAdapter = new ListAnswerAdapter(this, surveys);
        listviewAnwer.setAdapter(answerAdapter);
        listviewAnwer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentQuestion = 0;
                currentStep = 0;
                answerSelected = true;
                if (swiperefreshlayoutMsglist.getVisibility() == View.VISIBLE) {
                    swiperefreshlayoutMsglist.setVisibility(View.GONE);
                }

                fetchSurveyDetail(surveys.get(position).getId() + "", false);
            }
        });
    }

    /**
     * Sends a pull_history_message command for the current room with reverse set to 1; the reply
     * comes back through logWebSocketData.
     */
    public void pullHistoryMessages() {
        JSONObject chatLite = new JSONObject();
        chatLite.put("type", "room");
        chatLite.put("action", "pull_history_message");
        chatLite.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject chatParams = new JSONObject();
        chatParams.put("reverse", 1);

        // The params object is serialized and parsed again, so a separate JSONObject with the same
        // content is nested into the command.
        chatLite.put("params", JSON.parseObject(chatParams.toJSONString()));
        TempClass.handleCommand("webscoketdata", chatLite.toJSONString());
    }

    /**
     * Same command as pullHistoryMessages plus first_detail_id, set to the value passed in.
     */
    public void pullHistoryMessagesBefore(long nowSystemTime) {
        JSONObject chatLite = new JSONObject();
        chatLite.put("type", "room");
        chatLite.put("action", "pull_history_message");
        chatLite.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject chatParams = new JSONObject();
        chatParams.put("reverse", 1);
        chatParams.put("first_detail_id", nowSystemTime);

        chatLite.put("params", JSON.parseObject(chatParams.toJSONString()));
        TempClass.handleCommand("webscoketdata", chatLite.toJSONString());
    }

    /**
     * Flips the open/closed state locally and sends push_layout_sync with params.raw.layout set to
     * the new layout. Example: while open (questionClosed false) it sets the flag to true, shows
     * "重新开启" and sends "livequestionend"; while closed it sends "normal". The server's later
     * layout sync sets the same flag and text again in handleLayoutSync.
     */
    public void toggleQuestion() {
        String layout;
        if (questionClosed) {
            questionClosed = false;
            tvClose.setText("关闭答题");
            layout = "normal";  //开启答题
        } else {
            questionClosed = true;
            tvClose.setText("重新开启");
            layout = "livequestionend";     //结束答题
        }

        JSONObject closeQLite = new JSONObject();
        closeQLite.put("type", "room");
        closeQLite.put("room_id", RoomUserInfo.getInstance().getRoomId());
        closeQLite.put("action", "push_layout_sync");

        JSONObject params = new JSONObject();
        JSONObject paramsRaw = new JSONObject();
        paramsRaw.put("layout", layout);
        params.put("raw", JSON.parseObject(paramsRaw.toJSONString()));
        closeQLite.put("params", JSON.parseObject(params.toJSONString()));
        String json = closeQLite.toJSONString();
        StringBuilder sb = new StringBuilder();
        sb.append("json:").append(json);
        TempClass.handleCommand("webscoketdata", json);
    }

    /**
     * Appends the single message in data.chat_message to the end of chatMessages and scrolls both
     * the main list and a showing popup's list to it. The list must already exist, which initViews
     * makes sure of before any socket reply arrives.
     */
    public final void handlePushMessage(JSONObject wsJson) {
        JSONObject dataObj = wsJson.getJSONObject("data");
        if (dataObj != null) {
            JSONObject chatMsg = dataObj.getJSONObject("chat_message");
            if (chatMsg != null) {
                Message message = new Message();
                message.avatar = chatMsg.getString("avatar");
                message.nickname = chatMsg.getString("nickname");
                message.content = chatMsg.getString("content");
                message.updatedAt = chatMsg.getString("updated_at");
                message.id = chatMsg.getIntValue("id");
                message.topicId = chatMsg.getIntValue("topic_id");
                message.uasid = chatMsg.getIntValue("uasid");
                chatMessages.add(message);

                if (detailPopup != null && detailPopup.isShowing()) {
                    ListView detailListMessage = (ListView) detailPopup.getContentView().findViewById(R.id.list_message);
                    detailListMessage.setSelection(chatMessages.size() - 1);
                }
                if (null != messageAdapter) {
                    messageAdapter.notifyDataSetChanged();
                }
                // Selecting the last index keeps the newest message in view, for example index 4
                // after a fifth message.
                listMessage.setSelection(chatMessages.size() - 1);
            }
        }
    }
}
