/*
 * Drives the control overlay of an interactive live room: the button bar, the chat list and input,
 * gift purchase and gift animations, survey popups, the online counter, a role-dependent function
 * menu and screen sharing. Most visibility and feature rules come from the mediaInfo JSON (its
 * setupview, video and roomConfig objects), combined with the role and device flags held by the
 * RoomUserInfo singleton. Actions meant for other room members are built as nested JSON and handed
 * to TempClass.handleCommand under the key webscoketdata. Gift, survey and screen-share data are
 * fetched over HTTP with OkGo requests tagged with this fragment and cancelled in onPause. The
 * host activity and mediaInfo are read while the view is built, so they need values before
 * onCreateView; handleGiftMessage, handleOnlineMessage, updateSurveyList and the other public
 * update methods apply incoming room state to the views.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.DirFilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.PopupItmeModel;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.OnlineListView;
import cn.symevia.android.talkmed.old.ane.qcloud.view.PopDirFileListView;
import cn.symevia.android.talkmed.old.ane.qcloud.view.ResolutionDialog;
import cn.symevia.android.talkmed.old.ane.qcloud.view.TrtcPopBeautyView;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyDetail;
import cn.symevia.android.talkmed.old.model.bean.GetSurveyList;
import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.model.bean.ScreenShareUrlBean;
import cn.symevia.android.talkmed.old.service.TCScreenRecordService;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DeceAcceInterpolator;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.popuplayout.CommenListPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.GiftPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.RewardPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SnfPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SurveyDetailPopupWindow;
import cn.symevia.android.talkmed.old.views.popuplayout.SurveyListPopupWindow;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.old.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * The fragment registers itself as the layout-change listener of rootLayout, and its other UI
 * wiring uses anonymous listeners created in initViews. Most fields are public, and the view
 * fields stay null until initViews has assigned them during onCreateView.
 */
public class TrtcFunctionalFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnLayoutChangeListener, View.OnClickListener {
    public static final String LOG_TAG = "TKVideoFunctionalFragment";
    //执行动画时长
    public static final int GIFT_ANIMATION_DURATION = 5 * 1000;
    /**
     * Host activity. initViews passes it to MessageAdapter, and the praise button sends through
     * its messageSender; menu actions, screen sharing and the exit paths also call into it.
     * Several of those paths check it for null first.
     */
    public TRTCInteractionActivity activity;
    public View contentView;
    public RelativeLayout rootLayout;
    public ProgressBar progressBar;
    public Button surveyButton;
    /**
     * Created only when hasSurvey is true at build time. A click resets it to 0, and
     * updateSurveyList sets it to -1 when new surveys arrive while the button is shown.
     */
    public Badge surveyBadge; // 问卷按钮上的徽标（未读红点/数字）
    /**
     * Survey list from the last successful request, merged through GetSurveyList.refresh. Once it
     * is set, a non-refresh loadSurveyList shows this cache without a request, and
     * updateSurveyList rewrites its items for the audience.
     */
    public GetSurveyList surveyList; // 缓存最新的问卷列表数据
    /**
     * Latest survey array pushed through updateSurveyList. For audience members, a first
     * (non-refresh) load replaces the server's items with these.
     */
    public JSONArray surveyItems; // 问卷items列表
    /**
     * Most recent survey list popup. showSurveyListPopup replaces it on each call, and the load
     * paths use it to stop the pull spinner or to redraw an open list.
     */
    public SurveyListPopupWindow surveyListPopup; // 问卷列表弹窗引用
    /**
     * Set by showOnlineList each time the list opens, so refreshOnlineList reaches the most
     * recently opened list; it stays null until then.
     */
    public OnlineListView onlineListView;
    /**
     * Assigned by showGiftPopup so that the selection callback can dismiss the same window after
     * starting the purchase.
     */
    public GiftPopupWindow giftPopupWindow;
    public Button rewardButton;
    public Button giftButton;
    public Button praiseButton;
    public Button shareButton;
    public Button pptButton;
    public Button moreButton;
    public Button raiseHandsButton;
    public Button onlineUserButton;
    public Button layoutModeButton;
    /**
     * Built on the first use of the resolution menu item and reused for later taps.
     */
    public ResolutionDialog resolutionDialog = null;
    public TextView onlineCountView;
    /**
     * Function menu popup. While it is showing, menu rebuilds swap its items instead of opening a
     * second popup, and menu handlers rename items in place through it.
     */
    public CommenListPopupWindow functionPopup; // 功能popup
    /**
     * Screen-share pusher. Each successful requestScreenShareInfo creates a new one, and
     * stopScreenShare stops it.
     */
    public TXLivePusher screenPusher; // 屏幕分享
    public LinearLayout controlBar;
    public TXLivePusher pusher;
    public ImageView screenShareButton; // 屏幕分享按钮
    public ListView messageListView;
    public MessageAdapter messageAdapter;
    public View sendMessageLayout; // 发送消息的布局
    public EditText sendEditText; // 发送消息的输入框
    public Button sendChatButton; // 聊天发言消息
    public LinearLayout giftLayout; // 礼物动画的主布局
    public ImageView senderHeadView; // 发送者头像
    public ImageView giftImageView; // 礼物对应的图标
    public TextView senderNameView; // 发送者昵称
    public TextView giftNameView; // 礼物的名称

    /**
     * Last length received in an online message. When show_online_number is 1, the label shows it
     * multiplied by online_times.
     */
    public int onlineNumber = 0;
    /**
     * Room configuration JSON. The getters below read its setupview, video and roomConfig objects
     * and fall back to defaults when it or they are null; updateVisitNum writes visitNum back into
     * its video object.
     */
    public JSONObject mediaInfo = null;
    public JSONObject extraInfo = null;
    public List<FilesArrayBean> fileList = new ArrayList<>();
    /**
     * Chat message list, handed to MessageAdapter by reference, so additions appear after
     * refreshMessages. Index 0 is treated as the oldest loaded message when pulling history. A
     * list assigned before initViews is kept; otherwise initViews creates one.
     */
    public ArrayList<Message> messages;

    /**
     * File list dialog opened by the PPT button. It is kept so that pushLayoutSync and
     * updateLayoutForPresenting can dismiss it and clear the reference.
     */
    public PopDirFileListView pptFileListView;
    /**
     * Intent for TCScreenRecordService. It is set when sharing starts and used by stopScreenShare
     * to stop that service.
     */
    public Intent screenRecordIntent; // 屏幕录制服务的intent
    public Boolean defaultFlag = true;

    /**
     * Response of the screen-share info request. startScreenShare reads the push URL, the stream
     * id and the play URLs from its data.
     */
    public ScreenShareUrlBean screenShareInfo;

    /**
     * Menu item that started the share; startScreenShare renames it once pushing begins.
     */
    public PopupItmeModel screenShareItem;

    public PowerManager.WakeLock wakeLock;

    /**
     * Margin parameters taken from refreshLayout. updateLayoutForPresenting changes their bottom
     * margin and applies them to messageListView.
     */
    public ViewGroup.MarginLayoutParams listLayoutParams;

    /**
     * True while the fragment shows the presenting layout. It hides the PPT and layout-mode
     * buttons, adds the end-presentation menu item for hosts and managers, and makes
     * pushLayoutSync send nothing.
     */
    public boolean isPresenting = false;

    public SwipeRefreshLayout refreshLayout;

    public TXLivePushConfig pushConfig;

    /**
     * Inflates the overlay without a parent, resolves the root view by resource name, and wires
     * the views. initViews must run before applySetupViewVisibility, because that method needs the
     * buttons initViews assigns and only overrides their defaults.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.interaction_function_fragment, null, false);
        rootLayout = contentView.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "rootView"));
        initViews(contentView);
        applySetupViewVisibility();
        return contentView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Estimates whether the soft keyboard is open by comparing the view's bottom with the bottom
     * of the visible window frame; a gap above 100 dp counts as open. For example, at density 3
     * the threshold is 300 px, so a bottom of 2000 against a frame bottom of 1200 (a gap of 800)
     * returns true.
     */
    public final boolean isKeyboardShowing(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int heightDiff = view.getBottom() - r.bottom;
        return heightDiff > 100 * dm.density;
    }

    /**
     * Applies the setupview flags on top of the defaults chosen in initViews. getIntValue reads a
     * missing key as 0, so an absent flag hides its button. A flag of 1 reshows the online, reward
     * and gift buttons, but only for users the role checks allow. With no mediaInfo or no
     * setupview, nothing changes.
     */
    public final void applySetupViewVisibility() {
        if (mediaInfo == null) {
            return;
        }

        JSONObject setupView = mediaInfo.getJSONObject("setupview");
        JSONObject video = mediaInfo.getJSONObject("video");
        if (setupView != null) {
            if (0 == setupView.getIntValue("is_show_comment")) {
                sendChatButton.setVisibility(View.GONE);
            }

            if (0 == setupView.getIntValue("is_allow_thumbs_up")) {
                praiseButton.setVisibility(View.GONE);
            }

            if (0 == setupView.getIntValue("is_allow_app")) {
                shareButton.setVisibility(View.GONE);
            }

            // Hosts and managers keep the online button that initViews made visible; the two
            // checks below act only on other users. For example, a plain viewer with
            // is_show_online_list 0 loses the button.
            if (0 == setupView.getIntValue("is_show_online_list") && !RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isManager()) {
                onlineUserButton.setVisibility(View.GONE);
            }

            if (1 == setupView.getIntValue("is_show_online_list") && !RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isManager()) {
                onlineUserButton.setVisibility(View.VISIBLE);
            }

            if (0 == setupView.getIntValue("is_show_reward")) {
                rewardButton.setVisibility(View.GONE);
            }

            // Reward is reshown only for non-hosts, so a host keeps the hidden state initViews set
            // even when the flag is 1.
            if (1 == setupView.getIntValue("is_show_reward") && !RoomUserInfo.getInstance().isHost()) {
                rewardButton.setVisibility(View.VISIBLE);
            }

            // The gift flags come from the video object, not from setupview, and are only examined
            // when setupview exists.
            if (video != null && 0 == video.getIntValue("is_show_gift")) {
                giftButton.setVisibility(View.GONE);
            }

            if (video != null && 1 == video.getIntValue("is_show_gift") && !RoomUserInfo.getInstance().isHost()) {
                giftButton.setVisibility(View.VISIBLE);
            }

            // Only a 0 hides the layout button here; a 1 leaves the decision to initViews and
            // updateControlVisibility.
            if (0 == setupView.getIntValue("allow_layout_mode")) {
                layoutModeButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Finds and wires every control, and the order matters. Buttons used by
     * updateControlVisibility must be assigned before that method runs. layoutModeButton is still
     * null at that call, so its visibility is set directly afterwards from the layout-mode flag.
     */
    public final void initViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        screenShareButton = view.findViewById(R.id.iv_screen_share);
        // Tapping the animated share indicator asks for confirmation before stopping the screen
        // share.
        screenShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmStopScreenShare();
            }
        });
        Glide.with(this).asGif()
                .load(R.drawable.icon_screen_share)
                .into(screenShareButton);


        giftLayout = view.findViewById(R.id.ll_gift);
        senderHeadView = view.findViewById(R.id.iv_sender_gift_head);
        giftImageView = view.findViewById(R.id.iv_gift_pic);
        senderNameView = view.findViewById(R.id.tv_sender_gift_name);
        giftNameView = view.findViewById(R.id.tv_gift_name);


        surveyButton = view.findViewById(R.id.surveyBtn);
        // The survey button and its badge exist only when video.has_survey is 1. A tap clears the
        // badge and then either shows the cached list or loads it.
        if (hasSurvey()) {
            surveyButton.setVisibility(View.VISIBLE);

            surveyBadge = new QBadgeView(getActivity())
                    .bindTarget(surveyButton)
                    .setBadgeNumber(0);
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (surveyBadge != null) {
                        surveyBadge.setBadgeNumber(0);
                    }
                    loadSurveyList(false);
                }
            });
        } else {
            surveyButton.setVisibility(View.GONE);
        }

        refreshLayout = view.findViewById(R.id.swiperefreshlayout_msglist);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // 设置SwipeRefreshLayout的下拉监听事件的回调
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉时拉取更早的历史消息
                if (messages.size() > 0) {
                    // Index 0 holds the oldest loaded message. Its id anchors the request
                    // for older history. When the list is empty nothing is requested.
                    long firstDetailId = messages.get(0).id;
                    XLog.e(LOG_TAG, "onRefresh, firstDetailId:" + firstDetailId);
                    pullHistoryMessages(firstDetailId);
                }
            }
        });

        messageListView = view.findViewById(R.id.list_message);
        // The adapter takes the activity, so activity must be assigned before the view is created.
        messageAdapter = new MessageAdapter(activity);
        messageListView.setAdapter(messageAdapter);
        listLayoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();

        // A list supplied before the view was built is reused, so messages collected earlier stay
        // visible in the new adapter.
        if (messages == null)
            messages = new ArrayList<>();
        messageAdapter.setMessages(messages);
        controlBar = (LinearLayout) view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "controlbar"));

        Button publishView = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "close_publish_live_view"));
        // With a QR code configured, the close button opens the Snf popup with the exit-live
        // label, whose exit callback ends the live session. Without one, the button acts as a back
        // press.
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQrcodeUrl() != null) {
                    showSnfDialog(getQrcodeUrl(), "退出直播");
                } else {
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });

        onlineCountView = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "onlineLength"));
        // Chooses the counter text by show_online_number. Mode 1 multiplies online_times by
        // onlineNumber, which is 0 at this point, giving for example 0人在线. Mode 2 shows the visit
        // count, and any other value clears the label.
        if (getShowOnlineNumber() == 1) {
            onlineCountView.setText(getOnlineTimes() * onlineNumber + "人在线");
        } else if (getShowOnlineNumber() == 2) {
            onlineCountView.setText(getVisitNum() + "次");
        } else {
            onlineCountView.setText("");
        }

        // Nickname and avatar come from the RoomUserInfo self info and are filled only when both
        // mediaInfo and that info exist.
        if (mediaInfo != null) {
            TextView nicknameView = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "nickname"));
            ImageView photoView = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "myphoto"));
            if (RoomUserInfo.getInstance().getSelfInfo() != null) {
                nicknameView.setText(RoomUserInfo.getInstance().getSelfInfo().getString("nickname"));

                Glide.with(this.getContext())
                        .load(CDNUtil.getCdnPath(RoomUserInfo.getInstance().getSelfInfo().getString("header_img")))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(ANEUtils.getResourceId(getPackageNameOfContext(), "drawable", "default_head"))
                        .into(photoView);
            }
        }

        rewardButton = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "rewardBtn"));
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardPopup();
            }
        });

        final Button slfBtn = view.findViewById(R.id.slf_btn);
        final String qrcodeUrl = getQrcodeUrl();
        // This second QR button uses the closing label, so its popup exit only dismisses the popup
        // and does not finish the activity.
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            slfBtn.setVisibility(View.VISIBLE);
            slfBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSnfDialog(qrcodeUrl, "关闭");
                }
            });
        } else {
            slfBtn.setVisibility(View.GONE);
        }
        giftButton = view.findViewById(R.id.giftBtn);
        XLog.e(LOG_TAG, "isShowGift" + isGiftShown());
        // Gifts are offered only to non-hosts when video.is_show_gift is 1;
        // applySetupViewVisibility may adjust this afterwards.
        if (isGiftShown() && !RoomUserInfo.getInstance().isHost()) {
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
        shareButton = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "shareBtn"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
        praiseButton = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "praiseBtn"));
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A praise sends a message through the activity's sender and also passes praise to
                // TempClass.handleCommand under getAppInfo.
                activity.messageSender.send(StringUtils.buildPraiseMessage());

                TempClass.handleCommand("getAppInfo", "praise");
            }
        });

        sendMessageLayout = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "layout_send_message"));
        sendEditText = view.findViewById(R.id.send_edit);
        // Losing focus hides the input bar, which is how a tap elsewhere closes it.
        sendEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
        });

        // Any touch on the overlay moves focus to the root view. That pulls focus from the input
        // field, so the focus listener above hides the bar. Returning false leaves the touch to
        // other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                return false;
            }
        });
        TextView sendMsgBtn = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "sendTopicMsg"));
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable s = sendEditText.getText();
                // Empty text only shows a hint. Otherwise the text is sent, the field is cleared
                // and the input bar is hidden.
                if (s.toString().length() > 0) {
                    sendTextMessage(s.toString());
                    sendEditText.setText("");
                    sendMessageLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });


        sendChatButton = view.findViewById(R.id.sendChatBtn);
        sendChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });

        rootLayout.addOnLayoutChangeListener(this);
        pptButton = view.findViewById(R.id.pptBtn);
        pptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new file list dialog is built on each tap and kept in pptFileListView, so
                // later presenting events can dismiss it.
                pptFileListView = new PopDirFileListView(getContext(), activity);
                pptFileListView.showDialog();
                TempClass.handleCommand("getAppInfo", "filelist");
            }
        });

        raiseHandsButton = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "raiseHandsBtn"));
        raiseHandsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raised-hand flag is toggled first, so the branch below reads the new state.
                // Raising sends grab_mic and lowering sends grab_mic_cancel, and the button image
                // is switched to match.
                RoomUserInfo.getInstance().setHandRaised(!RoomUserInfo.getInstance().isHandRaised());
                JSONObject json = new JSONObject();
                json.put("type", "room");
                json.put("room_id", RoomUserInfo.getInstance().getRoomId());

                if (RoomUserInfo.getInstance().isHandRaised()) {
                    json.put("action", "grab_mic");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameOfContext(), "drawable", "raise_hands_select"));
                } else {
                    json.put("action", "grab_mic_cancel");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameOfContext(), "drawable", "raise_hands"));
                }

                TempClass.handleCommand("webscoketdata", json.toJSONString());
            }
        });

        onlineUserButton = view.findViewById(R.id.btnOnlineUser);
        onlineUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOnlineList();
            }
        });
        // Hosts and managers see the online list by default; for other users,
        // applySetupViewVisibility decides from is_show_online_list.
        if (RoomUserInfo.getInstance().isManager() || RoomUserInfo.getInstance().isHost()) {
            onlineUserButton.setVisibility(View.VISIBLE);
        } else {
            onlineUserButton.setVisibility(View.GONE);
        }

        if (RoomUserInfo.getInstance().isHost()) {
            raiseHandsButton.setVisibility(View.GONE);
        }

        moreButton = view.findViewById(ANEUtils.getResourceId(getPackageNameOfContext(), "id", "popMoreBtn"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildFunctionMenu(false);
            }
        });

        // Sets the raise-hand, PPT and more buttons from the current role. The reward rule right
        // after it overrides any earlier reward visibility.
        updateControlVisibility();
        if (RoomUserInfo.getInstance().isHost()) {
            rewardButton.setVisibility(View.GONE);
        } else {
            rewardButton.setVisibility(View.VISIBLE);
        }

        layoutModeButton = view.findViewById(R.id.btn_layout_mode);
        if (RoomUserInfo.getInstance().getLayoutModeFlag() == 0) {
            layoutModeButton.setVisibility(View.GONE);
        } else {
            layoutModeButton.setVisibility(View.VISIBLE);
        }

        // Layout mode 2 shows the second icon; every other value shows the first.
        if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_2);
        } else {
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_1);
        }

        layoutModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }

                // Flips the mode between 1 and 2 and swaps the icon; any value other than 2
                // becomes 2. The room is restarted through onRetryStart only when the activity
                // reports more than one file; otherwise only the stored mode and the icon change.
                if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
                    RoomUserInfo.getInstance().setLayoutMode(1);
                    layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_1);
                } else {
                    RoomUserInfo.getInstance().setLayoutMode(2);
                    layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_2);
                }

                if (activity.getFileCount() <= 1) {
                    return;
                }

                activity.onRetryStart();
            }
        });
    }

    /**
     * Requires is_show_comment to be exactly 1. A missing mediaInfo, setupview or key gives false,
     * so comments are disabled by default.
     */
    public final boolean isCommentEnabled() {
        boolean enabled = false;
        if (mediaInfo != null) {
            JSONObject setupview = mediaInfo.getJSONObject("setupview");
            if (setupview != null) {
                enabled = 1 == setupview.getIntValue("is_show_comment");
            }
        }

        return enabled;
    }

    /**
     * Applies the same rule as isCommentEnabled to is_show_reward; showRewardPopup refuses to open
     * when this is false.
     */
    public final boolean isRewardEnabled() {
        boolean enabled = false;
        if (mediaInfo != null) {
            JSONObject setupview = mediaInfo.getJSONObject("setupview");
            if (setupview != null) {
                enabled = 1 == setupview.getIntValue("is_show_reward");
            }
        }

        return enabled;
    }

    /**
     * Redraws the chat list. With pull set to true, it also jumps to the last row so the newest
     * message is visible.
     */
    public void refreshMessages(boolean pull) {
        messageAdapter.notifyDataSetChanged();
        if (pull) {
            messageListView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Requests the gift catalogue for the current video and opens the gift popup when the response
     * code is the string 200. The spinner is hidden on both outcomes, and the request is tagged
     * with this fragment so onPause cancels it.
     */
    public void loadGifts() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        OkGo.post(ApiUrl.GIFTS).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("liveid", getVideoIdString())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "GIFTS onError:" + e);
                        ToastUtils.showLong("获取礼物列表失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "GIFTS onSuccess:" + body);

                        GiftsBean bean = JSON.parseObject(body, GiftsBean.class);
                        if (TextUtils.equals(bean.getCode(), "200")) {
                            showGiftPopup(bean.getData());
                        } else {
                            ToastUtils.showLong(bean.getError_msg());
                        }
                    }
                });
    }

    /**
     * Buys a gift after a local score check. For example, a price of 50 against 30 available
     * points shows the not-enough toast and sends no request. On success, the local banner plays
     * and the gift is announced to the room.
     */
    public void purchaseGift(final GiftsBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        // 本地先检查积分是否足够，如果足够，再向服务器发送请求
        if (dataBean.getPrice() > PreferencesFactory.getsUserPreferences().getUserAvailatalscore()) {
            ToastUtils.showShort(getString(R.string.reward_popup_score_not_enough));
            return;
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        OkGo.post(ApiUrl.RECORD_GIFT).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("liveid", getVideoIdString())
                .params("gift_id", dataBean.getId())
                .params("price", dataBean.getPrice())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "RECORD_GIFT onError:" + e);
                        ToastUtils.showLong("购买礼物失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "RECORD_GIFT onSuccess:" + body);

                        JSONObject resp = JSON.parseObject(body);
                        // Success is judged by the presence of data in the response, not by a code
                        // field. Without data, the server message is shown and nothing is
                        // announced.
                        if (resp.getString("data") == null) {
                            ToastUtils.showLong(resp.getString("message"));
                            return;
                        }

                        showGiftBanner(dataBean);

                        sendGiftMessage(dataBean);
                    }
                });
    }

    /**
     * Announces a gift to every room member. The top level holds action, type and room_id, and
     * params.raw holds cmd 3009 with the sender and gift fields in data. That is the data.raw.data
     * path handleGiftMessage reads on receipt. Image fields are resolved to CDN paths here, so
     * receivers load them as given.
     */
    public final void sendGiftMessage(GiftsBean.DataBean dataBean) {
        JSONObject jsonData = new JSONObject();
        jsonData.put("avatar", CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar()));  // 赠送者头像
        jsonData.put("userID", PreferencesFactory.getsUserPreferences().getUserId());
        jsonData.put("userName", PreferencesFactory.getsUserPreferences().getUserNickname());
        jsonData.put("giftType", dataBean.getShow_type());
        jsonData.put("giftName", dataBean.getName());
        jsonData.put("giftImage", CDNUtil.getCdnPath(dataBean.getThumb_img()));
        jsonData.put("giftImageSmaller", CDNUtil.getCdnPath(dataBean.getImg_small()));

        JSONObject jsonString = new JSONObject();
        jsonString.put("data", jsonData);
        jsonString.put("cmd", 3009);//礼物指令

        JSONObject jsonRaw = new JSONObject();
        jsonRaw.put("raw", jsonString);

        JSONObject temsg = new JSONObject();
        temsg.put("action", "send_to_all_room_member");
        temsg.put("type", "room");
        temsg.put("room_id", RoomUserInfo.getInstance().getRoomId());
        temsg.put("params", jsonRaw);

        XLog.e(LOG_TAG, "sendGiftCmd:" + temsg.toJSONString());
        // 发送礼物指令
        TempClass.handleCommand("webscoketdata", temsg.toJSONString());
    }

    /**
     * Posts a chat text to the room as push_message_text. The params object is copied through a
     * serialize-and-parse round trip before it is attached.
     */
    public final void sendTextMessage(String message) {
        JSONObject data = new JSONObject();
        data.put("type", "room");
        data.put("action", "push_message_text");

        JSONObject params = new JSONObject();
        params.put("message", message);

        data.put("params", JSON.parseObject(params.toJSONString()));
        data.put("room_id", RoomUserInfo.getInstance().getRoomId());
        TempClass.handleCommand("webscoketdata", data.toJSONString());
    }

    /**
     * Asks for history older than firstId, with reverse set to 1. The pull spinner is cleared
     * after a fixed 600 ms, whether or not any history arrives; this method adds nothing to
     * messages itself.
     */
    public final void pullHistoryMessages(long firstId) {
        JSONObject data = new JSONObject();
        data.put("type", "room");
        data.put("action", "pull_history_message");
        data.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject params = new JSONObject();
        params.put("reverse", 1);
        params.put("first_detail_id", firstId);

        data.put("params", JSON.parseObject(params.toJSONString()));
        TempClass.handleCommand("webscoketdata", data.toJSONString());

        // 延迟结束下拉刷新状态
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 600);
    }

    /**
     * Handles a received gift command whose fields sit at data.raw.data. Types 1 to 4 add a flying
     * image to rootLayout, and once the image loads, the banner and the flight animation both
     * start. Other types only show the banner. Any missing level of the nesting returns without
     * effect.
     */
    public void handleGiftMessage(JSONObject msg) {
        if (msg == null) {
            return;
        }

        JSONObject data = msg.getJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject raw = data.getJSONObject("raw");
        if (raw == null) {
            return;
        }

        final JSONObject giftData = raw.getJSONObject("data");
        if (giftData == null) {
            return;
        }

        switch (giftData.getString("giftType")) {
            case "1":
            case "2":
            case "3":
            case "4":

                // The temporary image is centred vertically in rootLayout. It is removed when the
                // image fails to load or when the flight animation ends.
                final ImageView portrait = new ImageView(getActivity());
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rootLayout.addView(portrait, rlp);


                Glide.with(this.getContext())
                        .load(CDNUtil.getCdnPath(giftData.getString("giftImage")))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(new CustomTarget<Drawable>() {
                            // Banner and flight both wait for the image, so a slow download delays
                            // both together.
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                portrait.setImageDrawable(resource);
                                showGiftBannerFromJson(giftData);

                                showGiftAnimationFromJson(giftData, portrait);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                rootLayout.removeView(portrait);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });

                break;
            default:
                showGiftBannerFromJson(giftData);
                break;
        }
    }

    /**
     * Flies the gift image across the screen for 5 seconds using DeceAcceInterpolator. Type 1
     * moves right from 0 to width+1000 px, type 2 moves left from width to -1000, type 3 moves
     * down from 0 to height+200, and type 4 moves up from height to -200. On a 1080 px wide
     * screen, type 1 ends at 2080 px, well past the edge. Unknown types return with no animation.
     */
    public final void showGiftAnimationFromJson(JSONObject giftData, final ImageView portraitImg) {
        float width = DensityUtil.getWidthInPx(getContext());
        float height = DensityUtil.getHeightInPx(getContext());
        ObjectAnimator animator;
        if (TextUtils.isEmpty(giftData.getString("giftType"))) {
            return;
        }
        switch (giftData.getString("giftType")) {
            case "1":
                animator = ObjectAnimator.ofFloat(portraitImg, "translationX", 0, width + 1000);
                break;
            case "2":
                animator = ObjectAnimator.ofFloat(portraitImg, "translationX", width, -1000);
                break;
            case "3":
                animator = ObjectAnimator.ofFloat(portraitImg, "translationY", 0, height + 200);
                break;
            case "4":
                animator = ObjectAnimator.ofFloat(portraitImg, "translationY", height, -200);
                break;
            default:
                return;
        }
        // 设置动画插值器
        animator.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(GIFT_ANIMATION_DURATION);
        animatorSet.start();

        // Removing the image at the end keeps rootLayout from collecting finished gift views.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(LOG_TAG, "onAnimationEnd");
                rootLayout.removeView(portraitImg);
            }
        });
    }

    /**
     * 此方法用于进行礼物的飘窗动画
     * <p>
     * 借助系统默认的平移动画，和对应的自定义插值器，生成动画对象。
     */
    public final void showGiftAnimation(final GiftsBean.DataBean gitfBean, final ImageView portraitImg) {
        // Runs the same flights as showGiftAnimationFromJson, but driven by the integer show_type
        // of a catalogue gift. Type 4 here runs from height+200 to 0, whereas the JSON variant
        // runs from height to -200.
        XLog.e(LOG_TAG, "showBigGift" + gitfBean.toString());
        float width = DensityUtil.getWidthInPx(getContext());
        float height = DensityUtil.getHeightInPx(getContext());

        ObjectAnimator animator;
        if (gitfBean.getShow_type() == 1) {
            animator = ObjectAnimator.ofFloat(portraitImg, "translationX", 0, width + 1000);
        } else if (gitfBean.getShow_type() == 2) {
            animator = ObjectAnimator.ofFloat(portraitImg, "translationX", width, -1000);
        } else if (gitfBean.getShow_type() == 3) {
            animator = ObjectAnimator.ofFloat(portraitImg, "translationY", 0, height + 200);
        } else if (gitfBean.getShow_type() == 4) {
            animator = ObjectAnimator.ofFloat(portraitImg, "translationY", height + 200, 0);
        } else {
            animator = null;
        }
        if (animator == null) {
            return;
        }

        // 设置动画插值器
        animator.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(GIFT_ANIMATION_DURATION);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(LOG_TAG, "onAnimationEnd");
                rootLayout.removeView(portraitImg);
            }
        });
    }

    /**
     * Decodes a resource at the density it is stored in. openRawResource fills the TypedValue with
     * the resource's density, and using that as inTargetDensity stops BitmapFactory from scaling
     * to the screen density. For example, an image from a 320 dpi folder keeps its pixel size on a
     * 480 dpi device instead of growing by 1.5.
     */
    public final Bitmap decodeResourceBitmap(Resources resources, int id) {
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }

    /**
     * Shows the sender banner for the local user's own purchase, with avatar and nickname from the
     * stored preferences and the gift's small image. Over 300 ms the banner slides in from -150 dp
     * to 10 dp while fading up, for example from -450 px to 30 px at density 3. The 50 px raise
     * starts after a 4400 ms delay.
     */
    public final void showGiftBanner(final GiftsBean.DataBean giftBean) {
        giftLayout.setVisibility(View.VISIBLE);

        Glide.with(this.getContext())
                .load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar()))
                .transform(new GlideCircleTransform(getActivity()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(senderHeadView);

        Glide.with(this.getContext())
                .load(CDNUtil.getCdnPath(giftBean.getImg_small()))
                .into(giftImageView);

        giftNameView.setText("送了 " + giftBean.getName());
        senderNameView.setText(PreferencesFactory.getsUserPreferences().getUserNickname());

        ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, "translationX", -DensityUtil.dip2px(getContext(), 150),
                DensityUtil.dip2px(getContext(), 10));
        animator.setDuration(300);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(giftLayout, "alpha", 0.8f, 1.0f);
        animator1.setDuration(300);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftLayout, "translationY", 0, -50);
        animator2.setStartDelay(4400);
        animator2.setDuration(300);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftLayout, "alpha", 1.0f, 0.8f);
        animator3.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator1);
        animatorSet.play(animator2).with(animator3);
        animatorSet.start();

        // When the set ends, the banner is hidden and its vertical offset is animated back from
        // -50 to 0, so the next banner starts from the same place.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.setVisibility(View.GONE);

                ObjectAnimator.ofFloat(giftLayout, "translationY", -50, 0).setDuration(300).start();
            }
        });
    }

    /**
     * Shows the banner for a gift received from the room, taking avatar, nickname, gift name and
     * small image from the message fields; the animation timeline matches showGiftBanner.
     */
    public final void showGiftBannerFromJson(final JSONObject giftData) {
        giftLayout.setVisibility(View.VISIBLE);

        Glide.with(this.getContext())
                .load(giftData.getString("avatar"))
                .transform(new GlideCircleTransform(getActivity()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(senderHeadView);

        Glide.with(this.getContext())
                .load(giftData.getString("giftImageSmaller"))
                .into(giftImageView);

        giftNameView.setText("送了 " + giftData.getString("giftName"));
        senderNameView.setText(giftData.getString("userName"));

        ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, "translationX", -DensityUtil.dip2px(getContext(), 150),
                DensityUtil.dip2px(getContext(), 10));
        animator.setDuration(300);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(giftLayout, "alpha", 0.8f, 1.0f);
        animator1.setDuration(300);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftLayout, "translationY", 0, -50);
        animator2.setStartDelay(4400);
        animator2.setDuration(300);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftLayout, "alpha", 1.0f, 0.8f);
        animator3.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator1);
        animatorSet.play(animator2).with(animator3);
        animatorSet.start();

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.setVisibility(View.GONE);

                ObjectAnimator.ofFloat(giftLayout, "translationY", -50, 0).setDuration(300).start();
            }
        });
    }

    /**
     * Opens the reward popup centred on the window after checking is_show_reward and
     * ClickUtil.isValidClick; when reward is disabled, it shows a toast instead.
     */
    public final void showRewardPopup() {
        if (!isRewardEnabled()) {
            ToastUtils.showLong("该直播不支持打赏！");
            return;
        }

        if (ClickUtil.isValidClick()) {
            PopupWindow popupWindow = new RewardPopupWindow(getActivity(), getVideoIdString());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), popupWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 1);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Opens the gift grid from the bottom. Choosing a gift starts purchaseGift and closes the
     * popup at once, before the purchase response arrives.
     */
    public final void showGiftPopup(List<GiftsBean.DataBean> list) {
        if (ClickUtil.isValidClick()) {
            giftPopupWindow = new GiftPopupWindow(getActivity(), getVideoIdString(), list);
            giftPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), giftPopupWindow);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showFromBottom(getActivity().getWindow().getDecorView(), 7);

            giftPopupWindow.setEventListener(new GiftPopupWindow.OnEventListener() {
                @Override
                public void onGiftSelected(GiftsBean.DataBean data) {
                    purchaseGift(data);
                    giftPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Opens the share popup for the current video. isShareAllowed returns false when mediaInfo is
     * null, so the parse below only runs with mediaInfo present. The video object is re-read as a
     * Video bean from its JSON text.
     */
    public final void showSharePopup() {
        if (!isShareAllowed()) {
            ToastUtils.showLong("该直播不支持分享！");
            return;
        }
        Video video = JSON.parseObject(mediaInfo.getString("video"), Video.class);
        PopupWindow popupWindow = new SharePopupWindow(getActivity(), video, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(this.getView(), popupWindow);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 1);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public final boolean isShareAllowed() {
        boolean allowshare = false;
        if (mediaInfo != null) {
            XLog.e(LOG_TAG, "isAllowshare mediaInfo:" + mediaInfo.toJSONString());
            JSONObject setupview = mediaInfo.getJSONObject("setupview");
            if (setupview != null) {
                allowshare = 1 == setupview.getIntValue("is_allow_app");
            }
        }

        return allowshare;
    }


    /**
     * True only when video.has_survey is 1; it decides at build time whether the survey button and
     * its badge exist.
     */
    public final boolean hasSurvey() {
        boolean hasSurvey = false;
        if (mediaInfo != null) {
            JSONObject videoInfo = mediaInfo.getJSONObject("video");
            if (videoInfo != null) {
                hasSurvey = 1 == videoInfo.getIntValue("has_survey");
            }
        }

        return hasSurvey;
    }

    /**
     * Shows the survey list, fetching it when there is no cache or when isRefresh is set. A
     * refresh comes from the popup's pull gesture, so it skips the page spinner and stops the
     * popup's own spinner when the response arrives. Users who are neither host nor manager add
     * is_show 1 to the request.
     */
    public final void loadSurveyList(final boolean isRefresh) {
        if (surveyList != null && !isRefresh) {
            showSurveyListPopup(surveyList.getData());
            return;
        }

        if (progressBar != null && !isRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        }

        HttpParams params = new HttpParams();
        if (!RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isManager()) {
            params.put("is_show", 1);
        }

        params.put("type", 1);
        params.put("model_id", getVideoIdString());
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");

        OkGo.post(ApiUrl.GETSURVEYLIST).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(LOG_TAG, "GETSURVEYLIST onError:" + e);

                        if (surveyListPopup != null && isRefresh) {
                            surveyListPopup.stopRefresh();
                        }

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort("拉取列表失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                        if (surveyListPopup != null && isRefresh) {
                            surveyListPopup.stopRefresh();
                        }

                        XLog.e(LOG_TAG, "GETSURVEYLIST onSuccess:" + response + "|" + body);

                        GetSurveyList newList = JSON.parseObject(body, GetSurveyList.class);
                        // The cache is updated before the code is checked, so a non-200 reply
                        // still passes through GetSurveyList.refresh, but only a 200 reply shows
                        // anything.
                        surveyList = GetSurveyList.refresh(surveyList, newList);
                        if (newList.getCode() == 200) {
                            // Each survey is stamped with the current video id before it is
                            // displayed.
                            for (GetSurveyList.DataBean item : surveyList.getData()) {
                                item.setLiveId(getVideoIdString());
                            }

                            // For the audience on a first load, a survey array already pushed
                            // through updateSurveyList replaces the server's items. Hosts,
                            // managers and refreshes keep the server list.
                            if (!(RoomUserInfo.getInstance().isHost() || RoomUserInfo.getInstance().isManager())
                                    && !isRefresh && surveyList != null && surveyItems != null) {
                                if (surveyList.getData() != null) {
                                    surveyList.getData().clear();
                                }
                                for (int i = 0; i < surveyItems.size(); i++) {
                                    JSONObject item = surveyItems.getJSONObject(i);
                                    GetSurveyList.DataBean ban = JSON.parseObject(JSON.toJSONString(item), GetSurveyList.DataBean.class);
                                    surveyList.getData().add(ban);
                                }
                            }

                            // An open list is redrawn in place; otherwise a new popup is built
                            // from the updated data.
                            if (surveyListPopup != null && surveyListPopup.isShowing()) {
                                surveyListPopup.notifyDataChanged();
                            } else {
                                showSurveyListPopup(surveyList.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Builds a new list popup and replaces surveyListPopup. Picking an item closes the list and
     * loads that survey's detail by id, and the popup's refresh callback reloads with isRefresh
     * set to true.
     */
    public final void showSurveyListPopup(List<GetSurveyList.DataBean> list) {
        surveyListPopup = new SurveyListPopupWindow(getActivity(), list);
        surveyListPopup.setItemClickListener(new SurveyListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(GetSurveyList.DataBean data) {
                surveyListPopup.dismiss();
                loadSurveyDetail(data.getId() + "");
            }

            @Override
            public void onRefresh2() {
                loadSurveyList(true);
            }
        });

        surveyListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), surveyListPopup);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 8);
    }

    /**
     * Fetches the detail of one survey and, when the code is 200, stamps the survey with the
     * current video id and opens it in a popup. Other codes only hide the spinner.
     */
    public final void loadSurveyDetail(final String id) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        HttpParams params = new HttpParams();
        params.put("survey_id", id);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        params.put("platform", "android");
        OkGo.post(ApiUrl.GETSURVEYDETAIL).tag(this).params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(LOG_TAG, "GETSURVEYDETAIL onError:" + e);

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort("拉取失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "GETSURVEYDETAIL onSuccess:" + response + "|" + body);

                        GetSurveyDetail rsp = JSON.parseObject(body, GetSurveyDetail.class);
                        if (rsp.getCode() == 200) {
                            GetSurveyDetail.DataBean item = rsp.getData();
                            item.getSurvey().setLiveId(getVideoIdString());

                            showSurveyDetailPopup(item);
                        }
                    }
                });
    }

    /**
     * Shows the survey detail centred on the window; the third constructor argument is passed as
     * null.
     */
    public final void showSurveyDetailPopup(GetSurveyDetail.DataBean item) {
        PopupWindow popupWindow = new SurveyDetailPopupWindow(getActivity(), item, null);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), popupWindow);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 1);
    }

    /**
     * 构造功能菜单
     */
    public final void buildFunctionMenu(boolean isRefresh) {
        // Collects the menu items the current role may use, with fixed ids 0 to 9. The titles
        // matter: showFunctionPopup dispatches on the title text, and the camera, mic and share
        // items carry the title of the action their next tap will perform. For example, a plain
        // viewer who is neither host, manager nor on stage gets ids 1, 3 and 4, although the more
        // button that opens this menu is hidden for that user.
        List<PopupItmeModel> dataList = new ArrayList<PopupItmeModel>();
        // Resolution settings (id 0) are offered to the host and to anyone on stage.
        if (RoomUserInfo.getInstance().isHost() || RoomUserInfo.getInstance().isOnStage()) {
            PopupItmeModel rItme = new PopupItmeModel();
            rItme.setId(0);
            rItme.setIconId(R.drawable.resolution_set);
            rItme.setTitle("推流分辨率");
            dataList.add(rItme);
        }
        // This guard drops an item only for a manager who is neither on stage nor host; the same
        // guard is used for ids 1, 3 and 4.
        if (!(RoomUserInfo.getInstance().isManager() && !RoomUserInfo.getInstance().isOnStage() && !RoomUserInfo.getInstance().isHost())) {
            PopupItmeModel back = new PopupItmeModel();
            back.setId(1);
            back.setIconId(R.drawable.camera_change);
            back.setTitle("切换摄像头");
            dataList.add(back);
        }
        // The camera toggle (id 2) appears for a non-host on stage, or for the host when
        // roomConfig.output_stream_type is 1; a null stream type does not match.
        if ((!RoomUserInfo.getInstance().isHost() && RoomUserInfo.getInstance().isOnStage()) ||
                ("1".equals(getOutputStreamType()) && RoomUserInfo.getInstance().isHost()))
        {
            PopupItmeModel cameraItme = new PopupItmeModel();
            cameraItme.setId(2);
            if (RoomUserInfo.getInstance().isCameraDisabled()) {
                cameraItme.setIconId(R.drawable.disable_camera);
                cameraItme.setTitle("开启摄像头");
            } else {
                cameraItme.setIconId(R.drawable.disable_camera_select);
                cameraItme.setTitle("关闭摄像头");
            }
            dataList.add(cameraItme);
        }

        if (!(RoomUserInfo.getInstance().isManager() && !RoomUserInfo.getInstance().isOnStage() && !RoomUserInfo.getInstance().isHost())) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(3);
            if (RoomUserInfo.getInstance().isMicDisabled()) {
                item.setIconId(R.drawable.disable_mic);
                item.setTitle("开启麦克风");
            } else {
                item.setIconId(R.drawable.disable_mic_select);
                item.setTitle("禁用麦克风");
            }
            dataList.add(item);
        }

        if (!(RoomUserInfo.getInstance().isManager()
                && !RoomUserInfo.getInstance().isOnStage()
                && !RoomUserInfo.getInstance().isHost())) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(4);
            item.setIconId(R.drawable.face_beauty);
            item.setTitle("美颜");
            dataList.add(item);
        }

        // Screen sharing (id 5) is for the host or an on-stage speaker; confirmStopScreenShare
        // later finds this item by its id.
        if (RoomUserInfo.getInstance().isHost()
                || (RoomUserInfo.getInstance().isSpeaker()
                && RoomUserInfo.getInstance().isOnStage())) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(5);
            item.setIconId(R.drawable.icon_screen_enable);
            if (RoomUserInfo.getInstance().isScreenSharing()) {
                item.setTitle("停止屏幕分享");
            } else {
                item.setTitle("开始屏幕分享");
            }
            dataList.add(item);
        }

        // Ids 6 and 7 broadcast mic requests and are limited to hosts and managers; their handlers
        // repeat this role check.
        if (RoomUserInfo.getInstance().isManager() || RoomUserInfo.getInstance().isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(6);
            item.setIconId(R.drawable.disable_mic_select);
            item.setTitle("全员禁麦");
            dataList.add(item);
        }

        if (RoomUserInfo.getInstance().isManager() || RoomUserInfo.getInstance().isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(7);
            item.setIconId(R.drawable.disable_mic);
            item.setTitle("请求全员开麦");
            dataList.add(item);
        }

        // The end-presentation item (id 8) appears only while isPresenting is set.
        if ((RoomUserInfo.getInstance().isManager() || RoomUserInfo.getInstance().isHost())) {
            if (isPresenting) {
                // 结束演讲
                PopupItmeModel item = new PopupItmeModel();
                item.setId(8);
                item.setIconId(R.drawable.icon_close_ppt);
                item.setTitle("结束演讲");
                dataList.add(item);
            }
        }

        if (!RoomUserInfo.getInstance().isHost() && RoomUserInfo.getInstance().isOnStage()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(9);
            item.setIconId(R.drawable.icon_over_video);
            item.setTitle("结束互动");
            dataList.add(item);
        }

        // A refresh only replaces the items of a popup that is already showing and never opens
        // one. A normal call opens the popup, or updates it if it is already open.
        if (isRefresh) {
            if (functionPopup != null && functionPopup.isShowing()) {
                functionPopup.setItems(dataList);
            }
        } else {
            showFunctionPopup(dataList);
        }
    }

    /**
     * 显示功能
     */
    public final void showFunctionPopup(List<PopupItmeModel> dataList) {
        // While the menu is showing, a new list replaces its items and no second popup opens.
        if (functionPopup != null && functionPopup.isShowing()) {
            functionPopup.setItems(dataList);
            return;
        }

        functionPopup = new CommenListPopupWindow(getActivity(), dataList);
        functionPopup.setOnItemClickListener(new CommenListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(PopupItmeModel item) {
                // Dispatches on the current title, not on the id, so a toggled item lands in the
                // opposite case on its next tap.
                switch (item.getTitle()) {
                    case "推流分辨率":
                        if (activity != null) {
                            // The resolution dialog receives the shared TRTCCloud instance for the
                            // activity.
                            TRTCCloud trtcCloud = TRTCCloud.sharedInstance(activity);
                            if (resolutionDialog == null) {
                                resolutionDialog = new ResolutionDialog();
                            }
                            resolutionDialog.showDialog(activity, trtcCloud);
                        }
                        break;
                    case "切换摄像头":
                        activity.onRoomLeave();
                        break;
                    // Disabling the camera calls activity.onPlayerReady, stores the flag, renames
                    // the item and reports the state. The two onRoomEvent arguments carry the
                    // camera state (front or empty) and the mic state (normal or empty), taken
                    // from the current flags.
                    case "关闭摄像头": {
                        activity.onPlayerReady();

                        RoomUserInfo.getInstance().setCameraDisabled(true);
                        item.setIconId(R.drawable.disable_camera);
                        functionPopup.updateItemText(item, "开启摄像头");
                        Toast.makeText(getContext(), "摄像头已关闭", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent("", RoomUserInfo.getInstance().isMicDisabled() ? "" : "normal");
                        }
                        break;
                    }
                    case "开启摄像头": {
                        activity.onSessionStart();

                        RoomUserInfo.getInstance().setCameraDisabled(false);
                        item.setIconId(R.drawable.disable_camera_select);
                        functionPopup.updateItemText(item, "关闭摄像头");
                        Toast.makeText(getContext(), "摄像头已启用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent("front", RoomUserInfo.getInstance().isMicDisabled() ? "" : "normal");
                        }
                        break;
                    }
                    case "禁用麦克风": {
                        // While files are being presented, disabling the mic goes through a
                        // confirmation dialog that performs the same steps.
                        if (RoomUserInfo.getInstance().isPresentingFiles()) {
                            confirmDisableMic(item);
                            return;
                        }

                        activity.onPublishStateChanged(true);
                        RoomUserInfo.getInstance().setMicDisabled(true);
                        functionPopup.updateItemText(item, "开启麦克风");
                        Toast.makeText(getContext(), "麦克风已禁用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "");
                        }
                        break;
                    }
                    case "开启麦克风": {
                        activity.onPublishStateChanged(false);
                        RoomUserInfo.getInstance().setMicDisabled(false);
                        functionPopup.updateItemText(item, "禁用麦克风");
                        Toast.makeText(getContext(), "麦克风已启用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        }
                        break;
                    }
                    case "美颜":
                        new TrtcPopBeautyView(getContext(), activity).show();
                        break;
                    case "开始屏幕分享": {
                        // Screen sharing needs API 21 or later and is refused while another user
                        // is sharing. Otherwise the push address is requested, and sharing starts
                        // from its response.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            ToastUtils.showLong("Android系统低于5.0，无法屏幕分享");
                            return;
                        }
                        if (RoomUserInfo.getInstance().isOtherScreenSharing()) {
                            ToastUtils.showLong("当前有人正在屏幕共享，请稍后重试");
                            return;
                        }
                        requestScreenShareInfo(item);
                        break;
                    }
                    case "停止屏幕分享":
                        stopScreenShare(item);
                        break;
                    case "全员禁麦": {
                        if (!RoomUserInfo.getInstance().isManager() && !RoomUserInfo.getInstance().isHost()) {
                            return;
                        }

                        // Asks for confirmation, then sends cmd 3001, with a notice naming the
                        // local user, to the selected members through send_to_room_member.
                        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                                .setTitle("温馨提示")
                                .setMessage("您确认要发送全员禁麦吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject json = new JSONObject();
                                        json.put("type", "room");
                                        json.put("room_id", RoomUserInfo.getInstance().getRoomId());

                                        json.put("action", "send_to_room_member");

                                        JSONObject params = new JSONObject();

                                        JSONObject raw = new JSONObject();
                                        raw.put("cmd", 3001);
                                        raw.put("msg", "您已被" + PreferencesFactory.getsUserPreferences().getUserNickname() + " 禁用麦克风");

                                        params.put("raw", JSON.parseObject(raw.toJSONString()));

                                        JSONArray targets = new JSONArray();
                                        for (int i = 0, count = RoomUserInfo.getInstance().userList.size(); i < count; i++) {
                                            UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                                            // Targets are users who have userType 1 or the
                                            // liveGuest flag, are not hidden, and have a non-empty
                                            // mic name. For example, a visible live guest with mic
                                            // name default is targeted, while one with an empty
                                            // mic name is skipped.
                                            if ((userInfo.userType != 1 && !userInfo.liveGuest)
                                                    || userInfo.hidden
                                                    || (TextUtils.isEmpty(userInfo.getMicName()) && !"default".equals(userInfo.getMicName()))) {
                                                continue;
                                            }

                                            targets.add(userInfo.uasid);
                                        }

                                        // With no targets, nothing is sent.
                                        if (targets.size() < 1) {
                                            return;
                                        }

                                        params.put("target", JSON.parseArray(targets.toJSONString()));

                                        json.put("params", JSON.parseObject(params.toJSONString()));

                                        TempClass.handleCommand("webscoketdata", json.toJSONString());

                                        dialog.dismiss();
                                    }
                                })
                                .show();

                        break;
                    }
                    case "结束互动": {
                        if (activity != null) {
                            activity.endInteraction();
                        }
                        break;
                    }
                    case "请求全员开麦": {
                        if (!RoomUserInfo.getInstance().isManager() && !RoomUserInfo.getInstance().isHost()) {
                            return;
                        }

                        JSONObject json = new JSONObject();
                        json.put("type", "room");
                        json.put("room_id", RoomUserInfo.getInstance().getRoomId());

                        json.put("action", "send_to_room_member");

                        JSONObject params = new JSONObject();

                        JSONObject raw = new JSONObject();
                        raw.put("cmd", 3003);
                        raw.put("msg", PreferencesFactory.getsUserPreferences().getUserNickname() + " 请求你打开麦克风");

                        params.put("raw", JSON.parseObject(raw.toJSONString()));

                        JSONArray targets = new JSONArray();
                        for (int i = 0, count = RoomUserInfo.getInstance().userList.size(); i < count; i++) {
                            UserInfo userInfo = RoomUserInfo.getInstance().userList.get(i);
                            // This filter is the complement on the mic name: only users whose mic
                            // name is empty or default get the request (cmd 3003). The same
                            // user-type and hidden rules apply as for the mute-all list.
                            if ((userInfo.userType != 1 && !userInfo.liveGuest)
                                    || userInfo.hidden
                                    || (!TextUtils.isEmpty(userInfo.getMicName()) && !"default".equals(userInfo.getMicName()))) {
                                continue;
                            }

                            targets.add(userInfo.uasid);
                        }

                        if (targets.size() < 1) {
                            return;
                        }

                        params.put("target", JSON.parseArray(targets.toJSONString()));

                        json.put("params", JSON.parseObject(params.toJSONString()));

                        TempClass.handleCommand("webscoketdata", json.toJSONString());

                        // After the request, the local camera and mic state is reported again
                        // through onRoomEvent.
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        }
                        break;
                    }
                    case "结束演讲": {
                        if (activity == null) {
                            return;
                        }

                        // Ending a speaker's presentation needs confirmation; confirming calls
                        // activity.onPreInit.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                                .setTitle("温馨提示")
                                .setMessage("您确定结束讲者演讲吗？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.onPreInit();
                                        dialog.dismiss();
                                    }
                                });

                        // 创建对话框
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // The window is dimmed to alpha 0.7 while the menu is open; the dismiss listener below
        // restores it to 1.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.7f;
        getActivity().getWindow().setAttributes(params);

        functionPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), functionPopup);
        popupWindowHelper.setCancelAndOutSideOnClick(true, true);
        popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 8);

        functionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Confirmation used while presenting files. The positive button applies the same mic-disable
     * steps as the menu case, including renaming the item to the enable action.
     */
    public final void confirmDisableMic(final PopupItmeModel item) {
        new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您正在演讲资料，禁用麦克风后听众将无法听见您的声音，您确定要禁用麦克风吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.onPublishStateChanged(true);
                        RoomUserInfo.getInstance().setMicDisabled(true);
                        functionPopup.updateItemText(item, "开启麦克风");
                        Toast.makeText(getContext(), "麦克风已禁用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "");
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Stores the presenting state. While files are being presented, it moves the control bar to
     * the top, right of the header view, when presenting, and back to the bottom when not. addRule
     * with 0 removes a rule, so the opposite anchors are cleared first. Afterwards the button
     * visibilities are recomputed, and when presenting starts, an open file list is closed.
     */
    public void updateLayoutForPresenting(boolean pres) {
        isPresenting = pres;
        if (RoomUserInfo.getInstance().isPresentingFiles()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            if (isPresenting) {
                XLog.e(LOG_TAG, "ALIGN_PARENT_TOP");
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.headerview);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                if (pptButton != null) {
                    pptButton.setVisibility(View.GONE);
                }
            } else {
                XLog.e(LOG_TAG, "ALIGN_PARENT_BOTTOM");
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                if (pptButton != null) {
                    pptButton.setVisibility(View.VISIBLE);
                }
            }
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            controlBar.setLayoutParams(lp);

            // Inside this block isPresentingFiles is true, so the margin depends only on pres: 270
            // px while presenting and 0 otherwise.
            listLayoutParams.bottomMargin = pres && RoomUserInfo.getInstance().isPresentingFiles() ? 270 : 0;
            messageListView.setLayoutParams(listLayoutParams);
        }

        updateControlVisibility();

        if (pres) {
            if (pptFileListView != null) {
                pptFileListView.dismissDialog();
                pptFileListView = null;
            }
        }
    }

    /**
     * Recomputes the role-dependent buttons. Raise-hand is hidden on stage, and its raised flag is
     * cleared there. PPT shows when not presenting, a file list exists, and the user is the host
     * or an on-stage speaker. More shows for the host, on-stage users and managers. Layout mode is
     * hidden when its flag is 0 or while presenting. Finally, a true shouldShowPptButton forces
     * PPT visible over the earlier rules.
     */
    public void updateControlVisibility() {
        // Hosts skip this block, so their raise-hand button keeps the hidden state set in
        // initViews.
        if (!RoomUserInfo.getInstance().isHost() && raiseHandsButton != null) {
            if (RoomUserInfo.getInstance().isOnStage()) {
                RoomUserInfo.getInstance().setHandRaised(false);
                raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameOfContext(), "drawable", "raise_hands_select"));
            } else {
                raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageNameOfContext(), "drawable", "raise_hands"));
            }

            raiseHandsButton.setVisibility(RoomUserInfo.getInstance().isOnStage() ? View.GONE : View.VISIBLE);
        }

        if (pptButton != null) {
            if (!isPresenting && RoomUserInfo.getInstance().hasFileList()) {
                if (RoomUserInfo.getInstance().isHost() || RoomUserInfo.getInstance().isSpeaker() && RoomUserInfo.getInstance().isOnStage()) {
                    pptButton.setVisibility(View.VISIBLE);
                } else {
                    pptButton.setVisibility(View.GONE);
                }
            } else {
                pptButton.setVisibility(View.GONE);
            }
        }

        if (moreButton != null) {
            if (RoomUserInfo.getInstance().isHost() || RoomUserInfo.getInstance().isOnStage() || RoomUserInfo.getInstance().isManager()) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
        }

        if (layoutModeButton != null) {
            if (RoomUserInfo.getInstance().getLayoutModeFlag() == 0) {
                layoutModeButton.setVisibility(View.GONE);
            } else if (isPresenting) {
                layoutModeButton.setVisibility(View.GONE);
            } else {
                layoutModeButton.setVisibility(View.VISIBLE);
            }
        }

        if (RoomUserInfo.getInstance().shouldShowPptButton()) {
            pptButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers to re-enable a disabled mic. No menu item is at hand here, so the open menu is
     * updated through id 3, the id of the mic item in buildFunctionMenu.
     */
    public void showEnableMicDialog() {
        new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您的麦克风已被禁用，听众将无法听见您的声音，您需要开启麦克风吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.onPublishStateChanged(false);
                        RoomUserInfo.getInstance().setMicDisabled(false);
                        if (functionPopup != null) {
                            functionPopup.updateItemTextById(3, "禁用麦克风");
                        }
                        Toast.makeText(getContext(), "麦克风已启用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        }
                    }
                })
                .show();
    }

    /**
     * Announces the PPT layout to the room unless already presenting. The payload carries
     * raw.layout ppt with the folder and the current user as speaker, reset.layout normal, and
     * auto_reset, which is true for non-hosts and false for the host. An open file list is closed
     * in both cases.
     */
    public void pushLayoutSync(String presName) {
        if (pptFileListView != null) {
            pptFileListView.dismissDialog();
            pptFileListView = null;
        }

        if (isPresenting) {
            return;
        }

        DirFilesArrayBean pptObj = null;
        // Uses the first folder whose release is 1. With none, folder_id is left out and only
        // speak_id is sent.
        for (int i = 0, len = activity.getDirFilesList().size(); i < len; i++) {
            if (activity.getDirFilesList().get(i).getRelease() == 1) {
                pptObj = activity.getDirFilesList().get(i);
                break;
            }
        }

        JSONObject json = new JSONObject();
        json.put("type", "room");
        json.put("action", "push_layout_sync");

        json.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject params = new JSONObject();
        JSONObject raw = new JSONObject();
        raw.put("layout", "ppt");

        JSONObject pptFolderSpeak = new JSONObject();
        if (pptObj != null)
            pptFolderSpeak.put("folder_id", pptObj.getId());

        pptFolderSpeak.put("speak_id", RoomUserInfo.getInstance().getCurrentUserId());
        raw.put("ppt_folder_speak", pptFolderSpeak);
        params.put("raw", JSON.parseObject(raw.toJSONString()));

        JSONObject reset = new JSONObject();
        reset.put("layout", "normal");
        params.put("reset", JSON.parseObject(reset.toJSONString()));

        params.put("auto_reset", !RoomUserInfo.getInstance().isHost() ? true : false); // 自动恢复布局

        json.put("params", JSON.parseObject(params.toJSONString()));

        TempClass.handleCommand("webscoketdata", json.toJSONString());
    }

    /**
     * Package name used with ANEUtils.getResourceId to resolve views and drawables by name.
     */
    public final String getPackageNameOfContext() {
        return getContext().getPackageName();
    }

    public final Context getAppContext() {
        return getContext().getApplicationContext();
    }

    /**
     * Rebuilds the menu items from the current role and flags for a menu that is already open; it
     * opens nothing otherwise.
     */
    public void refreshFunctionMenu() {
        this.buildFunctionMenu(true);
    }

    /**
     * Requests the push and play addresses for this video. On code 200, it builds a new pusher at
     * 5 fps with bitrate bounds of 200 to 1200, auto-rotating capture and 10 connection retries at
     * interval 1, starts screen capture, and then calls startScreenShare. Other codes show the
     * server message.
     */
    public void requestScreenShareInfo(PopupItmeModel item) {
        this.screenShareItem = item;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        OkGo.post(ApiUrl.SCREENSHARINGINFO).tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("video_id", getVideoIdString())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "SCREENSHARINGINFO onError:" + e);
                        ToastUtils.showLong("获取屏幕分享推流地址失败");
                    }

                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        XLog.e(LOG_TAG, "SCREENSHARINGINFO onSuccess:" + body);

                        screenShareInfo = JSON.parseObject(body, ScreenShareUrlBean.class);
                        // The numeric code is compared as text, so only exactly 200 continues.
                        if (TextUtils.equals(screenShareInfo.getCode() + "", "200")) {
                            XLog.e(LOG_TAG, "SCREENSHARINGINFO rtmp:" + screenShareInfo.getData().getPush_url());

                            screenPusher = new TXLivePusher(getActivity());

                            final TXLivePushConfig config = new TXLivePushConfig();
                            // 清晰度控制
                            screenPusher.setVideoQuality(1, true, false);

                            config.setVideoFPS(5);
                            config.setMinVideoBitrate(200);
                            config.setMaxVideoBitrate(1200);
                            config.enableScreenCaptureAutoRotate(true);
                            config.setVideoResolution(2);
                            config.setConnectRetryCount(10);
                            config.setConnectRetryInterval(1);
                            config.setPauseFlag(2);
                            screenPusher.setConfig(config);

                            // Capture starts here; startScreenShare then pushes to the URL with
                            // the screenShareInfo and screenPusher this branch set.
                            screenPusher.startScreenCapture();
                            startScreenShare();
                        } else {
                            ToastUtils.showLong(screenShareInfo.getError_msg());
                        }
                    }
                });
    }

    /**
     * Begins pushing to the fetched URL and starts the recording service, then marks sharing as
     * on, renames the menu item and shows the share indicator. It relies on screenShareInfo,
     * screenPusher, activity, functionPopup and screenShareItem having been set by the request
     * path. The current mic flag is republished, and the room receives push_share_sync with
     * share_type 10, the stream id, and the flv, rtmp and m3u8 play URLs.
     */
    public void startScreenShare() {
        screenPusher.startPusher(screenShareInfo.getData().getPush_url());
        screenRecordIntent = new Intent();
        screenRecordIntent.setClassName(activity, TCScreenRecordService.class.getName());
        activity.startService(screenRecordIntent);
        // API 26 and later use startForegroundService for the recording service; earlier versions
        // use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(screenRecordIntent);
        } else {
            activity.startService(screenRecordIntent);
        }

        RoomUserInfo.getInstance().setScreenSharing(true);
        functionPopup.updateItemText(screenShareItem, "停止屏幕分享");
        Toast.makeText(getContext(), "屏幕分享已开启", Toast.LENGTH_LONG).show();

        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.VISIBLE);
        }

        if (RoomUserInfo.getInstance().isMicDisabled()) {
            activity.onPublishStateChanged(true);
        } else {
            activity.onPublishStateChanged(false);
        }

        JSONObject json = new JSONObject();
        json.put("type", "room");
        json.put("action", "push_share_sync");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId());
        json.put("from_id", RoomUserInfo.getInstance().getCurrentUserId());

        JSONObject params = new JSONObject();
        params.put("share_type", 10);
        params.put("stream_id", screenShareInfo.getData().getStream_id());

        JSONObject playUrls = new JSONObject();
        playUrls.put("flv", screenShareInfo.getData().getPlay_flv());
        playUrls.put("rtmp", screenShareInfo.getData().getPlay_rtmp());
        playUrls.put("m3u8", screenShareInfo.getData().getPlay_hls());
        params.put("play_urls", JSON.parseObject(playUrls.toJSONString()));

        json.put("params", JSON.parseObject(params.toJSONString()));

        String data = json.toJSONString();
        new StringBuilder().append("play json").append(data);
        TempClass.handleCommand("webscoketdata", data);
    }


    /**
     * Stops capture, the recording service and any active push, clears the sharing flag, sends
     * push_share_cancel to the room and hides the indicator. A null item skips the menu rename and
     * the toast, giving a quiet stop. Below API 21 it returns before doing any of this.
     */
    public void stopScreenShare(PopupItmeModel item) {
        XLog.e(LOG_TAG, "disableScreen hh");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            XLog.e(LOG_TAG, "disableScreen hh return");
            return;
        }

        // Without a pusher, only the flag, the room message and the indicator are updated.
        if (screenPusher != null) {
            screenPusher.stopScreenCapture();

            if (screenRecordIntent != null) {
                // 并停止录屏服务
                activity.stopService(screenRecordIntent);
            }

            // The push listener is cleared first so no callbacks arrive while stopping. stopPusher
            // then ends the push.
            if (screenPusher.isPushing()) {
                screenPusher.setPushListener(null);

                screenPusher.stopPusher();
            }
        }

        RoomUserInfo.getInstance().setScreenSharing(false);
        if (functionPopup != null && item != null) {
            functionPopup.updateItemText(item, "开始屏幕分享");
        }

        if (item != null) {
            Toast.makeText(getContext(), "屏幕分享已停止", Toast.LENGTH_LONG).show();
        }

        JSONObject json = new JSONObject();
        json.put("type", "room");
        json.put("action", "push_share_cancel");
        json.put("room_id", RoomUserInfo.getInstance().getRoomId());

        TempClass.handleCommand("webscoketdata", json.toJSONString());

        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.GONE);
        }
    }


    /**
     * After confirmation, stops sharing through the menu item with id 5. If the menu has never
     * been built, or its items have no id 5, nothing is stopped.
     */
    public final void confirmStopScreenShare() {
        new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                .setTitle("温馨提示")
                .setMessage("您正在屏幕分享，确定要停止吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PopupItmeModel popupItmeModel = null;
                        if (functionPopup != null && functionPopup.getItems() != null) {
                            for (PopupItmeModel itme : functionPopup.getItems()) {
                                if (5 == itme.getId()) {
                                    popupItmeModel = itme;
                                    stopScreenShare(popupItmeModel);
                                }
                            }
                        }

                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sets the live-guest flag on every listed user whose uasid matches: liveguest sets it, guest
     * clears it, and other roles change nothing. The online list is refreshed whether or not any
     * user matched.
     */
    public void updateUserRole(int accountId, String role) {
        if (RoomUserInfo.getInstance().userList != null) {
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                if (RoomUserInfo.getInstance().userList.get(i).uasid == accountId) {
                    if ("liveguest".equals(role)) {
                        RoomUserInfo.getInstance().userList.get(i).setLiveGuest(true);
                    }

                    if ("guest".equals(role)) {
                        RoomUserInfo.getInstance().userList.get(i).setLiveGuest(false);
                    }
                }
            }
        }
        this.refreshOnlineList();
    }

    public void setPresenting(boolean presenting) {
        isPresenting = presenting;
    }

    public boolean isPresentingNow() {
        return isPresenting;
    }

    // 更新人数/访问次数
    public void updateOnlineLabelByMode(int onlineNumber, int showOnlineNumber, int onlineTimes) {
        // Uses the passed mode and multiplier instead of mediaInfo; for example, 120 online at
        // multiplier 2 shows 240人在线. Mode 2 still reads visitNum from mediaInfo, and onlineNumber
        // is not updated.
        if (showOnlineNumber == 1) {
            onlineCountView.setText(onlineNumber * onlineTimes + "人在线");
        } else if (showOnlineNumber == 2) {
            onlineCountView.setText(getVisitNum() + "次");
        } else {
            onlineCountView.setText("");
        }
    }

    /**
     * Formats num by the mediaInfo mode; unlike handleOnlineMessage, it does not store num in
     * onlineNumber.
     */
    public void updateOnlineLabel(int num) {
        if (getShowOnlineNumber() == 1) {
            onlineCountView.setText(getOnlineTimes() * num + "人在线");
        } else if (getShowOnlineNumber() == 2) {
            onlineCountView.setText(getVisitNum() + "次");
        } else {
            onlineCountView.setText("");
        }
    }

    /**
     * Shows the count at once whatever the display mode, then stores it as video.visitNum so later
     * mode-2 labels show the same number.
     */
    public void updateVisitNum(int num) {
        onlineCountView.setText(num + "次");
        if (mediaInfo == null) {
            return;
        }

        JSONObject videoInfo = mediaInfo.getJSONObject("video");
        if (videoInfo == null) {
            return;
        }
        videoInfo.put("visitNum", num);
    }

    /**
     * Parses an online-count message and handles only model online. Its length is stored and shown
     * by mode; for example, length 50 with online_times 3 gives 150人在线.
     */
    public void handleOnlineMessage(String message) {
        JSONObject chatMessage = JSON.parseObject(message);
        if (chatMessage == null) {
            return;
        }
        if (chatMessage.getString("model").equals("online")) {
            if (onlineCountView == null) {
                return;
            }
            onlineNumber = chatMessage.getIntValue("length");
            if (getShowOnlineNumber() == 1) {
                onlineCountView.setText(getOnlineTimes() * onlineNumber + "人在线");
            } else if (getShowOnlineNumber() == 2) {
                onlineCountView.setText(getVisitNum() + "次");
            } else {
                onlineCountView.setText("");
            }
        }
    }

    public void refreshOnlineList() {
        if (onlineListView != null) {
            onlineListView.refreshOnlineList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels every OkGo request tagged with this fragment, so pending gift, survey and
     * screen-share requests stop when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * Opens a new online list dialog each time and keeps it, so refreshOnlineList updates the
     * latest one.
     */
    public void showOnlineList() {
        onlineListView = new OnlineListView(getContext(), R.style.popupview_dialog, activity);
        onlineListView.show();
    }

    /**
     * Opens the input bar with focus and the soft keyboard, unless is_show_comment disables
     * comments.
     */
    public void showCommentInput() {
        if (!isCommentEnabled()) {
            ToastUtils.showLong("该直播不支持评论");
            return;
        }
        sendMessageLayout.setVisibility(View.VISIBLE);
        sendEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) sendEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sendEditText, 0);
    }

    /**
     * Opens the Snf popup when ClickUtil allows the click. Its exit callback dismisses the popup.
     * Only when the button label is the exit-live label does it also report the live state as
     * false and finish the activity.
     */
    public void showSnfDialog(String url, final String btnName) {
        if (ClickUtil.isValidClick()) {
            final SnfPopupWindow snfPopiew = new SnfPopupWindow(getActivity(), url, btnName);
            snfPopiew.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            PopupWindowHelper popupWindowHelper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), snfPopiew);
            popupWindowHelper.setCancelAndOutSideOnClick(true, true);
            popupWindowHelper.showInCenter(getActivity().getWindow().getDecorView(), 8);

            snfPopiew.setListener(new SnfPopupWindow.OnEventListener() {
                @Override
                public void onExitLive() {
                    snfPopiew.dismiss();
                    if (activity != null && btnName.equals("退出直播")) {
                        activity.onLiveStateChanged(false);
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Multiplier for the online count. The float is truncated, so 2.7 becomes 2. With no mediaInfo
     * or video the result is 1, but a video without online_times gives 0.
     */
    public final int getOnlineTimes() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                XLog.e(LOG_TAG, "getOnlineTimes:" + video.getFloatValue("online_times"));
                return (int) (video.getFloatValue("online_times"));
            }
        }

        return 1;
    }

    /**
     * Display mode for the counter: 1 is the online count, 2 is the visit count, and anything else
     * is empty. Missing data gives 0.
     */
    public final int getShowOnlineNumber() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {

                return video.getIntValue("show_online_number");
            }
        }

        return 0;
    }

    /**
     * Visit count from video.visitNum. It is 1 when mediaInfo or video is missing and 0 when only
     * the key is missing.
     */
    public final int getVisitNum() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                return video.getIntValue("visitNum");
            }
        }

        return 1;
    }

    /**
     * Video id as text, sent as liveid, model_id and video_id in requests. A video without an id
     * yields 0 as text; no mediaInfo or video yields null.
     */
    public final String getVideoIdString() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                return "" + video.getIntValue("id");
            }
        }

        return null;
    }

    /**
     * Empty when roomConfig is missing and null when only the key is missing; buildFunctionMenu
     * compares against 1 in a way that handles both.
     */
    public final String getOutputStreamType() {
        if (mediaInfo != null) {
            JSONObject roomConfig = mediaInfo.getJSONObject("roomConfig");
            if (roomConfig != null) {
                return roomConfig.getString("output_stream_type");
            }
        }

        return "";
    }

    /**
     * True only when video.is_show_gift equals 1.
     */
    public final boolean isGiftShown() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                return 1 == video.getIntValue("is_show_gift");
            }
        }

        return false;
    }

    /**
     * Returns qrcode_url only when is_show_qrcode is 1 and the URL is not empty; otherwise it
     * returns null. initViews uses it to decide the close button's behaviour and the QR button's
     * visibility.
     */
    public String getQrcodeUrl() {
        if (mediaInfo != null) {
            JSONObject setupview = mediaInfo.getJSONObject("setupview");
            if (setupview != null) {
                return 1 == setupview.getIntValue("is_show_qrcode")
                        && !TextUtils.isEmpty(setupview.getString("qrcode_url"))
                        ? setupview.getString("qrcode_url")
                        : null;
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public ListView getMessageListView() {
        return messageListView;
    }

    public PopDirFileListView getPptFileListView() {
        return pptFileListView;
    }

    public View getSendMessageLayout() {
        return sendMessageLayout;
    }

    /**
     * Receives pushed surveys. The badge is marked only while the survey button is on screen. The
     * array is cached for later loads. For the audience, an existing cached list is replaced with
     * these items and an open popup is redrawn. Hosts, managers and users with no cached list only
     * get the cache update, and a null array leaves the cached list empty.
     */
    public void updateSurveyList(JSONArray surveyArray) {
        if (surveyBadge != null && surveyButton.isShown()) {
            surveyBadge.setBadgeNumber(-1);
        }

        // 缓存items以供拉取列表时使用
        surveyItems = surveyArray;

        if (RoomUserInfo.getInstance().isHost()
                || RoomUserInfo.getInstance().isManager()) {
            return;
        }

        if (surveyList == null) {
            return;
        }

        if (surveyList.getData() != null) {
            surveyList.getData().clear();
        }

        if (surveyArray != null) {
            for (int i = 0; i < surveyArray.size(); i++) {
                JSONObject item = surveyArray.getJSONObject(i);
                GetSurveyList.DataBean ban = JSON.parseObject(JSON.toJSONString(item), GetSurveyList.DataBean.class);
                surveyList.getData().add(ban);
            }
        }

        if (surveyListPopup != null && surveyListPopup.isShowing()) {
            surveyListPopup.notifyDataChanged();
        }
    }

    public void onStreamStatus(String status) {

    }

    public void onStreamEvent(String event) {
    }
}
