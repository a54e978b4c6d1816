/*
 * Turns each incoming socket text into a JSON object, filters error codes, then hands the object
 * to one SocketReceiveActionCallBack method chosen by its action field. Error handling runs first,
 * in fixed order: codes 301 and 403 open a dialog, and codes 401 and 404 show a toast. Other codes
 * of 400 and above show a toast and stop, apart from a few listed exceptions. Only messages that
 * get through these checks reach the action dispatch. setCallBack must be called before messages
 * arrive, because callbacks are invoked without a null check.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.socket;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.ane.alirtc.view.AliRtcLiveActivity;
import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class SocketReceiveAction implements AliRtcLiveActivity.SocketReceiverCallBack {
    public static final String TAG = "SocketReceiveAction";
    /**
     * Used both for the dialog and for the toasts, so it must be a context that can show a dialog.
     */
    public Context context;
    public SocketReceiveActionCallBack callBack ;

    public SocketReceiveAction( Context context) {

        this.context = context;
    }

    @Override
    public void onReceive(String value) {
        XLog.i(TAG,"value:"+value);
        JSONObject jsonValue = JSON.parseObject(value);
        // Input that parses to null is ignored.
        if(jsonValue==null) return;
        String action = jsonValue.getString("action");

        // The dialog has two buttons and the server message. Only the positive button calls
        // onConfirm. The return keeps these codes out of the action dispatch.
        if(jsonValue.getIntValue("code") == 301 || jsonValue.getIntValue("code") == 403 ){
            new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog_Alert_Self)
                    .setTitle("温馨提示")
                    .setMessage(jsonValue.getString("message"))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.onConfirm();
                    dialog.dismiss();
                }
            }).show();
            return;

        }



        // Codes 401 and 404 show a toast and stop. A message that contains the fixed phrase tested
        // here is dropped without a toast.
        if(jsonValue.getIntValue("code") == 401 || jsonValue.getIntValue("code") == 404 ) {
            if(jsonValue.getString("message").contains("定向用户不存在"))return;
            Toast.makeText(context, jsonValue.getString("message"), Toast.LENGTH_SHORT).show();
            return;

        }

        // This runs for any other code of 400 or above, unless the action is hold_mic with that
        // exact message, or the action is push_share_cancel. For example, code 500 with grab_mic
        // only shows a toast. Code 400 with push_share_cancel falls through to onPushShareCancel.
        // From this point on, action must be non-null.
        if(jsonValue.getIntValue("code") >= 400 && (!action.equalsIgnoreCase("hold_mic") || !jsonValue.getString("message").equals("用户已经持麦") ) && !action.equals("push_share_cancel")){
            // Every action except invite_mic stops after the toast.
            if(!action.equals("invite_mic")) {
                Toast.makeText(context, jsonValue.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }else {
                // invite_mic errors are handed to onInviteMic here and skip the action dispatch below
                Toast.makeText(context, jsonValue.getString("message"), Toast.LENGTH_SHORT).show();
                // onInviteMic runs here once for an invite_mic error.
                callBack.onInviteMic(jsonValue);
                return;

            }
        }

        // Actions are matched case-sensitively. An action with no match is ignored. Several
        // handlers serve two actions, such as grab_mic and grab_mic_cancel, and must read the
        // action field themselves to tell them apart.
        if(action.equals("join_room")) {
            callBack.onJoinRoom(jsonValue);
        }else if(action.equals("room_member_offline")) {
            callBack.onRoomMemberOffline(jsonValue);
        }else if(action.equals("grab_mic_members")) {
            callBack.onGrabMicMembers(jsonValue);
        }else if(action.equals("grab_mic") || action.equals("grab_mic_cancel")) {
            callBack.onGrabMic(jsonValue);
        }else if(action.equals("hold_mic_members") ) {
            callBack.onHoldMicMembers(jsonValue);
        } else if(action.equals("hold_mic") || action.equals("hold_mic_cancel")) {
            callBack.onHoldMic(jsonValue);
        } else if(action.equals("invite_mic_members")) {
            callBack.onInviteMicMembers(jsonValue);
        }else if(action.equals("invite_mic") || action.equals("invite_mic_cancel")) {
            callBack.onInviteMic(jsonValue);
        }else if(action.equals("push_layout_sync")||action.equals("pull_layout_sync")) {
            callBack.onLayoutSync(jsonValue);
        }else if(action.equals("pull_media_sync")||action.equals("push_media_sync")) {
            callBack.onMediaSync(jsonValue);
        }else if(action.equals("push_speaker_sync")) {
            callBack.onSpeakerSync(jsonValue);
        }else if(action.equals("pull_history_message")){
            // Logs the whole raw text of the history reply at error level before it is handed on.
            XLog.e("initHistoryMessage",value);
            callBack.onPullHistoryMessage(jsonValue);
        }else if(action.equals("push_message_text")){
            callBack.onPushMessageText(jsonValue);
        }else if( action.equals("send_to_room_member")) {//送至个人
            callBack.onSendToRoomMember(jsonValue);
        }else if( action.equals("send_to_all_room_member")) {//送至全体
            callBack.onSendToAllRoomMember(jsonValue);
        }else if(action.equals("push_live_status")){
            callBack.onPushLiveStatus(jsonValue);
        }else if(action.equals("hold_mic_recovery")){
            callBack.onHoldMicRecovery(jsonValue);
        }else if(action.equals("push_share_sync")) {
            callBack.onPushShareSync(jsonValue);
        }else if(action.equals("push_share_cancel")){
            callBack.onPushShareCancel(jsonValue);
        }else if(action.equals("pull_share_sync")){
            callBack.onPullShareSync(jsonValue);
        }


    }

    /**
     * Replaces any earlier callback; only the most recent one receives dispatched messages.
     */
    public void setCallBack(SocketReceiveActionCallBack callBack) {
        this.callBack = callBack;

    }
}
