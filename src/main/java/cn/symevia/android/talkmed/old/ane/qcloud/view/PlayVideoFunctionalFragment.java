/*
 * A chat-and-interaction overlay fragment for live video playback. It holds the message list, the
 * like-heart animation, the online count, the host header, the message input bar and the share
 * popup. onCreateView inflates the layout, stores rootView, then calls initViews, which wires the
 * views and starts the heart timer on the shared handler. handleSocketMessage keeps the
 * RoomUserInfo singleton's user list and the online count in step with room events. onLayoutChange
 * shows or hides the input bar as the soft keyboard opens and closes. onDestroy stops the timer.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.TCAudioControl;
import cn.symevia.android.talkmed.old.ane.qcloud.TKVideoPlayLiveMeetingActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.FilesArrayBean;
import cn.symevia.android.talkmed.old.ane.qcloud.model.Message;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.CdnUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.utils.StringUtils;
import cn.symevia.android.talkmed.old.ane.qcloud.view.adapter.MessageAdapter;
import cn.symevia.android.talkmed.old.live.widget.HeartLayout;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.views.popuplayout.SharePopupWindow;
import cn.symevia.android.talkmed.widget.PopupWindowHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own root view's layout changes to detect the soft keyboard, since initViews
 * registers the fragment as that listener.
 */
public class PlayVideoFunctionalFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnLayoutChangeListener {

    public static final String LOG_TAG = "TKPlayVideoFunctionalFragment";

    /**
     * Must be assigned before onCreateView runs, because initViews hands it to the MessageAdapter
     * and the click handlers call into it.
     */
    public TKVideoPlayLiveMeetingActivity activity;

    public TXCloudVideoView cloudVideoView;

    //--------直播设置--------
    public TXLivePusher livePusher;
    public TXLivePushConfig pushConfig;
    public PowerManager.WakeLock wakeLock;
    public TXLivePlayer livePlayer;
	public TXLivePlayer backupLivePlayer;

    public TCAudioControl audioControl;

    //--------信息交流的设置-------------------
    public ListView messageListView;
    public EditText sendEditText;
    public MessageAdapter messageAdapter;
    /**
     * The same list object is handed to the adapter, so callers append here and then call
     * refreshMessages instead of passing the adapter a new list.
     */
    public ArrayList<Message> messages;
    public HeartLayout heartLayout;    //点赞动画层


    //房间在线人数
    public TextView onlineCountView = null;
    /**
     * Used only for the first "人在线" text; after room events the label shows the size of the shared
     * user list instead.
     */
    public int onlineCount = 0;
    //固定值信息
    public JSONObject roomInfo = null;
    /**
     * Read only when roomInfo is non-null; initViews takes the host nickname and avatar from its
     * "user_detail" object.
     */
    public JSONObject userInfoJson = null;

    public List<FilesArrayBean> filesList = new ArrayList<FilesArrayBean>();


    //---------------刷新用---------
    public Boolean enabled = true;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; onDestroy
     * clears everything posted to it.
     */
    public Handler handler = new Handler();
    /**
     * Runs every 3 seconds once initViews first posts it after 500 ms, and keeps going until
     * onDestroy removes it. It reposts itself at the end of each run.
     */
    public Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            heartLayout.post(new Runnable() {
                @Override
                public void run() {
                    // About half of the ticks, and only when the activity's roleType is 1, a burst
                    // of hearts is scheduled. The loop bound calls Math.random() again on each
                    // check, so the burst length varies from one heart to several.
                    if (Math.random() > .5 && activity.roleType == 1) {
                        for (int i = 0; i < Math.random() * 6 + 1; i++) {
                            // This per-heart Handler is separate from the fragment's handler, so
                            // onDestroy does not cancel these tasks; the null check below covers a
                            // heart that fires after heartLayout is cleared.
                            Handler handler = new Handler(); // 创建一个Handler来延迟执行发送心跳点的操作
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (heartLayout != null) {
                                        heartLayout.addHeart(StringUtils.randomColor());
                                    }
                                }
                            }, i * 300); // 每个心跳点依次间隔300毫秒发送
                        }
                    }
                }
            });

            handler.postDelayed(this, 3000);
        }
    };

    public View rootView;
    /**
     * A third of the display height in pixels, for example 640 for a 1920-pixel-high display.
     * onLayoutChange compares bottom-edge jumps against it.
     */
    public int keyboardThreshold;
    public View sendMessageLayout;

    /**
     * Views are resolved by name through ANEUtils.getResourceId against this package, not through
     * generated R ids.
     */
    public final String getAppPackageName() {
        return getContext().getPackageName();
    }

    public final Context getAppContext() {
        return getContext().getApplicationContext();
    }

    /**
     * rootView must already be set, because it is given the layout listener near the end.
     * heartLayout must be found before the heart timer is posted.
     */
    public final void initViews(View contentView) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        keyboardThreshold = display.getHeight() / 3;

        // 聊天区
        messageListView = (ListView) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "list_message"));
        messageAdapter = new MessageAdapter(activity);
        messageListView.setAdapter(messageAdapter);
        // Keeps any messages assigned before the view was created, so a recreated view shows the
        // earlier chat.
        if(messages==null) {
            messages = new ArrayList<Message>();
        }
        messageAdapter.setData(messages); // 根据传过来的信息进行初化adapter里面的内容，

        //关闭直播界面
        Button btnClose = (Button) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "close_publish_live_view"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });

        //心心跳动
        heartLayout = (HeartLayout) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "heart_layout"));
        //500毫秒后开始，之后每3秒向心形布局添加心
        handler.postDelayed(heartbeatRunnable, 500);

        Button praiseBtn = (Button) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "praiseBtn"));
        praiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                heartLayout.addHeart(StringUtils.randomColor());
                TempClass.handleCommand("getAppInfo","praise");
            }
        });

        onlineCountView = (TextView) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "onlineLength"));
        // Shows the starting count, for example "0人在线", until a join or offline event replaces it
        // with the user list size.
        onlineCountView.setText(onlineCount + "人在线");
		
		//video头像与名字
        if (null != roomInfo) {
            TextView nicknameTextView = (TextView) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "nickname"));
            nicknameTextView.setText((userInfoJson.getJSONObject("user_detail").getString("nickname")));

            ImageView myphoto = (ImageView) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "myphoto")); //发起人头像

            Glide.with(this.getContext())
                    .load(CdnUtils.buildCdnUrl(userInfoJson.getJSONObject("user_detail").getString("avatar")))
                    .placeholder (ANEUtils.getResourceId(getAppPackageName(), "drawable", "default_head")).into(myphoto);
        }
		
        // 消息发送区
        sendMessageLayout = contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "layout_send_message"));

        sendEditText = (EditText)contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "send_edit"));

        TextView sendTopicMsgView = (TextView)contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "sendTopicMsg"));

        sendTopicMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before sending. The resulting layout change lets
                // onLayoutChange hide the input bar.
                InputMethodManager imm = (InputMethodManager) sendEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sendEditText.getWindowToken(), 0);


                Editable messageMsg = sendEditText.getText();
                // Empty input sends nothing and leaves the field as is. Non-empty text goes out
                // with the "chatmeeage|======|" prefix, and the field is cleared afterwards.
                if(messageMsg.toString().length()>0) {
                    TempClass.handleCommand("sendinfo","chatmeeage|======|"+messageMsg.toString());
                    sendEditText.setText("");
                }
            }
        });

        Button sendChatBtn = (Button) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "sendChatBtn"));
        sendChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is made visible before focus and the keyboard are requested, so the edit
                // text is on screen when the input method attaches.
                sendMessageLayout.setVisibility(View.VISIBLE);
                sendEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) sendEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(sendEditText, 0);

            }

        });

        rootView.addOnLayoutChangeListener(this);

        Button shareBtn = (Button) contentView.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "shareBtn"));
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopup();
            }
        });
    }

    /**
     * The list is scrolled to the last row after the refresh, so the newest message stays in view.
     */
    public void refreshMessages() {
        messageAdapter.notifyDataSetChanged();
        messageListView.setSelection(messageAdapter.getCount() - 1);
    }

    /**
     * Payloads that don't parse to an object are ignored. Codes 401 and 404 show the server
     * message as a toast and 403 is dropped silently; in all three cases the action is not
     * processed.
     */
    public void handleSocketMessage(String selfData) {

        JSONObject jsonObj = JSON.parseObject(selfData);
        if (jsonObj == null) {
            return;
        }
        String act = jsonObj.getString("action");
        if (jsonObj.getIntValue("code") == 401 || jsonObj.getIntValue("code") == 404) {
            Toast.makeText(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (jsonObj.getIntValue("code") == 403) {
            return;
        }

        if (act.equals("join_room")) {

            // The user count before the update; the label is rewritten only if the list size
            // changes.
            int provious_list_position = RoomUserInfo.getInstance().userList.size();
            JSONArray memberlist = jsonObj.getJSONObject("data").getJSONArray("room_member_list");
            if (memberlist != null) {
                for (int i = 0; i < memberlist.size(); i++) {
                    JSONObject obj = memberlist.getJSONObject(i);
                    // Only members marked online and not already present (checked by the activity)
                    // are added, so repeated join_room events do not duplicate users.
                    if (obj.getBoolean("is_online") && !activity.isUserInList(RoomUserInfo.getInstance().userList, obj)) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.avatar = obj.getString("avatar");
                        userInfo.nickname = obj.getString("nickname");
                        userInfo.platform = obj.getString("platform");
                        userInfo.uasid = obj.getIntValue("uasid");
                        // isMe and isAnchor are derived by comparing uasid with the singleton's
                        // self id and getZhuboId.
                        userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
                        userInfo.isAdmin = obj.getBoolean("is_admin");
                        userInfo.isOnline = obj.getBoolean("is_online");
                        userInfo.isAnchor = (userInfo.uasid == RoomUserInfo.getInstance().getZhuboId());
                        RoomUserInfo.getInstance().userList.add(userInfo);
                    }
                }
            }
            // The single joining member comes from room_member_join and falls back to
            // room_member_info. Both branches add the member as online, skipping anyone already
            // listed.
            JSONObject data = jsonObj.getJSONObject("data").getJSONObject("room_member_join");
            if (data == null) {
                data = jsonObj.getJSONObject("data").getJSONObject("room_member_info");
                if (data != null && !activity.isUserInList(RoomUserInfo.getInstance().userList, data)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.avatar = data.getString("avatar");
                    userInfo.nickname = data.getString("nickname");
                    userInfo.platform = data.getString("platform");
                    userInfo.uasid = data.getIntValue("uasid");
                    userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
                    userInfo.isAdmin = data.getBoolean("is_admin");
                    userInfo.isOnline = true;
                    userInfo.isAnchor = (userInfo.uasid == RoomUserInfo.getInstance().getZhuboId());
                    RoomUserInfo.getInstance().userList.add(userInfo);
                }
            } else { //找不到就需要增加
                if (!activity.isUserInList(RoomUserInfo.getInstance().userList, data)) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.avatar = data.getString("avatar");
                    userInfo.nickname = data.getString("nickname");
                    userInfo.platform = data.getString("platform");
                    userInfo.uasid = data.getIntValue("uasid");
                    userInfo.setMe(userInfo.uasid == RoomUserInfo.getInstance().getSelfId());
                    userInfo.isAdmin = data.getBoolean("is_admin");
                    userInfo.isOnline = true;
                    userInfo.isAnchor = (userInfo.uasid == RoomUserInfo.getInstance().getZhuboId());
                    RoomUserInfo.getInstance().userList.add(userInfo);
                }
            }

            //刷新显示房间里面的人员数量
            if (provious_list_position != RoomUserInfo.getInstance().userList.size()) {
                if (onlineCountView != null) {
                    onlineCountView.setText(RoomUserInfo.getInstance().userList.size() + "人在线");
                }
            }
        } else if (act.equals("room_member_offline")) {

            JSONObject memberobj = jsonObj.getJSONObject("data").getJSONObject("room_member_offline");
            if (memberobj == null) {
                return;
            }
            int uasid = memberobj.getIntValue("uasid");

            // Only the first user with a matching uasid is removed. The break stops the loop right
            // after the remove, before shifted indexes are read; if no user matches, nothing
            // changes.
            for (int i = 0; i < RoomUserInfo.getInstance().userList.size(); i++) {
                UserInfo obj = RoomUserInfo.getInstance().userList.get(i);
                if (obj.uasid == uasid) {
                    //发通知关闭各个连结
                    RoomUserInfo.getInstance().removeInteractUser(obj.uasid);
                    RoomUserInfo.getInstance().userList.remove(i);
                    if (onlineCountView != null) {
                        onlineCountView.setText(RoomUserInfo.getInstance().userList.size() + "人在线");
                    }
                    break;
                }
            }
        } else if (act.equals("send_to_all_room_member")) { // 处理网络发来得的消息
            JSONObject msgContent = jsonObj.getJSONObject("data").getJSONObject("raw");
            int cmdType = msgContent.getIntValue("cmd");
        }
    }

    /**
     * The keyboard counts as open when the visible window frame ends more than 100 dp above the
     * view's bottom. Example: at density 3 the limit is 300 px, so a bottom of 2340 against a
     * frame bottom of 1500 (840 px covered) counts as open.
     */
    public final boolean isKeyboardVisible(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        // 底部被遮挡超过100dp时视为软键盘已弹出
        return (rootView.getBottom() - r.bottom) > 100 * dm.density;
    }

    public final void showSharePopup() {
        // The share content is the room's "video" JSON parsed into a Video, so roomInfo must be
        // non-null here.
        Video video = JSON.parseObject(roomInfo.getString("video"), Video.class);

        PopupWindow popupWindow = new SharePopupWindow(getActivity(), video, true);
        // ADJUST_NOTHING keeps the popup from being resized or moved when a keyboard opens over
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        PopupWindowHelper ppwHelper =  new PopupWindowHelper(getView(), popupWindow);
        // The popup closes on cancel and on touches outside it.
        ppwHelper.setCancelAndOutSideOnClick(true, true);
        ppwHelper.showInCenter(getActivity().getWindow().getDecorView(), 0x01);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and not attached; the fragment framework attaches the returned
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(ANEUtils.getResourceId(getActivity().getPackageName(), "layout", "play_video_functional_fragment"),
                null, false);

        // rootView is assigned before initViews because initViews registers the layout listener on
        // it.
        rootView = view.findViewById(ANEUtils.getResourceId(getAppPackageName(), "id", "rootView"));

        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Clearing heartLayout makes any per-heart tasks still pending on their own handlers skip
        // their work.
        if (heartLayout != null) {
            heartLayout.clearAnimation();
            heartLayout = null;
        }
        //移除所有发送心的消息事件
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //新版手势全面屏的键盘开启是否
        if (StringUtils.isFullScreen(getActivity())) {
            if (isKeyboardVisible(rootView)) {
                sendMessageLayout.setVisibility(View.VISIBLE);
            } else {
                sendMessageLayout.setVisibility(View.GONE);
            }
        } else {
            // 监听底部区域高度
            // 判断键盘的打开和关闭,同理还会每次布局都会执行
            //现在认为只要控件将Activity向上推的高度超过1/3屏幕高，就认为软键盘弹起
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
                sendMessageLayout.setVisibility(View.VISIBLE);
            } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
                sendMessageLayout.setVisibility(View.GONE);
            }
        }
    }
}
