/*
 * Builds and drives the overlay of a live room: the control bar, chat list, gift banner and popups
 * drawn over the video. Button visibility comes from the mediaInfo JSON ("video", "setupview" and
 * "roomConfig" objects) combined with the roles and flags in the RoomUserInfo singleton. User
 * actions leave in three ways: OkGo POST requests tagged with this fragment, SocketSendAction
 * calls, or JSON strings passed to TempClass.handleCommand; many actions are instead handed to the
 * host activity. Incoming events come back through public methods such as handleGiftMessage,
 * handleOnlineMessage, updateSurveyList and setPresenting. mediaInfo is read while the view is
 * built, so a value set later only shows up through these update methods.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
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
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketSendAction;
import cn.symevia.android.talkmed.old.ane.qcloud.TKBasePublishRtmpLiveMeetingActivity;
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
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class RtcLiveFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnLayoutChangeListener, View.OnClickListener {
    /**
     * Length in milliseconds of the flying gift image in animateGiftImage and playBigGift. The
     * banner animations use their own 300 ms steps and a 4400 ms delay, so changing this value
     * does not change how long the banner stays up.
     */
    public static final int ANIMATION_DURATION = 5000;
    public static final String LOG_TAG = "RtcLiveFragment";

    /**
     * The RelativeLayout found under the resource name "rootView". Gift images are added to it and
     * removed from it at run time, and it carries this fragment's layout-change listener.
     */
    public RelativeLayout rootLayout;
    public LinearLayout   giftLayout;
    public ImageView senderHeadView;
    public ImageView giftPicView;
    public TextView  senderNameView;
    public TextView  giftNameView;

    /**
     * The animated GIF indicator shown while a screen share runs. Tapping it opens the stop-share
     * confirmation, and the screen-share paths set it to VISIBLE or GONE.
     */
    public ImageView               screenShareButton;
    /**
     * The pusher created anew on each successful screen-sharing info request. stopScreenShare only
     * stops the capture and the push if this is non-null.
     */
    public TXLivePusher            screenPusher;
    public TXLivePushConfig        pushConfig;
    public TXLivePusher            cameraPusher;
    public LinearLayout            controlBar;
    public ListView                messageList;
    public SwipeRefreshLayout      refreshLayout;
    /**
     * Created once if null and handed to the adapter. The pull-to-refresh handler reads the id of
     * its first element as the anchor for loading older history.
     */
    public ArrayList<Message>      messages;
    public EditText                sendEdit;
    public MessageAdapter          messageAdapter;
    public Button                  sendChatButton;
    public Button                  praiseButton;
    public Button                  shareButton;
    public Button                  rewardButton;
    public Button                  pptButton;
    public Button                  raiseHandsButton;
    public Button                  onlineUserButton;
    public Button                  moreButton;
    public Button                  surveyButton;
    public Button                  layoutModeButton;
    public Button                  giftButton;
    public ProgressBar             progressBar;
    /**
     * The margin parameters of the refresh layout, captured once. setPresenting edits their bottom
     * margin and applies them to messageList.
     */
    public ViewGroup.MarginLayoutParams listLayoutParams;
    public View                    rootView;
    public View                    sendMessageLayout;
    public Badge                   surveyBadge;

    public TextView       onlineLengthView;
    /**
     * The last viewer count received in an "online" socket message. When show_online_number is 1
     * it is multiplied by the truncated online_times.
     */
    public int            onlineCount = 0;
    /**
     * Room description JSON. When it is null, each getter that reads it returns its default: 0, 1,
     * false, "", or null for getLiveId and getQrCodeUrl.
     */
    public JSONObject     mediaInfo   = null;
    public JSONObject     extraInfo   = null;
    public List<FilesArrayBean> fileList=new ArrayList<>();
    public PopDirFileListView pptFileList;
    public OnlineListView onlineListView;
    public TKBasePublishRtmpLiveMeetingActivity activity;
    /**
     * The parsed reply of the screen-sharing info request. Its push URL feeds the RTMP pusher, and
     * the whole bean is passed to pushShareSync by all three start paths.
     */
    public ScreenShareUrlBean screenShareUrl;
    /**
     * Cached survey list. loadSurveyList(false) reuses it instead of making a network call, and
     * updateSurveyList rewrites its data for ordinary users.
     */
    public GetSurveyList surveyList;
    /**
     * The last survey array pushed through updateSurveyList. For users who are neither host nor
     * admin it replaces server data on a non-refresh load.
     */
    public JSONArray surveyJsonArray;
    public Intent screenRecordIntent;
    /**
     * The "more" menu item whose text the screen-share methods switch between start and stop.
     * confirmStopShare also sets it, to the item with id 5.
     */
    public PopupItmeModel shareMenuItem;
    public CommenListPopupWindow moreMenuPopup;
    public SurveyListPopupWindow surveyListPopup;
    public GiftPopupWindow giftPopup;
    /**
     * Copied from activity.getDefaultCount() in initViews. startScreenShare starts the RTMP push
     * only when this value is 0; otherwise it only starts screen capture.
     */
    public int liveType;
    /**
     * While true, the ppt and layout-mode buttons are hidden, pushPptLayout sends nothing, hosts
     * and admins get an "end presentation" menu entry, and in meeting mode the control bar moves
     * to the top.
     */
    public boolean presenting = false;
    public PowerManager.WakeLock wakeLock;
    public SocketSendAction socketAction;

    /**
     * Stores the host activity directly. The no-arg constructor leaves it null until onAttach
     * fills it, and that is the path the framework takes when it re-creates a fragment.
     */
    public RtcLiveFragment(TKBasePublishRtmpLiveMeetingActivity activity) {
        this.activity = activity;
    }

    public RtcLiveFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fills activity only when it is still null, so an activity passed to the constructor
        // takes precedence over the attach context.
        if (activity == null && context instanceof TKBasePublishRtmpLiveMeetingActivity) {
            activity = (TKBasePublishRtmpLiveMeetingActivity) context;
        }
    }

    public static RtcLiveFragment newInstance(TKBasePublishRtmpLiveMeetingActivity activity) {
        return new RtcLiveFragment(activity);
    }

    /**
     * Registered on rootLayout near the end of initViews, but its body does nothing.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with a null parent means the layout_ attributes on the XML root are not
        // resolved against the container; the container is left to attach the returned view.
        rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.interaction_function_fragment, null, false);
        // Some views are looked up through ANEUtils.getResourceId with the app package, a type
        // string and a name string instead of through R.id constants.
        rootLayout = (RelativeLayout) rootView.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "rootView"));

        // Order matters here: initViews creates every button that applySetupVisibility
        // dereferences. The second call then overrides the visibility initViews gave from the
        // setupview and video flags.
        initViews(rootView);
        applySetupVisibility();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every OkGo request tagged with this fragment (the tag(this) calls), so callbacks
        // do not reach views of a paused screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Returns the display mode for the online label: 1 shows count times multiplier with "人在线", 2
     * shows the visit count with "次", anything else clears the label. A missing flag reads as 0
     * through fastjson's getIntValue.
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
     * Falls back to 1 when there is no mediaInfo or no video object. A video object without
     * "visitNum" yields 0, because getIntValue returns 0 for a missing key.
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
     * Reads online_times as a float and truncates it toward zero. For example, 2.7 becomes 2, so
     * 30 viewers are shown as 60. Without video info the multiplier is 1.
     */
    public final int getOnlineTimes() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                XLog.e(LOG_TAG, "getOnlineTimes:" + video.getFloatValue("online_times"));
                return (int) video.getFloatValue("online_times");
            }
        }
        return 1;
    }

    /**
     * True only when video.has_survey equals exactly 1. Any other value, or a missing key, leaves
     * the survey button hidden.
     */
    public final boolean hasSurvey() {
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null && video.getIntValue("has_survey") == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds every view and listener, then sets initial visibility from RoomUserInfo roles and
     * mediaInfo. Must run before any method that touches the button fields, because most of them
     * are dereferenced without null checks.
     */
    public final void initViews(View view) {
        // A fresh SocketSendAction is made on each view creation. The send helpers below silently
        // skip their work while this field is still null.
        socketAction = new SocketSendAction();
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        // liveType is copied only when an activity is present; otherwise it keeps its default of
        // 0, which lets startScreenShare start the RTMP push.
        if (activity != null)
            liveType = activity.getDefaultCount();

        screenShareButton = (ImageView) view.findViewById(R.id.iv_screen_share);
        screenShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmStopShare();
            }
        });
        // Glide loads the drawable as an animated GIF so the indicator animates while it is
        // visible.
        Glide.with(this).asGif().load(R.drawable.icon_screen_share).into(screenShareButton);

        giftLayout = (LinearLayout) view.findViewById(R.id.ll_gift);
        senderHeadView = (ImageView) view.findViewById(R.id.iv_sender_gift_head);
        giftPicView = (ImageView) view.findViewById(R.id.iv_gift_pic);
        senderNameView = (TextView) view.findViewById(R.id.tv_sender_gift_name);
        giftNameView = (TextView) view.findViewById(R.id.tv_gift_name);

        surveyButton = (Button) view.findViewById(R.id.surveyBtn);
        if (hasSurvey()) {
            surveyButton.setVisibility(View.VISIBLE);
            // The badge starts at 0. updateSurveyList later sets it to -1 when new surveys are
            // pushed, and a click resets it to 0 before the list is opened.
            surveyBadge = new QBadgeView(getActivity()).bindTarget(surveyButton).setBadgeNumber(0);
            surveyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (surveyBadge != null)
                        surveyBadge.setBadgeNumber(0);
                    loadSurveyList(false);
                }
            });
        } else {
            surveyButton.setVisibility(View.GONE);
        }

        // 下拉刷新加载更早的聊天消息
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout_msglist);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The id of the oldest message in the list is the anchor for pulling earlier
                // history over the socket. With an empty list no request is sent, but the spinner
                // still stops.
                if (messages.size() > 0) {
                    long firstDetailId = messages.get(0).id;
                    XLog.e(LOG_TAG, "onRefresh, firstDetailId:" + firstDetailId);
                    requestMessagesFrom(firstDetailId);
                }
                //最后关闭加载的刷新界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                }, 600);
            }
        });
        messageList = (ListView) view.findViewById(R.id.list_message);
        // The adapter is built with the host activity as its context, so it may get a null context
        // if the fragment was attached without one.
        messageAdapter = new MessageAdapter(activity);
        messageList.setAdapter(messageAdapter);

        listLayoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();

        if (messages == null) {
            messages = new ArrayList<>();
        }
        messageAdapter.setMessages(messages);

        controlBar = (LinearLayout) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "controlbar"));

        // If a QR code URL is configured, the close button first shows the QR popup with an exit
        // label, whose handler finishes the activity. Otherwise it delegates to onBackPressed.
        Button insertDrawer = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "close_publish_live_view"));
        insertDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQrCodeUrl() != null) {
                    showTipPopup(getQrCodeUrl(), "退出直播");
                } else {
                    if (activity != null)
                        activity.onBackPressed();
                }
            }
        });

        onlineLengthView = (TextView) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "onlineLength"));
        //获取在线人数
        if (getShowOnlineNumber() == 1) {
            // The same three-way label rule recurs in handleOnlineMessage, updateOnlineCount and
            // updateOnlineLabel. Here onlineCount is still 0 on a fresh fragment, so mode 1 first
            // shows "0人在线".
            onlineLengthView.setText((getOnlineTimes() * onlineCount) + "人在线");
        } else if (getShowOnlineNumber() == 2) {
            onlineLengthView.setText(getVisitNum() + "次");
        } else {
            onlineLengthView.setText("");
        }

        //更新头像
        if (this.mediaInfo != null) {
            TextView nickName = (TextView) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "nickname"));
            ImageView myPhoto = (ImageView) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "myphoto"));
            // Nickname and avatar are filled only when mediaInfo exists and RoomUserInfo has user
            // JSON. The avatar path goes through CDNUtil.getCdnPath and is cropped to a circle.
            if (RoomUserInfo.getInstance().getUserJson() != null) {
                nickName.setText(RoomUserInfo.getInstance().getUserJson().getString("nickname"));
                Glide.with(getContext())
                        .load(CDNUtil.getCdnPath(RoomUserInfo.getInstance().getUserJson().getString("header_img")))
                        .transform(new GlideCircleTransform(getActivity()))
                        .placeholder(ANEUtils.getResourceId(getPackageName2(), "drawable", "default_head"))
                        .into(myPhoto);
            }
        }

        //发送打赏
        rewardButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "rewardBtn"));
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardDialog();
            }
        });

        //显示二维码
        Button showQrBtn = (Button) view.findViewById(R.id.slf_btn);
        // The URL is captured once as final, so the QR button keeps showing the URL known at view
        // creation even if mediaInfo changes later.
        final String qrCodeUrl = getQrCodeUrl();
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            showQrBtn.setVisibility(View.VISIBLE);
            showQrBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipPopup(qrCodeUrl, "关闭");
                }
            });
        } else {
            showQrBtn.setVisibility(View.GONE);
        }

        giftButton = (Button) view.findViewById(R.id.giftBtn);
        XLog.e(LOG_TAG, "isShowGift" + isGiftEnabled());
        // Gifts are offered only to non-hosts and only when video.is_show_gift is 1.
        // applySetupVisibility applies the same rule again afterwards.
        if (isGiftEnabled() && !RoomUserInfo.getInstance().isHost()) {
            giftButton.setVisibility(View.VISIBLE);
        } else {
            giftButton.setVisibility(View.GONE);
        }
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGiftList();
            }
        });
        /**
         * 分享按钮
         */
        shareButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "shareBtn"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });

        praiseButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "praiseBtn"));
        praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a heart locally in a random colour, then forwards "praise" through
                // TempClass.handleCommand under "getAppInfo". This code does not rate-limit either
                // step.
                activity.getHeartLayout().addHeart(StringUtils.randomColor());
                TempClass.handleCommand("getAppInfo","praise");
            }
        });

        sendMessageLayout = view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "layout_send_message"));
        sendEdit = (EditText) view.findViewById(R.id.send_edit);
        // Losing focus always hides the input bar. This is how the bar closes when the user taps
        // elsewhere, because the touch listener below moves focus to the root.
        sendEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    sendMessageLayout.setVisibility(View.GONE);
                }
            }
        });
        // Any touch on the root makes the root focusable and gives it focus, which takes focus
        // from sendEdit and fires the hide above. Returning false lets the touch go on to other
        // handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                return false;
            }
        });
        TextView sendTopicMessage = (TextView) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "sendTopicMsg"));
        sendTopicMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = sendEdit.getText();
                // Only an empty string is rejected; a message of spaces still passes the length
                // check. After sending, the field is cleared and the bar hidden.
                if (editable.toString().length() > 0) {
                    sendChatMessage(editable.toString());
                    sendEdit.setText("");
                    sendMessageLayout.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sendChatButton = (Button) view.findViewById(R.id.sendChatBtn);
        sendChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });
        rootLayout.addOnLayoutChangeListener(this);
        pptButton = (Button) view.findViewById(R.id.pptBtn);
        pptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new file-list dialog is created on every tap and kept in pptFileList, so that
                // setPresenting and pushPptLayout can dismiss it later.
                pptFileList =new PopDirFileListView(getContext(),activity);
                pptFileList.showDialog();
                //执行getAppInfo获取ppt文件目录
                TempClass.handleCommand("getAppInfo", "filelist");
            }
        });

        raiseHandsButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "raiseHandsBtn"));
        raiseHandsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raise-hand button flips the videoEnabled flag and sends the matching action.
                // For example, false → true sends "grab_mic" with the selected icon; true → false
                // sends "grab_mic_cancel" with the normal icon.
                RoomUserInfo.getInstance().setVideoEnabled(!RoomUserInfo.getInstance().isVideoEnabled());

                JSONObject params = new JSONObject();
                params.put("type", "room");
                params.put("room_id", RoomUserInfo.getInstance().getRoomId());
                if (RoomUserInfo.getInstance().isVideoEnabled())
                {
                    params.put("action", "grab_mic");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName2(), "drawable", "raise_hands_select"));

                }else {
                    params.put("action", "grab_mic_cancel");
                    raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName2(), "drawable", "raise_hands"));

                }
                // Room actions are serialized to a JSON string and passed to
                // TempClass.handleCommand under "webscoketdata"; the other room commands in this
                // class use the same route.
                TempClass.handleCommand("webscoketdata", params.toJSONString());

            }
        });

        onlineUserButton = (Button) view.findViewById(R.id.btnOnlineUser);
        onlineUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineUsers();
            }
        });

        // The online list starts visible for admins and hosts only. applySetupVisibility can later
        // show it to other users when is_show_online_list is 1.
        if(RoomUserInfo.getInstance().isAdmin() || RoomUserInfo.getInstance().isHost()){
            onlineUserButton.setVisibility(View.VISIBLE);
        }else {
            onlineUserButton.setVisibility(View.GONE);
        }

        if (RoomUserInfo.getInstance().isHost()) {
            raiseHandsButton.setVisibility(View.GONE);
        }
        moreButton = (Button) view.findViewById(ANEUtils.getResourceId(getPackageName2(), "id", "popMoreBtn"));
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buildMoreMenu(false);
            }
        });
        // At this point layoutModeButton has not been assigned yet, so the layout-mode step inside
        // updateToolbarButtons is skipped. The lines below then set that button's visibility
        // directly.
        updateToolbarButtons();
        if (RoomUserInfo.getInstance().isHost()) {
            rewardButton.setVisibility(View.GONE);
        } else {
            rewardButton.setVisibility(View.VISIBLE);
        }

        layoutModeButton = (Button) view.findViewById(R.id.btn_layout_mode);
        // An allowLayoutMode of 0 hides the toggle. The icon reflects the current mode: 2 shows
        // the mode-2 icon and any other value shows the mode-1 icon.
        if (RoomUserInfo.getInstance().getAllowLayoutMode() == 0)
            layoutModeButton.setVisibility(View.GONE);
        else
            layoutModeButton.setVisibility(View.VISIBLE);
        if (RoomUserInfo.getInstance().getLayoutMode() == 2)
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_2);
        else {
            layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_1);
        }
        layoutModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Toggles the layout mode between 1 and 2 and swaps the icon. The activity is
                    // asked to restart only when getDefaultCode() is greater than 1; otherwise
                    // only the stored mode changes.
                    if (RoomUserInfo.getInstance().getLayoutMode() == 2) {
                        RoomUserInfo.getInstance().setLayoutMode(1);
                        layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_1);
                    } else {
                        RoomUserInfo.getInstance().setLayoutMode(2);
                        layoutModeButton.setBackgroundResource(R.drawable.icon_videolayout_2);
                    }

                    if (activity.getDefaultCode() > 1)
                        activity.onRetryStart();
                }
            }
        });
    }

    /**
     * True only for setupview.is_show_comment == 1. showCommentInput uses it to refuse the input
     * bar with a toast.
     */
    public final boolean isCommentEnabled() {
        boolean b = false;
        if (mediaInfo != null) {
            JSONObject setupView = mediaInfo.getJSONObject("setupview");
            if (setupView != null) {
                if (setupView.getIntValue("is_show_comment") == 1) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * True only for setupview.is_show_reward == 1. showRewardDialog checks it before opening the
     * reward popup.
     */
    public final boolean isRewardEnabled() {
        boolean b = false;
        if (mediaInfo != null) {
            JSONObject setupView = mediaInfo.getJSONObject("setupview");
            if (setupView != null) {
                if (setupView.getIntValue("is_show_reward") == 1) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Share is allowed only when setupview.is_allow_app is 1; the same key drives the share
     * button's visibility in applySetupVisibility. The whole mediaInfo is logged on each call.
     */
    public final boolean isShareEnabled() {
        boolean b = false;
        if (mediaInfo != null) {
            XLog.e(LOG_TAG, "isAllowshare mediaInfo:" + mediaInfo.toJSONString());
            JSONObject setupView = mediaInfo.getJSONObject("setupview");
            if (setupView != null) {
                if (setupView.getIntValue("is_allow_app") == 1) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Each flag hides its button when it is 0. Because a missing key reads as 0, a setupview
     * object without "is_allow_app" hides the share button. Value 1 re-shows the online, reward
     * and gift buttons only for roles allowed in initViews, and allow_layout_mode only ever hides.
     * The gift check sits inside the setupview branch, so without setupview the gift flag is not
     * applied here.
     */
    public final void applySetupVisibility() {
        if (mediaInfo == null) {
            return;
        }
        JSONObject setupView = mediaInfo.getJSONObject("setupview");
        JSONObject videoInfo = mediaInfo.getJSONObject("video");
        if (setupView != null) {
            if (setupView.getIntValue("is_show_comment") == 0) {
                sendChatButton.setVisibility(View.GONE);
            }
            if (setupView.getIntValue("is_allow_thumbs_up") == 0) {
                praiseButton.setVisibility(View.GONE);
            }
            if (setupView.getIntValue("is_allow_app") == 0) {
                shareButton.setVisibility(View.GONE);
            }
            if (setupView.getIntValue("is_show_online_list") == 0 && !RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAdmin()) {
                onlineUserButton.setVisibility(View.GONE);
            }
            if (setupView.getIntValue("is_show_online_list") == 1 && !RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAdmin()) {
                onlineUserButton.setVisibility(View.VISIBLE);
            }
            if (setupView.getIntValue("is_show_reward") == 0) {
                rewardButton.setVisibility(View.GONE);
            }
            if (setupView.getIntValue("is_show_reward") == 1 && !RoomUserInfo.getInstance().isHost()) {
                rewardButton.setVisibility(View.VISIBLE);
            }
            if (videoInfo != null) {
                if (videoInfo.getIntValue("is_show_gift") == 0) {
                    giftButton.setVisibility(View.GONE);
                }
                if (videoInfo.getIntValue("is_show_gift") == 1 && !RoomUserInfo.getInstance().isHost()) {
                    giftButton.setVisibility(View.VISIBLE);
                }
            }
            if (setupView.getIntValue("allow_layout_mode") == 0) {
                layoutModeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only for video.is_show_gift == 1. initViews combines it with the non-host check to
     * decide whether the gift button is visible.
     */
    public final boolean isGiftEnabled() {
        boolean b = false;
        if (mediaInfo != null) {
            JSONObject videoInfo = mediaInfo.getJSONObject("video");
            if (videoInfo != null) {
                if (videoInfo.getIntValue("is_show_gift") == 1) {
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Returns a URL only when is_show_qrcode is 1 and qrcode_url is non-empty, otherwise null. The
     * close button branches on null; the QR button also tests for empty.
     */
    public String getQrCodeUrl() {
        if (mediaInfo != null) {
            JSONObject setupView = mediaInfo.getJSONObject("setupview");
            if (setupView != null) {
                if (setupView.getIntValue("is_show_qrcode") == 1
                        && !TextUtils.isEmpty(setupView.getString("qrcode_url"))) {
                    return setupView.getString("qrcode_url");
                }
            }
        }
        return null;
    }

    /**
     * Only notifies the adapter. When asked, it selects the last row so the newest message is
     * visible.
     */
    public void refreshMessages(boolean isScrollToEnd) {
        messageAdapter.notifyDataSetChanged();
        if (isScrollToEnd) {
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    /**
     * Does nothing until showOnlineUsers has created the dialog at least once.
     */
    public void refreshOnlineList() {
        if (onlineListView != null) {
            onlineListView.refreshOnlineList();
        }
    }

    /**
     * The send helpers forward to SocketSendAction and drop the call when initViews has not yet
     * created it.
     */
    public final void sendChatMessage(String message) {
        if (socketAction != null) {
            socketAction.pushMessageText(message);
        }
    }

    public final void sendGiftMessage(GiftsBean.DataBean gift) {
        if (socketAction != null) {
            socketAction.sendGift(gift);
        }
    }

    public final void requestMessagesFrom(long previousId) {
        if (socketAction != null) {
            socketAction.pullHistoryMessage(previousId);
        }
    }

    /**
     * 请求推流地址
     */
    public void requestScreenShare(PopupItmeModel shareMenu) {
        if (shareMenu != null) {
            this.shareMenuItem = shareMenu;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PostRequest<String> request = OkGo.post(ApiUrl.SCREENSHARINGINFO)
                .tag(this);
        // The request carries the access token, the platform and the live id; the live id comes
        // from getLiveId and may be null when mediaInfo lacks video info.
        request.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        request.params("platform", "android");
        request.params("video_id", getLiveId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "SCREENSHARINGINFO onSuccess:" + resultBody);
                screenShareUrl = JSON.parseObject(resultBody, ScreenShareUrlBean.class);
                // The code is turned into a string before comparing, so a numeric 200 and a string
                // "200" both count as success.
                if (TextUtils.equals(screenShareUrl.getCode() + "", "200")) {
                    XLog.e(LOG_TAG, "SCREENSHARINGINFO rtmp:" + screenShareUrl.getData().getPush_url());
                    screenPusher = new TXLivePusher(getActivity());
                    TXLivePushConfig config = new TXLivePushConfig();
                    screenPusher.setVideoQuality(1, true, false);
                    //设置画面更新帧率
                    config.setVideoFPS(5);
                    // The bitrate range is 200 to 1200 in the SDK's bitrate units, paired with the
                    // low frame rate set just above.
                    config.setMinVideoBitrate(200);
                    config.setMaxVideoBitrate(1200);
                    config.enableScreenCaptureAutoRotate(true);
                    config.setVideoResolution(2);
                    // Connection retries are set to 10 attempts with an interval of 1 in the SDK's
                    // retry-interval unit.
                    config.setConnectRetryCount(10);
                    config.setConnectRetryInterval(1);
                    config.setPauseFlag(0x00000002);
                    screenPusher.setConfig(config);
                    screenPusher.setPushListener(new ITXLivePushListener() {
                        @Override
                        public void onPushEvent(int i, Bundle bundle) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("i:")
                                    .append(i);
                        }

                        @Override
                        public void onNetStatus(Bundle bundle) {

                        }
                    });
                    // startScreenShare relies on screenPusher and screenShareUrl having been set
                    // just above.
                    startScreenShare();
                } else {
                    ToastUtils.showLong(screenShareUrl.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "SCREENSHARINGINFO onError:" + e);
                ToastUtils.showLong("获取屏幕分享推流地址失败");
            }
        });
    }

    /**
     * 开始屏幕共享
     */
    public void startScreenShare() {
        screenRecordIntent = new Intent();
        screenRecordIntent.setClassName(activity, TCScreenRecordService.class.getName());
        activity.startService(screenRecordIntent);

        // Android 8.0使用startForegroundService在前台开启新service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and above the service is also started with startForegroundService,
            // the call the platform requires there for a service meant to run in the foreground.
            activity.startForegroundService(screenRecordIntent);
        } else {
            activity.startService(screenRecordIntent);
        }
        if (liveType == 0) {
            screenPusher.startPusher(screenShareUrl.getData().getPush_url());
        }
        screenPusher.startScreenCapture();
        RoomUserInfo.getInstance().setScreenSharing(true);
        moreMenuPopup.updateItemText(shareMenuItem, "停止屏幕分享");
        Toast.makeText(getContext(), "屏幕分享已开启", Toast.LENGTH_LONG).show();
        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.VISIBLE);
        }
        // 一秒后若麦克风未被禁用，则取消本地静音
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!RoomUserInfo.getInstance().isMicDisabled()){
                    activity.muteLocalAudio(false);

                }
            }
        },1000);

        // Sends the current screenShareUrl bean over the socket once capture has started.
        socketAction.pushShareSync(screenShareUrl);
    }

    /**
     * 结束屏幕共享
     */
    public void stopScreenShare(PopupItmeModel shareMenu) {
        XLog.e(LOG_TAG, "disableScreen hh");

        // Below Android 5.0 the method returns before touching anything, so isScreenSharing and
        // the indicator keep their current state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            XLog.e(LOG_TAG, "disableScreen hh return");
            return;
        }
        if (screenPusher != null) {
            screenPusher.stopScreenCapture();
            if (screenRecordIntent != null) {
                activity.stopService(screenRecordIntent);
            }

            // The listener is removed before stopping so no events arrive late. The RTMP push is
            // stopped whether or not a menu item is given.
            if (screenPusher.isPushing()) {
                screenPusher.setPushListener(null);
                screenPusher.stopPusher();
            }
        }

        // The flag is cleared even when no pusher exists, for example when the share ran through
        // the TRTC path.
        RoomUserInfo.getInstance().setScreenSharing(false);
        if (moreMenuPopup != null && shareMenu != null) {
            moreMenuPopup.updateItemText(shareMenu, "开始屏幕分享");
        }
        if (shareMenu != null) {
            Toast.makeText(getContext(), "屏幕分享已停止", Toast.LENGTH_LONG).show();
        }
        // The cancel message has the same {type, action, room_id} shape as the raise-hand message
        // and travels through the same handleCommand route.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("type", "room");
        jsonObj.put("action", "push_share_cancel");
        jsonObj.put("room_id", RoomUserInfo.getInstance().getRoomId());

        TempClass.handleCommand("webscoketdata", jsonObj.toJSONString());
        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.GONE);
        }
    }

    /**
     * 通过TRTC开始屏幕共享
     */
    public void startTrtcScreenShare(TRTCCloud mTRTCCloud, TRTCCloudDef.TRTCVideoEncParam mScreenEncParam, TRTCCloudDef.TRTCScreenShareParams mScreenShareParams) {
        screenRecordIntent = new Intent();
        screenRecordIntent.setClassName(activity, TCScreenRecordService.class.getName());
        activity.startService(screenRecordIntent);

        // Android 8.0使用startForegroundService在前台开启新service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(screenRecordIntent);
        } else {
            activity.startService(screenRecordIntent);
        }
        mTRTCCloud.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, mScreenEncParam, mScreenShareParams);
        // The device manager is switched to the media volume type after capture starts.
        mTRTCCloud.getDeviceManager().setSystemVolumeType(TXDeviceManager.TXSystemVolumeType.TXSystemVolumeTypeMedia);
        RoomUserInfo.getInstance().setScreenSharing(true);
        moreMenuPopup.updateItemText(shareMenuItem, "停止屏幕分享");
        Toast.makeText(getContext(), "屏幕分享已开启", Toast.LENGTH_LONG).show();
        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.VISIBLE);
        }

        // 一秒后若麦克风未被禁用，则取消本地静音
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!RoomUserInfo.getInstance().isMicDisabled()){
                    activity.muteLocalAudio(false);
                }
            }
        },1000);
        // 通知分享url
        socketAction.pushShareSync(screenShareUrl);
    }

    /**
     * Performs only the state and UI half of a start (flag, menu text, toast, indicator, delayed
     * unmute and socket sync). No service, capture or push is started here.
     */
    public void onScreenShareStarted() {
        RoomUserInfo.getInstance().setScreenSharing(true);
        moreMenuPopup.updateItemText(shareMenuItem, "停止屏幕分享");
        Toast.makeText(getContext(), "屏幕分享已开启", Toast.LENGTH_LONG).show();
        if (screenShareButton != null) {
            screenShareButton.setVisibility(View.VISIBLE);
        }
        // 一秒后若麦克风未被禁用，则取消本地静音
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!RoomUserInfo.getInstance().isMicDisabled()){
                    activity.muteLocalAudio(false);
                }
            }
        },1000);

        socketAction.pushShareSync(screenShareUrl);
    }

    /**
     * Opens only when ClickUtil.isValidClick() returns true. Choosing a gift starts the purchase
     * and closes the popup at once, before the server has replied.
     */
    public final void showGiftPopup(List<GiftsBean.DataBean> gifts) {
        if (ClickUtil.isValidClick()) {

            giftPopup = new GiftPopupWindow(getActivity(), getLiveId(), gifts);
            giftPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), giftPopup);
            helper.setCancelAndOutSideOnClick(true, true);
            helper.showFromBottom(getActivity().getWindow().getDecorView(), 7);
            giftPopup.setEventListener(new GiftPopupWindow.OnEventListener() {

                @Override
                public void onGiftSelected(GiftsBean.DataBean gift) {
                    purchaseGift(gift);
                    giftPopup.dismiss();
                }
            });

        }
    }

    /**
     * Checks the gift price against the locally stored available score before any network call.
     * For example, price 50 with a score of 30 shows the not-enough toast and sends nothing.
     */
    public void purchaseGift(GiftsBean.DataBean gift) {
        if (gift == null) {
            return;
        }

        if (gift.getPrice() > PreferencesFactory.getsUserPreferences().getUserAvailatalscore()) {
            ToastUtils.showShort(getString(R.string.reward_popup_score_not_enough));
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        PostRequest<String> request = OkGo.post(ApiUrl.RECORD_GIFT)
                .tag(this);
        request.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        request.params("platform", "android");
        request.params("liveid", getLiveId());
        request.params("gift_id", gift.getId());
        request.params("price", gift.getPrice());


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "RECORD_GIFT onSuccess:" + resultBody);
                GiftsBean giftsBean = JSON.parseObject(resultBody, GiftsBean.class);

                // The gift is announced over the socket only after the server has accepted the
                // purchase with code "200"; any other code shows the server's error message
                // instead.
                if (TextUtils.equals(giftsBean.getCode(), "200")) {
                    sendGiftMessage(gift);
                } else {
                    ToastUtils.showLong(giftsBean.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "RECORD_GIFT onError:" + e);
                ToastUtils.showLong("礼物发送失败，请稍后重试");
            }
        });
    }



    /**
     * Fetches the gift catalogue for this live and, on code "200", passes the list to
     * showGiftPopup. The progress bar is hidden on both success and error.
     */
    public void loadGiftList() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PostRequest<String> request = OkGo.post(ApiUrl.GIFTS).tag(this);
        request.params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken());
        request.params("platform", "android");
        request.params("liveid", getLiveId());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "GIFTS onSuccess:" + resultBody);
                GiftsBean giftsBean = JSON.parseObject(resultBody, GiftsBean.class);
                if (TextUtils.equals(giftsBean.getCode(), "200")) {
                    showGiftPopup(giftsBean.getData());
                } else {
                    ToastUtils.showLong(giftsBean.getError_msg());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "GIFTS onError:" + e);
                ToastUtils.showLong("获取礼物列表失败");
            }
        });
    }

    /**
     * Refused with a toast when rewards are disabled. Otherwise the popup opens only when
     * ClickUtil.isValidClick() returns true.
     */
    public final void showRewardDialog() {
        if (!isRewardEnabled()) {
            ToastUtils.showLong("该直播不支持打赏！");
            return;
        }
        if (ClickUtil.isValidClick()) {
            PopupWindow rewardPopup = new RewardPopupWindow(getActivity(), getLiveId());
            rewardPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), rewardPopup);
            helper.setCancelAndOutSideOnClick(true, true);
            helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
            rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * mediaInfo is known to be non-null past the guard, because isShareEnabled returns true only
     * when it exists. The "video" object is re-read as a string and parsed into a Video for the
     * popup.
     */
    public final void showSharePopup() {
        if (!isShareEnabled()) {
            ToastUtils.showLong("该直播不支持分享！");
            return;
        }
        Video video = JSON.parseObject(mediaInfo.getString("video"), Video.class);
        PopupWindow sharePopup = new SharePopupWindow(getActivity(), video, true);
        sharePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getView(), sharePopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * A new popup replaces the field each time. Picking an item closes the list and loads that
     * user's survey state; the popup's refresh gesture reloads the list with refresh set to true.
     */
    public final void showSurveyListPopup(List<GetSurveyList.DataBean> dataBeans) {
        surveyListPopup = new SurveyListPopupWindow(getActivity(), dataBeans);
        surveyListPopup.setItemClickListener(new SurveyListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(GetSurveyList.DataBean dataBean) {
                surveyListPopup.dismiss();
                loadUserSurvey("" + dataBean.getId());
            }

            @Override
            public void onRefresh2() {
                loadSurveyList(true);
            }
        });
        surveyListPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), surveyListPopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 8);
    }

    /**
     * 用户调查信息
     */
    public final void loadUserSurvey(String survey_id) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PostRequest<String> request;
        HttpParams params = new HttpParams();
        params.put("survey_id", survey_id, new boolean[0]);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        params.put("live_id", getLiveId(), new boolean[0]);
        request = OkGo.post(ApiUrl.LIVEUSERSURVEY).tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "LIVEUSERSURVEY onSuccess:" + response + "|" + resultBody);
                JSONObject jsonObject = JSON.parseObject(resultBody);
                GetSurveyDetail getSurveyDetail = new GetSurveyDetail();
                if (jsonObject.getIntValue("code") == 200) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    int show_result = jsonObject1.getIntValue("show_result");
                    new StringBuilder().append("show_result:").append(show_result);
                    JSONObject json_detail = jsonObject1.getJSONObject("detail");
                    JSONObject json_survey = json_detail.getJSONObject("survey");
                    JSONArray json_questions = json_detail.getJSONArray("questions");
                    GetSurveyDetail.DataBean.SurveyBean surveyBean = JSON.toJavaObject(json_survey, GetSurveyDetail.DataBean.SurveyBean.class);
                    // The questions array is written back to a JSON string and parsed again to get
                    // a typed list of QuestionsBean.
                    List<GetSurveyDetail.DataBean.QuestionsBean> questionsBeans = JSON.parseArray(JSON.toJSONString(json_questions), GetSurveyDetail.DataBean.QuestionsBean.class);
                    GetSurveyDetail.DataBean dataBean = new GetSurveyDetail.DataBean();
                    dataBean.setQuestions(questionsBeans);
                    dataBean.setSurvey(surveyBean);
                    dataBean.setShow_result(show_result);
                    getSurveyDetail.setData(dataBean);
                    if (show_result == 0) {
                        getSurveyDetail.getData().getSurvey().setLiveId(getLiveId());
                        showSurveyDetailPopup(getSurveyDetail.getData(), null);
                    } else {
                        //显示调研结果
                        JSONObject resultJson = JSON.parseObject(jsonObject1.getString("result"));
                        new StringBuilder().append("resultJsonObject:").append(resultJson.toJSONString());
                        getSurveyDetail.getData().getSurvey().setLiveId(getLiveId());
                        showSurveyDetailPopup(getSurveyDetail.getData(), resultJson);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "LIVEUSERSURVEY onError:" + e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ToastUtils.showShort("调研状态失败");
            }
        });
    }

    /**
     * 获取调查详情
     */
    public final void loadSurveyDetail(String survey_id) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PostRequest<String> request;
        HttpParams params = new HttpParams();
        params.put("survey_id", survey_id, new boolean[0]);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        request = OkGo.post(ApiUrl.GETSURVEYDETAIL).tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                XLog.e(LOG_TAG, "GETSURVEYDETAIL onSuccess:" + response + "|" + resultBody);
                GetSurveyDetail getSurveyDetail = JSON.parseObject(resultBody, GetSurveyDetail.class);
                if (getSurveyDetail.getCode() == 200) {
                    getSurveyDetail.getData().getSurvey().setLiveId(getLiveId());
                    showSurveyDetailPopup(getSurveyDetail.getData(), null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "GETSURVEYDETAIL onError:" + e);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ToastUtils.showShort("拉取失败");
            }
        });
    }

    /**
     * 获取调查列表
     */
    public final void loadSurveyList(boolean refresh) {
        if (surveyList != null && !refresh) {
            showSurveyListPopup(surveyList.getData());
            return;
        }
        if (progressBar != null && !refresh) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PostRequest<String> request;
        HttpParams params = new HttpParams();
        // Ordinary users add is_show=1 to the query; hosts and admins send no such filter.
        if (!RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAdmin()) {
            params.put("is_show", 1, new boolean[0]);
        }
        params.put("type", 1, new boolean[0]);
        params.put("model_id", getLiveId(), new boolean[0]);
        params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
        params.put("platform", "android", new boolean[0]);
        request = OkGo.post(ApiUrl.GETSURVEYLIST).tag(this);
        request.params(params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String resultBody, Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (surveyListPopup != null && refresh) {
                    surveyListPopup.stopRefresh();
                }
                XLog.e(LOG_TAG, "GETSURVEYLIST onSuccess:" + response + "|" + resultBody);
                GetSurveyList newList = JSON.parseObject(resultBody, GetSurveyList.class);
                // The new reply is merged with the cached list through GetSurveyList.refresh
                // before the code is checked, so even a failed reply passes through that merge.
                surveyList = GetSurveyList.refresh(surveyList, newList);
                if (newList.getCode() == 200) {
                    for (GetSurveyList.DataBean dataBean : surveyList.getData()) {
                        dataBean.setLiveId(getLiveId());
                    }
                    if (!RoomUserInfo.getInstance().isHost() &&
                            !RoomUserInfo.getInstance().isAdmin()) {
                        // For ordinary users on a non-refresh load, a previously pushed survey
                        // array replaces the server items. Those items are added after the live-id
                        // loop above, so they carry only what the pushed JSON held.
                        if (!refresh) {
                            if (surveyList != null && surveyJsonArray != null) {
                                if (surveyList.getData() != null) {
                                    surveyList.getData().clear();
                                }
                                for (int i = 0; i < surveyJsonArray.size(); i++) {
                                    JSONObject j = surveyJsonArray.getJSONObject(i);
                                    surveyList.getData().add(JSON.parseObject(JSON.toJSONString(j), GetSurveyList.DataBean.class));
                                }
                            }
                        }
                    }
                    // Refreshes the open popup in place; otherwise a new popup is shown, which
                    // also happens after a refresh whose popup was closed in the meantime.
                    if (surveyListPopup != null && surveyListPopup.isShowing()) {
                        surveyListPopup.notifyDataChanged();
                    } else {
                        showSurveyListPopup(surveyList.getData());
                    }

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                XLog.e(LOG_TAG, "GETSURVEYLIST onError:" + e);
                //在刷新时隐藏
                if (surveyListPopup != null && refresh) {
                    surveyListPopup.stopRefresh();
                }

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                ToastUtils.showShort("拉取列表失败");
            }
        });
    }

    /**
     * Always stores the pushed array and marks the badge with -1 when the button is on screen. For
     * ordinary users with a cached list, the cached items are replaced immediately; without a
     * cache, the array waits for the next loadSurveyList. Hosts and admins only store it.
     */
    public void updateSurveyList(JSONArray array) {
        if (surveyBadge != null && surveyButton.isShown()) {
            surveyBadge.setBadgeNumber(-1);
        }
        surveyJsonArray = array;
        if (!RoomUserInfo.getInstance().isHost() && !RoomUserInfo.getInstance().isAdmin()) {
            if (surveyList == null) {
                return;
            }
            if (surveyList.getData() != null) {
                surveyList.getData().clear();
            }
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject j = array.getJSONObject(i);
                    surveyList.getData().add(JSON.parseObject(JSON.toJSONString(j), GetSurveyList.DataBean.class));
                }
            }
            if (surveyListPopup != null && surveyListPopup.isShowing()) {
                surveyListPopup.notifyDataChanged();
            }
        }
    }

    /**
     * Expects the gift fields at data.raw.data. Each missing level ends the method quietly.
     * giftType values "1" to "4" get a flying image plus the banner; any other value gets only the
     * banner.
     */
    public void handleGiftMessage(JSONObject json_msg_raw) {
        if (json_msg_raw == null) {
            return;
        }
        JSONObject json_data = json_msg_raw.getJSONObject("data");
        if (json_data == null) {
            return;
        }

        JSONObject json_raw = json_data.getJSONObject("raw");
        if (json_raw == null) {
            return;
        }

        JSONObject giftInfo = json_raw.getJSONObject("data");
        if (giftInfo == null) {
            return;
        }
        String giftType = giftInfo.getString("giftType");
        switch (giftType) {
            case "1":
            case "2":
            case "3":
            case "4":
                final ImageView giftImageView = new ImageView(getActivity());
                RelativeLayout.LayoutParams rule = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rule.addRule(RelativeLayout.CENTER_VERTICAL);
                // The image view is added at once and removed in animateGiftImage when the
                // animation ends, or at once if the image fails to load.
                rootLayout.addView(giftImageView, rule);
                Glide.with(getContext())
                        .load(CDNUtil.getCdnPath(giftInfo.getString("giftImage")))
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                // The banner and the flight start only once the image has loaded,
                                // so network delay shifts both. A failed load removes the
                                // placeholder view and shows no banner.
                                giftImageView.setImageDrawable(resource);
                                showGiftBanner(giftInfo);
                                animateGiftImage(giftInfo, giftImageView);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                rootLayout.removeView(giftImageView);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                break;
            default:
                showGiftBanner(giftInfo);
                break;
        }
    }

    /**
     * Translates the image across or along the screen for ANIMATION_DURATION. For example, on a
     * 1080-px-wide screen type "1" moves translationX from 0 to 2080. Type "4" rises from the
     * screen height to -200. Other types return with the view still attached.
     */
    public final void animateGiftImage(JSONObject json_data, final ImageView giftImageView) {
        ObjectAnimator moveAnim = null;
        final float widthInPx = DensityUtil.getWidthInPx(getContext());
        float heightInPx = DensityUtil.getHeightInPx(getContext());
        if (TextUtils.isEmpty(json_data.getString("giftType"))) {
            return;
        }
        String giftType = json_data.getString("giftType");
        switch (giftType) {
            case "1": //从左向右移动
                moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationX", new float[]{0, widthInPx + 1000});
                break;
            case "2": //从右向左移动
                moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationX", new float[]{widthInPx, -1000});
                break;
            case "3": //从上向下移动
                moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationY", new float[]{0, heightInPx + 200});
                break;
            case "4":
                moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationY", new float[]{heightInPx, -200});
                break;
            default:
                return;
        }
        moveAnim.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(moveAnim);
        set.setDuration(ANIMATION_DURATION);
        set.start();
        // The listener is added after start(), but the end event fires frames later, so the image
        // is still removed from rootLayout.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(LOG_TAG, "onAnimationEnd");
                rootLayout.removeView(giftImageView);
            }
        });
    }

    /**
     * The banner slides in from -150 dp to 10 dp over 300 ms. A second step delayed 4400 ms lifts
     * it by 50 px, so the set ends after about 4700 ms; it is then hidden and the lift undone. The
     * avatar URL here is used as received, without CDNUtil.
     */
    public final void showGiftBanner(JSONObject json_data) {
        giftLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(json_data.getString("avatar"))
                .transform(new GlideCircleTransform(getActivity()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(senderHeadView);
        Glide.with(getContext())
                .load(json_data.getString("giftImageSmaller"))
                .into(giftPicView);
        giftNameView.setText("送了 " + json_data.getString("giftName"));
        senderNameView.setText(json_data.getString("userName"));
        //从左往右移动
        ObjectAnimator transAnim1 = ObjectAnimator.ofFloat(giftLayout, "translationX", new float[]{-DensityUtil.dip2px(getContext(), 150), DensityUtil.dip2px(getContext(), 10)});
        transAnim1.setDuration(300);
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(giftLayout, "alpha", 0.8f, 1f);
        alphaAnim1.setDuration(300);
        //向上挤一下
        ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{0, -50});
        transAnim2.setStartDelay(4400);
        transAnim2.setDuration(300);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(giftLayout, "alpha", 1f, 0.8f);
        alphaAnim2.setDuration(300);


        AnimatorSet set = new AnimatorSet();
        set.play(transAnim1).with(alphaAnim1);
        set.play(transAnim2).with(alphaAnim2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The banner is hidden first and its translationY is reset over 300 ms while
                // invisible, so the next banner starts from the baseline.
                giftLayout.setVisibility(View.GONE);
                //恢复挤一下的效果
                ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{-50, 0});
                animator.setDuration(300);
                animator.start();
            }
        });
    }

    /**
     * Same flight as animateGiftImage but driven by the integer show_type of a typed gift. Type 4
     * here moves from height+200 up to 0 and ends on screen. The image view must be a child of
     * rootLayout, since the end listener removes it from there.
     */
    public final void playBigGift(GiftsBean.DataBean json_data, final ImageView giftImageView) {
        XLog.e(LOG_TAG, "showBigGift" + json_data.toString());
        ObjectAnimator moveAnim = null;
        final float widthInPx = DensityUtil.getWidthInPx(getContext());
        float heightInPx = DensityUtil.getHeightInPx(getContext());
        if (json_data.getShow_type() == 1) { //从左向右移动
            moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationX", new float[]{0, widthInPx + 1000});
        } else if (json_data.getShow_type() == 2) { //从右向左移动
            moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationX", new float[]{widthInPx, -1000});
        } else if (json_data.getShow_type() == 3) { //从上向下移动
            moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationY", new float[]{0, heightInPx + 200});
        } else if (json_data.getShow_type() == 4) {
            moveAnim = ObjectAnimator.ofFloat(giftImageView, "translationY", new float[]{heightInPx + 200, 0});
        }
        moveAnim.setInterpolator(new DeceAcceInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(moveAnim);
        set.setDuration(ANIMATION_DURATION);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XLog.e(LOG_TAG, "onAnimationEnd");
                rootLayout.removeView(giftImageView);
            }
        });
    }

    /**
     * The same banner animation as showGiftBanner, filled with the local user's avatar and
     * nickname from preferences and the gift's own small image, for gifts sent from this device.
     */
    public final void showGiftBannerDataOf(GiftsBean.DataBean giftInfo) {
        giftLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar()))
                .transform(new GlideCircleTransform(getActivity()))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(senderHeadView);
        Glide.with(getContext())
                .load(CDNUtil.getCdnPath(giftInfo.getImg_small()))
                .into(giftPicView);
        giftNameView.setText("送了 " + giftInfo.getName());
        senderNameView.setText(PreferencesFactory.getsUserPreferences().getUserNickname());
        //从左往右移动
        ObjectAnimator transAnim1 = ObjectAnimator.ofFloat(giftLayout, "translationX", new float[]{-DensityUtil.dip2px(getContext(), 150), DensityUtil.dip2px(getContext(), 10)});
        transAnim1.setDuration(300);
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(giftLayout, "alpha", 0.8f, 1f);
        alphaAnim1.setDuration(300);
        //向上挤一下
        ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{0, -50});
        transAnim2.setStartDelay(4400);
        transAnim2.setDuration(300);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(giftLayout, "alpha", 1f, 0.8f);
        alphaAnim2.setDuration(300);


        AnimatorSet set = new AnimatorSet();
        set.play(transAnim1).with(alphaAnim1);
        set.play(transAnim2).with(alphaAnim2);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.setVisibility(View.GONE);
                //恢复挤一下的效果
                ObjectAnimator animator = ObjectAnimator.ofFloat(giftLayout, "translationY", new float[]{-50, 0});
                animator.setDuration(300);
                animator.start();
            }
        });
    }


    /**
     * Only messages whose "model" is "online" are handled. Their "length" becomes onlineCount;
     * with mode 1 and online_times 1, a length of 42 shows "42人在线".
     */
    public void handleOnlineMessage(String msg) {
        JSONObject jsonObject = JSON.parseObject(msg);
        if (jsonObject == null) {
            return;
        }
        String model = jsonObject.getString("model");
        if (model.equals("online")) {
            if (onlineLengthView != null) {
                onlineCount = jsonObject.getIntValue("length");
                if (getShowOnlineNumber() == 1) {
                    onlineLengthView.setText((getOnlineTimes() * onlineCount) + "人在线");
                } else if (getShowOnlineNumber() == 2) {
                    onlineLengthView.setText(getVisitNum() + "次");
                } else {
                    onlineLengthView.setText("");
                }
            }
        }

    }

    /**
     * Re-derives toolbar visibility from RoomUserInfo and presenting. A non-host on the mic gets
     * the selected raise-hand icon, has videoEnabled cleared and has the button hidden. The
     * forced-ppt flag is applied last, overriding every earlier ppt rule, even while presenting.
     */
    public void updateToolbarButtons() {
        if (!RoomUserInfo.getInstance().isHost() && raiseHandsButton != null) {
            if (RoomUserInfo.getInstance().isOnMic()) {
                RoomUserInfo.getInstance().setVideoEnabled(false);
                raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName2(), "drawable", "raise_hands_select"));
            } else {
                raiseHandsButton.setBackgroundResource(ANEUtils.getResourceId(getPackageName2(), "drawable", "raise_hands"));
            }
            raiseHandsButton.setVisibility(RoomUserInfo.getInstance().isOnMic() ? View.GONE : View.VISIBLE);
        }

        if (pptButton != null) {
            // ppt is hidden while presenting or when ppt is disabled, otherwise shown to the host
            // and to interactive-mode users on the mic.
            if (presenting || !RoomUserInfo.getInstance().isPptEnabled()) {
                pptButton.setVisibility(View.GONE);
            } else if (RoomUserInfo.getInstance().isHost() || (RoomUserInfo.getInstance().isInteractiveMode() && RoomUserInfo.getInstance().isOnMic())) {
                pptButton.setVisibility(View.VISIBLE);
            } else {
                pptButton.setVisibility(View.GONE);
            }
        }

        // The "more" button is for hosts, admins and users currently on the mic.
        if (moreButton != null) {
            moreButton.setVisibility(RoomUserInfo.getInstance().isHost() || RoomUserInfo.getInstance().isOnMic() || RoomUserInfo.getInstance().isAdmin() ? View.VISIBLE : View.GONE);
        }

        if (layoutModeButton != null) {
            if (RoomUserInfo.getInstance().getAllowLayoutMode() == 0) {
                layoutModeButton.setVisibility(View.GONE);
            } else {
                layoutModeButton.setVisibility(presenting ? View.GONE : View.VISIBLE);
            }
        }

        if (RoomUserInfo.getInstance().isPptButtonForced()) {
            pptButton.setVisibility(View.VISIBLE);
        }
    }

    public void refreshMoreMenu() {
        buildMoreMenu(true);
    }

    /**
     * 根据当前身份构建“更多”菜单，refreshOnly为true时只刷新正在显示的菜单
     */
    public final void buildMoreMenu(boolean refreshOnly) {
        List<PopupItmeModel> items = new ArrayList<>();
        RoomUserInfo info = RoomUserInfo.getInstance();
        if (info.isHost() || info.isOnMic()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(0);
            item.setIconId(R.drawable.resolution_set);
            item.setTitle("推流分辨率");
            items.add(item);
        }
        if (!info.isAdmin() || info.isOnMic() || info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(1);
            item.setIconId(R.drawable.camera_change);
            item.setTitle("切换摄像头");
            items.add(item);
        }
        // && binds tighter than ||: a non-host on the mic, or a host whose output_stream_type is
        // "1", gets the camera toggle.
        if (!info.isHost() && info.isOnMic() || "1".equals(getOutputStreamType()) && info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(2);
            if (info.isCameraDisabled()) {
                item.setIconId(R.drawable.disable_camera);
                item.setTitle("开启摄像头");
            } else {
                item.setIconId(R.drawable.disable_camera_select);
                item.setTitle("关闭摄像头");
            }
            items.add(item);
        }
        if (!info.isAdmin() || info.isOnMic() || info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(3);
            if (info.isMicDisabled()) {
                item.setIconId(R.drawable.disable_mic);
                item.setTitle("开启麦克风");
            } else {
                item.setIconId(R.drawable.disable_mic_select);
                item.setTitle("禁用麦克风");
            }
            items.add(item);
        }
        if (!info.isAdmin() || info.isOnMic() || info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(4);
            item.setIconId(R.drawable.face_beauty);
            item.setTitle("美颜");
            items.add(item);
        }
        if (info.isHost() || info.isInteractiveMode() && info.isOnMic()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(5);
            item.setIconId(R.drawable.icon_screen_enable);
            if (info.isScreenSharing()) {
                item.setTitle("停止屏幕分享");
            } else {
                item.setTitle("开始屏幕分享");
            }
            items.add(item);
        }
        if (info.isAdmin() || info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(6);
            item.setIconId(R.drawable.disable_mic_select);
            item.setTitle("全员禁麦");
            items.add(item);
        }
        if (info.isAdmin() || info.isHost()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(7);
            item.setIconId(R.drawable.disable_mic);
            item.setTitle("请求全员开麦");
            items.add(item);
        }
        if ((info.isAdmin() || info.isHost()) && presenting) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(8);
            item.setIconId(R.drawable.icon_close_ppt);
            item.setTitle("结束演讲");
            items.add(item);
        }
        if (!info.isHost() && info.isOnMic()) {
            PopupItmeModel item = new PopupItmeModel();
            item.setId(9);
            item.setIconId(R.drawable.icon_over_video);
            item.setTitle("结束互动");
            items.add(item);
        }
        // In refresh mode, only an open menu is updated; a closed menu is left unbuilt until the
        // next button tap.
        if (refreshOnly) {
            if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
                moreMenuPopup.setItems(items);
            }
            return;
        }
        showMoreMenuPopup(items);
    }

    /**
     * Asks the user to turn the mic back on. Confirming unmutes, clears the flag, renames menu
     * item id 3 and reports the camera state ("" or "front") with the mic state "normal".
     */
    public void showMicDisabledDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        final AlertDialog dialog = builder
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
                        activity.muteLocalAudio(false);
                        RoomUserInfo.getInstance().setMicDisabled(false);
                        if (moreMenuPopup != null) {
                            moreMenuPopup.updateItemTextById(3, "禁用麦克风");
                        }
                        Toast.makeText(getContext(), "麦克风已启用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        }
                    }
                }).show();
    }

    /**
     * In meeting mode, presenting moves the control bar to the top, right of the header view, and
     * lifts the message list by a 270-px bottom margin; stopping moves it back. Passing 0 to
     * addRule clears that rule.
     */
    public void setPresenting(boolean presenting) {
        this.presenting = presenting;
        if (RoomUserInfo.getInstance().isMeetingMode()) {
            RelativeLayout.LayoutParams rule = (RelativeLayout.LayoutParams) controlBar.getLayoutParams();
            if (this.presenting) {
                XLog.e(LOG_TAG, "ALIGN_PARENT_TOP");
                rule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                rule.addRule(RelativeLayout.RIGHT_OF, R.id.headerview);
                rule.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                if (pptButton != null) {
                    pptButton.setVisibility(View.GONE);
                }
            } else {
                XLog.e(LOG_TAG, "ALIGN_PARENT_BOTTOM");
                rule.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rule.addRule(RelativeLayout.RIGHT_OF, 0);
                rule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (pptButton != null)
                    pptButton.setVisibility(View.VISIBLE);
            }
            rule.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rule.width = ViewGroup.LayoutParams.MATCH_PARENT;
            controlBar.setLayoutParams(rule);

            listLayoutParams.bottomMargin = (presenting && RoomUserInfo.getInstance().isMeetingMode()) ? 270 : 0;
            messageList.setLayoutParams(listLayoutParams);
        }
        // Runs after the meeting-mode block and can override the ppt visibility set there. For
        // example, stopping a presentation with ppt disabled ends with the button hidden.
        updateToolbarButtons();

        // Starting a presentation also closes any open file picker and drops the reference to it.
        if (presenting) {
            if (pptFileList != null) {
                pptFileList.dismissDialog();
                pptFileList = null;
            }
        }
    }


    /**
     * Used in meeting mode: it mutes only after the user confirms, then renames the given item and
     * reports the camera state with an empty mic state.
     */
    public final void confirmMuteMic(PopupItmeModel item) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        final AlertDialog dialog = builder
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
                        activity.muteLocalAudio(true);
                        RoomUserInfo.getInstance().setMicDisabled(true);

                        moreMenuPopup.updateItemText(item, "开启麦克风");
                        Toast.makeText(getContext(), "麦克风已禁用", Toast.LENGTH_LONG).show();
                        if (activity != null) {
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "");
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 弹出对话框,停止屏幕共享
     */
    public final void confirmStopShare() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
        final AlertDialog dialog = builder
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
                        //模拟点击停止分享按钮
                        if (moreMenuPopup != null && moreMenuPopup.getItems() != null) {
                            for (PopupItmeModel item :
                                    moreMenuPopup.getItems()) {
                                if (item.getId() == 5) {
                                    shareMenuItem = item;
                                    activity.onPlayerError();
                                }
                            }
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * An open menu only gets its items replaced. Otherwise a new popup is built that dispatches on
     * the item's title text, so any title changed in buildMoreMenu or updateItemText must match a
     * case here or the tap falls into default.
     */
    public final void showMoreMenuPopup(List<PopupItmeModel> itmes) {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.setItems(itmes);
            return;
        }
        moreMenuPopup = new CommenListPopupWindow(getActivity(), itmes);
        moreMenuPopup.setOnItemClickListener(new CommenListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemSelected(PopupItmeModel item) {
                switch (item.getTitle()) {
                    case "推流分辨率":
                        if (activity != null)
                            activity.onUserLeft();
                        break;
                    case "切换摄像头":
                        activity.onSessionEnd();
                        break;
                    case "关闭摄像头":
                        // activity.keepAlive blocks both camera toggles with a toast before any
                        // state changes.
                        if (activity.keepAlive) {
                            ToastUtils.showLong("屏幕共享状态下无法关闭摄像头");
                            return;
                        }
                        activity.onPublishStopped();
                        RoomUserInfo.getInstance().setCameraDisabled(true);
                        item.setIconId(R.drawable.disable_camera);
                        moreMenuPopup.updateItemText(item, "开启摄像头");
                        Toast.makeText(getContext(), "摄像头已关闭", Toast.LENGTH_LONG).show();
                        if (activity != null)
                            activity.onRoomEvent("", RoomUserInfo.getInstance().isMicDisabled() ? "" : "normal");
                        break;
                    case "开启摄像头":
                        if (activity.keepAlive) {
                            ToastUtils.showLong("屏幕共享状态下无法开启摄像头");
                            return;
                        }
                        activity.onLiveStateChanged();
                        RoomUserInfo.getInstance().setCameraDisabled(false);
                        item.setIconId(R.drawable.disable_camera_select);
                        moreMenuPopup.updateItemText(item, "关闭摄像头");
                        Toast.makeText(getContext(), "摄像头已启用", Toast.LENGTH_LONG).show();
                        if (activity != null)
                            activity.onRoomEvent("front", RoomUserInfo.getInstance().isMicDisabled() ? "" : "normal");
                        break;
                    case "禁用麦克风":
                        // In meeting mode, muting goes through a confirmation dialog; otherwise it
                        // mutes at once and renames the item to the enable text.
                        if (RoomUserInfo.getInstance().isMeetingMode()) {
                            confirmMuteMic(item);
                        } else {
                            activity.muteLocalAudio(true);
                            RoomUserInfo.getInstance().setMicDisabled(true);

                            moreMenuPopup.updateItemText(item, "开启麦克风");
                            Toast.makeText(getContext(), "麦克风已禁用", Toast.LENGTH_LONG).show();
                            if (activity != null)
                                activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "");
                        }
                        break;
                    case "开启麦克风":
                        activity.muteLocalAudio(false);
                        RoomUserInfo.getInstance().setMicDisabled(false);

                        moreMenuPopup.updateItemText(item, "禁用麦克风");
                        Toast.makeText(getContext(), "麦克风已启用", Toast.LENGTH_LONG).show();
                        if (activity != null)
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        break;
                    case "美颜":
                        activity.showBeautyPanel();
                        break;
                    case "开始屏幕分享":
                        // Starting a share needs Android 5.0 or later and no other user sharing.
                        // The actual start is delegated to activity.onPlayerReady().
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            ToastUtils.showLong("Android系统低于5.0，无法屏幕分享");
                            return;
                        }
                        if (RoomUserInfo.getInstance().isOtherScreenSharing()) {
                            ToastUtils.showLong("当前有人正在屏幕共享，请稍后重试");
                            return;
                        }
                        activity.onPlayerReady();
                        break;
                    case "停止屏幕分享":
                        activity.onPlayerError();
                        break;
                    // Targets room members with userType 1 or the live-guest flag, excluding the
                    // local user, whose mic name passes the check below. With no targets, the
                    // handler returns before sending. The message goes through the same
                    // handleCommand route as other room actions.
                    case "全员禁麦":
                        if (RoomUserInfo.getInstance().isAdmin() || RoomUserInfo.getInstance().isHost()) {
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
                                            JSONObject jsonObj = new JSONObject();
                                            jsonObj.put("type", "room");
                                            jsonObj.put("room_id", RoomUserInfo.getInstance().getRoomId());
                                            jsonObj.put("action", "send_to_room_member");
                                            JSONObject jsonObj2 = new JSONObject();
                                            JSONObject jsonObj3 = new JSONObject();
                                            jsonObj3.put("cmd", 3001);
                                            jsonObj3.put("msg", "您已被" + PreferencesFactory.getsUserPreferences().getUserNickname() + " 禁用麦克风");
                                            // Each nested object is written to a string and parsed
                                            // again before being attached, so every part of the
                                            // message is a new fastjson object.
                                            jsonObj2.put("raw", JSON.parseObject(jsonObj3.toJSONString()));
                                            JSONArray jsonArray = new JSONArray();
                                            int size = RoomUserInfo.getInstance().userList.size();

                                            for (int i = 0; i < size; ++i) {

                                                UserInfo info = RoomUserInfo.getInstance().userList.get(i);
                                                if ((info.userType == 1 ||info.liveGuest) && !info.isMe)
                                                    if (!TextUtils.isEmpty(info.getMicName()) || "default".equals(info.getMicName())) {
                                                        jsonArray.add(info.uasid);

                                                    }
                                            }

                                            if (jsonArray.size() < 1) {
                                                return;
                                            }
                                            jsonObj2.put("target", JSON.parseArray(jsonArray.toJSONString()));
                                            jsonObj.put("params", JSON.parseObject(jsonObj2.toJSONString()));
                                            TempClass.handleCommand("webscoketdata", jsonObj.toJSONString());
                                            dialog.dismiss();
                                        }
                                    }).show();

                        }
                        break;
                    // Sends its message to members whose mic name is empty or "default", then
                    // reports the local camera state with the mic state "normal". An empty target
                    // list returns before both steps.
                    case "请求全员开麦":
                        if (!RoomUserInfo.getInstance().isAdmin() && !RoomUserInfo.getInstance().isHost()) {
                            break;
                        }

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("type", "room");
                        jsonObj.put("room_id", RoomUserInfo.getInstance().getRoomId());
                        jsonObj.put("action", "send_to_room_member");
                        JSONObject jsonObj2 = new JSONObject();
                        JSONObject jsonObj3 = new JSONObject();
                        jsonObj3.put("cmd", 3003);
                        jsonObj3.put("msg", PreferencesFactory.getsUserPreferences().getUserNickname() + " 请求你打开麦克风");
                        jsonObj2.put("raw", JSON.parseObject(jsonObj3.toJSONString()));
                        JSONArray jsonArray = new JSONArray();
                        int size = RoomUserInfo.getInstance().userList.size();

                        for (int i = 0; i < size; ++i) {

                            UserInfo info = RoomUserInfo.getInstance().userList.get(i);
                            if ((info.userType == 1 ||info.liveGuest) && !info.isMe)
                                if (TextUtils.isEmpty(info.getMicName()) || "default".equals(info.getMicName())) {
                                    jsonArray.add(info.uasid);

                                }
                        }

                        if (jsonArray.size() < 1) {
                            return;
                        }
                        jsonObj2.put("target", JSON.parseArray(jsonArray.toJSONString()));
                        jsonObj.put("params", JSON.parseObject(jsonObj2.toJSONString()));
                        TempClass.handleCommand("webscoketdata", jsonObj.toJSONString());
                        if (activity != null)
                            activity.onRoomEvent(RoomUserInfo.getInstance().isCameraDisabled() ? "" : "front", "normal");
                        break;
                    // activity.stopInteraction() runs unless getDefaultState() is 2, in which case
                    // activity.onPrePublish() runs instead.
                    case "结束互动":
                        if (activity != null) {
                            if (activity.getDefaultState() != 2) {
                                activity.stopInteraction();
                            } else
                                activity.onPrePublish();
                        }
                        break;
                    case "结束演讲":
                        if (activity == null)
                            return;
                        new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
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
                                }).show();
                        break;
                    default:
                        break;
                }
            }
        });
        // The window is dimmed to 0.7 alpha while the menu is open; the dismiss listener restores
        // 1.0.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;//调节透明度。
        getActivity().getWindow().setAttributes(lp);
        moreMenuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), moreMenuPopup);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 8);

        moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;//调节透明度。
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Returns the video id as a string, null without mediaInfo or video, and "0" when the id key
     * is missing, because getIntValue returns 0.
     */
    public final String getLiveId() {
        String liveId = null;
        if (mediaInfo != null) {
            JSONObject video = mediaInfo.getJSONObject("video");
            if (video != null) {
                return "" + video.getIntValue("id");
            }
        }
        return liveId;
    }

    /**
     * Requires an attached fragment, because getContext() returns null after detach and this call
     * would then throw.
     */
    public final String getPackageName2() {
        return getContext().getPackageName();
    }

    /**
     * If no uid matches, this returns null.
     */
    public UserInfo findUserInfo(String strOfUid) {
        UserInfo info = null;
        for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
            info = RoomUserInfo.getInstance().userList.get(i);
            // Matching compares the string form of uasid, so "123" matches a uasid of 123.
            if (TextUtils.equals(strOfUid, "" + info.uasid)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns "" when there is no room config; buildMoreMenu compares the value against "1" for
     * hosts.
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

    //广播ppt布局同步消息
    public void pushPptLayout(String file_id) {
        if(pptFileList != null) {
            pptFileList.dismissDialog();
            pptFileList = null;
        }

        if (presenting) {
            return;
        }
        //获取菜单目录下已发布的ppt
        DirFilesArrayBean dir=null;
        // Scans the activity's folder list for the first entry whose getRelease() is 1. If there
        // is none, folder_id is left out of the message.
        for (int i = 0, size = activity.getDirFilesList().size(); i < size; i++) {
            if(activity.getDirFilesList().get(i).getRelease()==1){
                dir=activity.getDirFilesList().get(i);
                break;
            }
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "room");
        msg.put("action", "push_layout_sync");
        msg.put("room_id", RoomUserInfo.getInstance().getRoomId());

        JSONObject msg_param = new JSONObject();
        JSONObject msg_param_raw=new JSONObject();
        msg_param_raw.put("layout","ppt");

        JSONObject imgFolderSpeak=new JSONObject();
        if(dir!=null) {
            imgFolderSpeak.put("folder_id", dir.getId());
        }
        imgFolderSpeak.put("speak_id", RoomUserInfo.getInstance().getSpeakId());
        msg_param_raw.put("ppt_folder_speak",imgFolderSpeak);
        msg_param.put("raw", JSON.parseObject(msg_param_raw.toJSONString()));

        JSONObject msg_param_reset = new JSONObject();
        msg_param_reset.put("layout", "normal");
        msg_param.put("reset", JSON.parseObject(msg_param_reset.toJSONString()));
        //如果是讲者则自动恢复，否则不自动恢复
        msg_param.put("auto_reset", !RoomUserInfo.getInstance().isHost());
        msg.put("params", JSON.parseObject(msg_param.toJSONString()));
        TempClass.handleCommand("webscoketdata", msg.toJSONString());
    }

    /**
     * Refused with a toast when comments are disabled. Otherwise it shows the input bar, focuses
     * the field and asks the input method to open the soft keyboard for it.
     */
    public void showCommentInput() {
        if (!isCommentEnabled()) {
            ToastUtils.showLong("该直播不支持评论");
            return;
        }
        sendMessageLayout.setVisibility(View.VISIBLE);
        sendEdit.requestFocus();

        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(sendEdit, 0);
    }

    /**
     * A new dialog is created and kept on every call, so refreshOnlineList refreshes the most
     * recent one.
     */
    public void showOnlineUsers() {
        onlineListView = new OnlineListView(getContext(), R.style.popupview_dialog, activity);
        onlineListView.show();
    }

    /**
     * The popup opens only when ClickUtil.isValidClick() returns true. Its exit event always
     * closes it, and finishes the activity after setLiving(false) only when the label is "退出直播".
     */
    public void showTipPopup(String qrCodeUrl, String btnStatus) {
        if (ClickUtil.isValidClick()) {
            final SnfPopupWindow snfPopupWindow = new SnfPopupWindow(getActivity(), qrCodeUrl, btnStatus);
            snfPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), snfPopupWindow);
            helper.setCancelAndOutSideOnClick(true, true);
            helper.showInCenter(getActivity().getWindow().getDecorView(), 8);
            snfPopupWindow.setListener(new SnfPopupWindow.OnEventListener() {
                @Override
                public void onExitLive() {
                    snfPopupWindow.dismiss();
                    if (activity != null && btnStatus.equals("退出直播")) {
                        activity.setLiving(false);
                        activity.finish();
                    }
                }
            });
        }

    }

    /**
     * 显示调研详情页
     */
    public final void showSurveyDetailPopup(GetSurveyDetail.DataBean detailData, JSONObject resultJsonObject) {
        PopupWindow surveyDetailPopupWindow = new SurveyDetailPopupWindow(getActivity(), detailData, resultJsonObject
        );
        surveyDetailPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        PopupWindowHelper helper = new PopupWindowHelper(getActivity().getWindow().getDecorView(), surveyDetailPopupWindow);
        helper.setCancelAndOutSideOnClick(true, true);
        helper.showInCenter(getActivity().getWindow().getDecorView(), 1);
    }


    public boolean isPresenting() {
        return this.presenting;
    }

    public ListView getMessageList() {
        return this.messageList;
    }

    /**
     * onlineNumber is the count, online_number the display mode and online_time the multiplier.
     * Unlike handleOnlineMessage, it does not store the count in onlineCount.
     */
    public void updateOnlineLabel(int onlineNumber, int online_number, int online_time) {
        if (online_number == 1) {
            this.onlineLengthView.setText((onlineNumber * online_time) + "人在线");
        } else if (online_number == 2) {
            this.onlineLengthView.setText(getVisitNum() + "次");
        } else {
            this.onlineLengthView.setText("");
        }
    }

    public PopDirFileListView getPptFileList() {
        return this.pptFileList;
    }

    /**
     * Every list entry with the given uasid is updated. "liveguest" sets the live-guest flag,
     * "guest" clears it, and other types change nothing. The open online list is refreshed in
     * every case.
     */
    public void updateGuestState(int uasid, String type) {

        if (RoomUserInfo.getInstance().userList != null) {
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                if (RoomUserInfo.getInstance().userList.get(i).uasid == uasid)
                {
                    if ("liveguest".equals(type))
                    {
                        RoomUserInfo.getInstance().userList.get(i).setLiveGuest(true);
                    }
                    if ("guest".equals(type))
                    {
                        RoomUserInfo.getInstance().userList.get(i).setLiveGuest(false);
                    }
                }
            }
        }
        refreshOnlineList();

    }

    public View getSendMessageLayout() {
        return this.sendMessageLayout;
    }

    /**
     * The label is set to the "次" form whatever the display mode is. The count is also written
     * into video.visitNum, so later getVisitNum calls return it.
     */
    public void setVisitCount(int count){
        onlineLengthView.setText(count + "次");

        if (mediaInfo == null) {
            return;
        }
        JSONObject video = mediaInfo.getJSONObject("video");

        if (video == null) {
            return;
        }

        video.put("visitNum",count);
    }

    /**
     * Applies the display-mode rule to the given count without storing it in onlineCount, so a
     * later refresh from onlineCount can show a different number.
     */
    public void updateOnlineCount(int count){

        if(getShowOnlineNumber() == 1) {
            onlineLengthView.setText((getOnlineTimes() * count) + "人在线");
        } else if (getShowOnlineNumber() == 2) {
            onlineLengthView.setText(getVisitNum() + "次");
        } else {
            onlineLengthView.setText("");
        }
    }
}
