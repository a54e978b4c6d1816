/*
 * Renders one row per room member, showing avatar, nickname, a raised-hand icon, an interaction
 * button and a speaker switch. Which controls are visible depends on the viewer's role in the
 * RoomUserInfo singleton, on recording state and on viewMode. Clicking the interaction button
 * finds the row's UserInfo by the position stored in the button's tag, resets interactState to 0
 * where the code says so, and sends room JSON through TempClass.handleCommand("webscoketdata",
 * ...). Toggling the speaker switch posts to ApiUrl.CHANGE_SPEAKER. On success it updates the
 * UserInfo and the shared speaker-id set, posts an EventBus event and sends push_speaker_sync; on
 * failure it flips the switch back. updateInviteButton maps interactState to the button's label
 * and background and runs after every bind and every click.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.ANEUtils;
import cn.symevia.android.talkmed.old.ane.EventBusEvent;
import cn.symevia.android.talkmed.old.ane.qcloud.TRTCInteractionActivity;
import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import cn.symevia.android.talkmed.old.ane.qcloud.model.UserInfo;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserListAdapter extends BaseListAdapter<UserInfo> {
    public static final String TAG = "UserListAdapter";
    /**
     * When this is 1, getView hides both the interaction button and the speaker switch; any other
     * value leaves the role-based rules in force. It is read on each bind, so a change reaches
     * only rows bound afterwards.
     */
    public int viewMode ;
    public UserListAdapter(Context context) {
        super(context);
        XLog.e(TAG, "UserListAdapter");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewOnLineListHolder holder = null;

        // Views are inflated and the interaction listener is attached only once per new row view;
        // recycled views reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewOnLineListHolder();
            convertView = inflater.inflate(R.layout.item_userinfo, null,false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.raiseIcon = (ImageView) convertView.findViewById(R.id.raiseicon);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);

            holder.hdButton = (TextView) convertView.findViewById(R.id.hdbtn);
            holder.switchSpeakerLayout = convertView.findViewById(R.id.ll_switch_speaker);
            holder.speakerSwitch = convertView.findViewById(R.id.switch_speaker);
            if (holder.hdButton != null) {
                final ViewOnLineListHolder holder_f = holder;
                holder.hdButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Until the room singleton is initialized, the click only shows a toast
                        // and returns, so no state changes and nothing is sent.
                        if (!RoomUserInfo.getInstance().initialized) {
                            Toast.makeText(context,"互动直播还未开始，请稍候再试",Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The tag is rewritten with the current position on every bind, so a click
                        // on a recycled view acts on the user now shown in it, not on the user the
                        // view was created for.
                        UserInfo info = dataList.get((Integer)v.getTag());

                        JSONObject sendJson = new JSONObject();
                        sendJson.put("type", "room");
                        sendJson.put("room_id", RoomUserInfo.getInstance().getRoomId());


                        // State 0 sends invite_mic to this user's uasid through the block further
                        // down; interactState itself is not changed in this branch.
                        if (info.interactState == 0) {

                            if (info.isMe){
                                sendJson.put("action", "invite_mic");
                            } else {
                                sendJson.put("action", "invite_mic");
                            }

                        } else if (info.interactState == 1) {

                            // State 1 differs by row. For the viewer's own row the hosting
                            // activity ends the interaction. For another user's row a
                            // send_to_room_member message with cmd 2050 is sent to that user
                            // alone. Either way the state drops to 0, and because no action is put
                            // in sendJson, the invite command further down is skipped.
                            if (info.isMe) {
                                if (context instanceof TRTCInteractionActivity) {
                                    ((TRTCInteractionActivity) context).endInteraction();
                                }
                            } else {
                                // Message shape: {type:"room", room_id,
                                // action:"send_to_room_member", params:{raw:{cmd, msg},
                                // target:[uasid]}}; target is a one-element array so only this
                                // member receives it.
                                JSONObject msgJson = new JSONObject();
                                msgJson.put("type", "room");
                                msgJson.put("room_id", RoomUserInfo.getInstance().getRoomId());
                                msgJson.put("action", "send_to_room_member");
                                JSONObject paramsJson = new JSONObject();
                                JSONObject rawJson = new JSONObject();
                                rawJson.put("cmd", 2050);
                                rawJson.put("msg", "您已经被 " + RoomUserInfo.getInstance().getUserJson().getString("nickname") + " 结束视频互动");
                                paramsJson.put("raw", JSON.parseObject(rawJson.toJSONString()));
                                JSONArray target = new JSONArray();
                                target.add(info.uasid);
                                paramsJson.put("target", JSON.parseArray(target.toJSONString()));
                                msgJson.put("params", JSON.parseObject(paramsJson.toJSONString()));

                                TempClass.handleCommand("webscoketdata", msgJson.toJSONString());
                            }

                            info.setInteractState(0);

                        } else if (info.interactState == 2) {

                            // State 2 (invite pending) sends two things: a cmd 2057 member message
                            // to the invitee, then, through the block below, an invite_mic_cancel
                            // room command, and resets the state to 0.
                            JSONObject msgJson = new JSONObject();
                            msgJson.put("type", "room");
                            msgJson.put("room_id", RoomUserInfo.getInstance().getRoomId());
                            msgJson.put("action", "send_to_room_member");

                            JSONObject paramsJson = new JSONObject();
                            JSONObject rawJson = new JSONObject();
                            rawJson.put("cmd", 2057);
                            rawJson.put("msg", RoomUserInfo.getInstance().getUserJson().getString("nickname") + " 已取消您的互动邀请");
                            paramsJson.put("raw", JSON.parseObject(rawJson.toJSONString()));
                            JSONArray target = new JSONArray();
                            target.add(info.uasid);
                            paramsJson.put("target", JSON.parseArray(target.toJSONString()));
                            msgJson.put("params", JSON.parseObject(paramsJson.toJSONString()));

                            TempClass.handleCommand("webscoketdata", msgJson.toJSONString());

                            info.setInteractState(0);
                            sendJson.put("action", "invite_mic_cancel");
                        }

                        // An action is set only in states 0 and 2. Example: state 2, uasid 7 sends
                        // {"type":"room","room_id":…,"action":"invite_mic_cancel","params":{"target":7}}.
                        if (sendJson.getString("action") != null) {
                            JSONObject params = new JSONObject();
                            params.put("target", info.uasid);
                            sendJson.put("params", JSON.parseObject(params.toJSONString()));
                            TempClass.handleCommand("webscoketdata", sendJson.toJSONString());
                        }

                        // Refreshes this row's label and background at once from the state just
                        // set, without waiting for a rebind.
                        updateInviteButton(holder_f, info);
                    }
                });
            }


            convertView.setTag(holder);
        } else {
            holder = (ViewOnLineListHolder) convertView.getTag();
        }

        // From here on the code runs on every bind, new or recycled, so every control's state must
        // be set on each call to avoid values left over from another user.
        UserInfo info = dataList.get(position);

        holder.nickname.setText(info.nickname);
        holder.hdButton.setTag(position);

        // A missing or empty avatar loads a fixed remote default image instead; both paths use the
        // default_head drawable as placeholder while loading.
        if (info.avatar!=null&&!info.avatar.isEmpty()){
            Glide.with(context).load(info.avatar).transform(new GlideCircleTransform(context))
                    .placeholder(ANEUtils.getResourceId(context.getPackageName(),"drawable","default_head"))
                    .into(holder.avatar);
        }else{
            Glide.with(context).load("https://static.example/images/default_face.png")
                    .placeholder(ANEUtils.getResourceId(context.getPackageName(),"drawable","default_head"))
                    .into(holder.avatar);
        }


        // The button starts visible only for supported platforms whose user is not yet
        // interactive. Anchor and cohost viewers also see it for admin rows that are not
        // interactive; every other viewer never sees it. Example: cohost viewer, row with
        // isSupportsInteract true gives GONE.
        if (info.isSupportedPlatform()) {
            holder.hdButton.setVisibility(info.isSupportsInteract ? View.GONE : View.VISIBLE);
            // 只有主播和助播可以看到互动按钮
            if (RoomUserInfo.getInstance().isAnchor() || RoomUserInfo.getInstance().isCohost()) {
                if (info.isAdmin && !info.isSupportsInteract) {
                    holder.hdButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.hdButton.setVisibility(View.GONE);
            }
        } else {
            holder.hdButton.setVisibility(View.GONE);
        }
        //直播间不允许网页端推流
        if (RoomUserInfo.getInstance().getTrtcWeb() == 0 && info.platform.equalsIgnoreCase("web")){
            holder.hdButton.setVisibility(View.GONE);
        }

        holder.raiseIcon.setVisibility(info.micRequested ? View.VISIBLE : View.GONE);

        //只有主播或助播可以设置讲者
        if (RoomUserInfo.getInstance().isCohost() || RoomUserInfo.getInstance().isAnchor()) {
            if (info.isMe && (!info.isAdmin || info.isSupportsInteract)) {
                holder.switchSpeakerLayout.setVisibility(View.GONE);
            } else {
                holder.switchSpeakerLayout.setVisibility(View.VISIBLE);
                if (info.isSupportsInteract) {
                    holder.switchSpeakerLayout.setVisibility(View.GONE);
                }
                if (info.supportsInteract) {
                    holder.speakerSwitch.setChecked(true);
                } else {
                    holder.speakerSwitch.setChecked(false);
                }
            }
        } else {
            holder.switchSpeakerLayout.setVisibility(View.GONE);
        }

        final ViewOnLineListHolder speakerHolder = holder;
        // The listener is replaced on each bind because it captures this position's info;
        // attaching it only at inflation would keep acting on the first user shown in the view.
        holder.speakerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch has already toggled when its click listener runs, so isChecked is the
                // requested new state, and every revert below sets !isChecked.
                boolean isChecked = speakerHolder.speakerSwitch.isChecked();
                XLog.e(TAG,"isChecked:"+isChecked);
                // When this user's uasid equals the room's active index, the toggle is undone with
                // a toast and no request is sent.
                if (info.uasid == RoomUserInfo.getInstance().getActiveIndex()) {
                    speakerHolder.speakerSwitch.setChecked(!isChecked);
                    ToastUtils.showShort("当前用户正在讲ppt,暂时无法修改其讲者权限");
                } else {
                    changeSpeaker(isChecked, info);
                }

            }

            //设置讲者/删除讲者
            public final void changeSpeaker(boolean isChecked, UserInfo data) {
                // Request form: live_id, speaker_uasid, is_speaker (1 sets the user as speaker, 0
                // removes), the stored access token and platform "android".
                HttpParams params = new HttpParams();
                params.put("live_id", RoomUserInfo.getInstance().getVideoId(), new boolean[0]);
                params.put("speaker_uasid", data.uasid, new boolean[0]);
                //1:设置讲者，0：删除讲者
                params.put("is_speaker", isChecked?1:0, new boolean[0]);
                params.put("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken(), new boolean[0]);
                params.put("platform","android",new boolean[0]);
                XLog.e(TAG,"params: speaker_uasid=" + data.uasid + ", is_speaker=" + (isChecked?1:0));
                OkGo.<String>post(ApiUrl.CHANGE_SPEAKER).tag(this)
                        .params(params)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                XLog.e(TAG,"CHANGE_SPEAKER onError:" + e);
                                ToastUtils.showShort("操作失败，请稍后再试");
                                // Any network error flips the switch back so it again shows the
                                // server-side state.
                                speakerHolder.speakerSwitch.setChecked(!isChecked);
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                XLog.e(TAG,"CHANGE_SPEAKER onSuccess:" + response + "|" + s);
                                JSONObject resultJson = JSON.parseObject(s);
                                // Only code 200 counts as success; any other code shows error_msg
                                // and flips the switch back.
                                if (resultJson.getIntValue("code") == 200) {
                                    ToastUtils.showShort((isChecked?"设为":"删除")+"讲者成功");
                                    // On success the steps run in order: the UserInfo flag, the
                                    // shared speaker-id set (skipped if null), the
                                    // msg_live_speaker_changed event, then push_speaker_sync so
                                    // other clients learn the role.
                                    data.setSupportsInteract(isChecked);
                                    Set<Integer> speakerIds = RoomUserInfo.getInstance().getSpeakerIds();
                                    if (speakerIds != null) {
                                        if (isChecked) {
                                            speakerIds.add(data.uasid);
                                        } else {
                                            speakerIds.remove(data.uasid);
                                        }
                                    }
                                    EventBus.getDefault().post(new EventBusEvent("msg_live_speaker_changed"));
                                    //发送信令
                                    JSONObject msgJson = new JSONObject();
                                    msgJson.put("type", "room");
                                    msgJson.put("room_id", RoomUserInfo.getInstance().getRoomId());
                                    msgJson.put("action", "push_speaker_sync");
                                    JSONObject optionJson = new JSONObject();
                                    optionJson.put("target", data.uasid);
                                    // The role sent is liveguest when the user is set as speaker
                                    // and guest when removed.
                                    optionJson.put("role", isChecked?"liveguest":"guest");
                                    msgJson.put("params", JSON.parseObject(optionJson.toJSONString()));
                                    TempClass.handleCommand("webscoketdata", msgJson.toJSONString());

                                }else{
                                    ToastUtils.showShort("操作失败:"+resultJson.getString("error_msg"));
                                    speakerHolder.speakerSwitch.setChecked(!isChecked);
                                }
                            }
                        });
            }
        })
        ;

        // Recording or viewMode 1 hides both controls, and because this runs after all the role
        // rules it overrides them.
        if (RoomUserInfo.getInstance().isRecording()
                || viewMode==1
        ) {
            holder.hdButton.setVisibility(View.GONE);
            holder.switchSpeakerLayout.setVisibility(View.GONE);
        }

        // Rows with isSupportsInteract true always end with the button hidden by the rules above,
        // so only the other rows need their label refreshed.
        if (!info.isSupportsInteract) {
            updateInviteButton(holder, info);
        }
        return convertView;
    }
    public int getViewMode() {
        return viewMode;
    }
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
    /**
     * State 1 gives the close style, state 2 the cancel style. Any other state gives the orange
     * "directly on the mic" label on the viewer's own admin row when that user is not yet
     * interactive, and the join style on every other row. Drawables and strings are looked up by
     * name at runtime under the app's package.
     */
    public final void updateInviteButton(ViewOnLineListHolder holder, UserInfo info) {
        if (info.interactState== 1) {
            holder.hdButton.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "bg_tk_invite"));
            holder.hdButton.setText(context.getString(ANEUtils.getResourceId(context.getPackageName(), "string", "invitationclose")));
        } else if (info.interactState==2) {
            holder.hdButton.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "bg_tk_cancel"));
            holder.hdButton.setText(context.getString(ANEUtils.getResourceId(context.getPackageName(), "string", "invitationcancel")));
        } else {
            if (info.isAdmin && !info.isSupportsInteract && info.isMe) {
                holder.hdButton.setText(R.string.directly_on_the_mic);
                holder.hdButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange));
            } else {
                holder.hdButton.setBackgroundResource(ANEUtils.getResourceId(context.getPackageName(), "drawable", "bg_tk_level"));
                holder.hdButton.setText(context.getString(ANEUtils.getResourceId(context.getPackageName(), "string", "invitationjoin")));
            }
        }
    }


    //View Holder
    public class ViewOnLineListHolder {
        public ImageView avatar;

        public ImageView raiseIcon;

        public TextView nickname;

        public TextView hdButton;

        public LinearLayout switchSpeakerLayout;

        public Switch speakerSwitch;

    }


}
