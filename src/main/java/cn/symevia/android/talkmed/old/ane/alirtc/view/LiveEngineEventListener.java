/*
 * Receives AliRtcEngine callbacks for AliRtcLiveActivity and turns them into activity calls.
 * Connection loss and recovery go to the activity's reconnect handling. Join results, errors and
 * network quality are handed to small Runnable tasks posted with runOnUiThread. Role changes
 * either start member publishing or send an invite_mic_cancel room command through TempClass.
 * speakerId is shared state: each quality callback overwrites it before the update task copies it.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.view;

import android.text.TextUtils;

import cn.symevia.android.talkmed.old.ane.qcloud.TempClass;
import cn.symevia.android.talkmed.old.ane.qcloud.model.RoomUserInfo;
import com.blankj.utilcode.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;

/**
 * Engine event callbacks. Callbacks that touch views are posted with runOnUiThread.
 */
class LiveEngineEventListener
  extends AliRtcEngineEventListener
{

  /**
   * Last speaker id seen by onNetworkQualityChanged, with an empty id replaced by the local user
   * id. NetworkQualityUpdateTask copies this value in its constructor.
   */
  public String speakerId;
  public final AliRtcLiveActivity activity;

  public LiveEngineEventListener(AliRtcLiveActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Shows the reconnect dialog on a schedule.
   */
  @Override
  public void onConnectionLost()
  {
    super.onConnectionLost();
    activity.scheduleReconnectDialog();
  }
  
  /**
   * Clears the reconnect state.
   */
  @Override
  public void onConnectionRecovery()
  {
    super.onConnectionRecovery();
    activity.resetReconnectState();
  }
  
  @Override
  public void onJoinChannelResult(int code)
  {
    new StringBuilder().append("onJoinChannelResult").append(code);
    activity.runOnUiThread(new JoinChannelResultTask(this, code));
  }
  
  @Override
  public void onLiveStreamingSignalingResult(int result)
  {
    super.onLiveStreamingSignalingResult(result);
    new StringBuilder().append("result").append(result);
    if (result == 0) {
      activity.ensureLocalPreview(true);
    } else {
      ToastUtils.showLong("拉流失败");
    }
  }
  
  @Override
  public void onNetworkQualityChanged(String speakerId, AliRtcEngine.AliRtcNetworkQuality localQuality, AliRtcEngine.AliRtcNetworkQuality remoteQuality)
  {
    // An empty speaker id stands for the local user, so it falls back to the user id from the auth
    // info.
    this.speakerId = speakerId;
    if (TextUtils.isEmpty(speakerId)) {
      this.speakerId = activity.authInfo.data.userid;
    }
    // The task is built here, on the callback thread, so it captures speakerId before a later
    // callback can overwrite the field.
    activity.runOnUiThread(new NetworkQualityUpdateTask(this, remoteQuality));
  }
  
  @Override
  public void onNetworkQualityProbeTest(AliRtcEngine.AliRtcNetworkQuality quality)
  {
    super.onNetworkQualityProbeTest(quality);
  }
  
  @Override
  public void onOccurError(int code)
  {
    // Every engine error, whatever its code, posts the blocking connection-lost dialog.
    activity.runOnUiThread(new ConnectionLostDialogTask(this, code));
  }
  
  @Override
  public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole)
  {
    super.onUpdateRoleNotify(oldRole, newRole);

    // Publishing starts only if this client is interactive and the default state is 1.
    if (newRole == AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive) {

      if (activity.clientIsInteractive && activity.getDefaultState() == 1)
      {
        activity.startMemberPublish(activity.interactionRequested);
      }
    }
    else {

      // On any role other than interactive, sends a room command cancelling the mic invite for the
      // from user.
      JSONObject json = new JSONObject();
      json.put("type", "room");
      json.put("room_id", Integer.valueOf(RoomUserInfo.getInstance().getRoomId()));
      JSONObject params = new JSONObject();
      json.put("action", "invite_mic_cancel");
      // The finished command has type room, room_id taken from the RoomUserInfo singleton, action
      // invite_mic_cancel, and params.target set to the activity's fromUserId.
      params.put("target", Integer.valueOf(activity.fromUserId));


      // The params are added as a parsed copy of the serialized params object.
      json.put("params", JSON.parseObject(params.toJSONString()));

      TempClass.handleCommand("webscoketdata", json.toJSONString());
    }
  }
}
