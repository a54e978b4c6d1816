/*
 * Shows a bubble dialog of moderation actions for one room user. Mute and unmute are always
 * offered, while microphone and camera actions appear only when the student flag is false and that
 * user is found in the shared room list with interactState 1. Mute and unmute post to a server
 * endpoint with the user's id and the room id and toast the outcome. The microphone and camera
 * actions send socket messages instead: a request to open the device or a disable notice, chosen
 * by whether the user's device name is empty. Each click cancels the dialog before its action
 * runs.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.socket.SocketSendAction;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.xujiaji.happybubble.BubbleDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CustomOperateDialog extends BubbleDialog implements View.OnClickListener {

    public Context context;
    /**
     * Compared with uasid in the room user list and sent as forbid_uasid.
     */
    public int userId;
    public static final String BAN_POP_TAG = "BanPopWindow";
    public ViewHolder viewHolder;
    /**
     * One instance per dialog, used by toggleMic and toggleCamera.
     */
    public final SocketSendAction socketSendAction;

    public CustomOperateDialog(Context context, int userId, boolean student) {
        super(context);
        this.context = context;
        this.userId = userId;
        // setTransParentBackground, setPosition and addContentView belong to BubbleDialog;
        // setPosition(Position.TOP) places the bubble above its anchor.
        setTransParentBackground();
        //设置方位
        setPosition(Position.TOP);

        //配置自定义布局
        View view = LayoutInflater.from(context).inflate(R.layout.banned_pop_layout, null);
        // The holder looks up every row once; a missing id leaves its field null and the listener
        // calls below would throw.
        viewHolder = new ViewHolder(view);
        addContentView(view);
        socketSendAction = new SocketSendAction();
        viewHolder.banLayout.setOnClickListener(this);
        viewHolder.unbanLayout.setOnClickListener(this);
        viewHolder.cameraLayout.setOnClickListener(this);
        viewHolder.micLayout.setOnClickListener(this);


        // Microphone and camera rows and their dividers start hidden and are shown only by the
        // search below.
        viewHolder.micLine.setVisibility(View.GONE);
        viewHolder.cameraLine.setVisibility(View.GONE);

        viewHolder.micLayout.setVisibility(View.GONE);
        viewHolder.cameraLayout.setVisibility(View.GONE);
        // When student is true the search is skipped, leaving only mute and unmute.
        if (!student) {
            List<UserInfo> studentList = RoomUserInfo.getInstance().userList;
            for (int i = 0; i < studentList.size(); i++) {
                // The loop has no break, so if several entries share this uasid with interactState
                // 1, the last one decides the labels.
                if (studentList.get(i).uasid == userId && studentList.get(i).interactState == 1) {
                    viewHolder.micLine.setVisibility(View.VISIBLE);
                    viewHolder.cameraLine.setVisibility(View.VISIBLE);

                    viewHolder.micLayout.setVisibility(View.VISIBLE);
                    viewHolder.cameraLayout.setVisibility(View.VISIBLE);

                    // An empty mic name gives the open_mic_two label, any other the ban_mic label;
                    // the camera label follows the same rule with getCamName.
                    if (TextUtils.isEmpty(studentList.get(i).getMicName())) {
                        viewHolder.micText.setText(context.getResources().getString(R.string.open_mic_two));
                    } else {
                        viewHolder.micText.setText(context.getResources().getString(R.string.ban_mic));
                    }

                    if (TextUtils.isEmpty(studentList.get(i).getCamName())) {
                        viewHolder.cameraText.setText(context.getResources().getString(R.string.open_camera_two));
                    } else {
                        viewHolder.cameraText.setText(context.getResources().getString(R.string.ban_camera));
                    }

                }

            }
        }

    }

    /**
     * Each case cancels first, so the dialog closes before the request or message goes out; ids
     * not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ban:
                cancel();
                changeBanStatus(1);
                break;
            case R.id.ll_un_ban:
                cancel();
                changeBanStatus(0);
                break;
            case R.id.ll_mic:
                cancel();
                toggleMic();
                break;
            case R.id.ll_camera:
                cancel();
                toggleCamera();
                break;
        }
    }


    /**
     * status 1 mutes and 0 unmutes the user in the room's topic (the room id, as the room's chat
     * messages carry it in topic_id); forbid_time is always sent as 0.
     */
    public final void changeBanStatus(int status) {
        // The request is tagged with this dialog, so it can be cancelled through OkGo by that tag.
        OkGo.post(ApiUrl.TOPICFORBIDUSER)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("status", status)
                .params("topic_id", RoomUserInfo.getInstance().getRoomId())
                .params("forbid_uasid", userId)
                .params("forbid_time", 0)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Only a reply with code 200 shows a toast, its text chosen by status; any
                        // other code is silent.
                        JSONObject object = JSON.parseObject(s);
                        int code = object.getIntValue("code");
                        if (code == 200) {
                            if (status == 1) {
                                ToastUtils.showLong("禁言成功");
                            } else {
                                ToastUtils.showLong("解除禁言成功");
                            }

                        }
                    }

                    // A failed request shows one short toast whatever status was requested.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showShort("禁言失败");
                    }
                });
    }


    /**
     * 切换摄像头
     */
    public final void toggleCamera() {
        // Every entry with a matching uasid is acted on, since there is no break, and none found
        // sends nothing. An empty camera name sends sendOpenDeviceRequest, any other
        // sendDisableNotice, both with false as the first argument where toggleMic passes true.
        List<UserInfo> studentList = RoomUserInfo.getInstance().userList;
        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).uasid == userId) {
                if (TextUtils.isEmpty(studentList.get(i).getCamName())) {
                    socketSendAction.sendOpenDeviceRequest(false, userId);
                } else {
                    socketSendAction.sendDisableNotice(false, userId);
                }
            }
        }
    }

    /**
     * Mirrors toggleCamera, using getMicName and true as the first argument.
     */
    public final void toggleMic() {
        List<UserInfo> studentList = RoomUserInfo.getInstance().userList;
        for (int i = 0; i < studentList.size(); i++) {
            if (studentList.get(i).uasid == userId) {
                if (TextUtils.isEmpty(studentList.get(i).getMicName())) {
                    socketSendAction.sendOpenDeviceRequest(true, userId);
                } else {
                    socketSendAction.sendDisableNotice(true, userId);
                }
            }
        }
    }

    /**
     * Holds the views that the constructor and onClick use, each looked up once from the inflated
     * layout.
     */
    public static class ViewHolder {
        public LinearLayout cameraLayout;
        public LinearLayout micLayout;
        public LinearLayout banLayout;
        public LinearLayout unbanLayout;

        public TextView cameraText;
        public TextView micText;

        public View cameraLine;
        public View micLine;

        public ViewHolder(View contentView) {
            banLayout = contentView.findViewById(R.id.ll_ban);
            unbanLayout = contentView.findViewById(R.id.ll_un_ban);

            cameraLine = contentView.findViewById(R.id.line_camera);
            micLine = contentView.findViewById(R.id.line_mic);

            cameraLayout = contentView.findViewById(R.id.ll_camera);
            micLayout = contentView.findViewById(R.id.ll_mic);

            cameraText = contentView.findViewById(R.id.tv_camera);
            micText = contentView.findViewById(R.id.tv_mic);
        }
    }
}
