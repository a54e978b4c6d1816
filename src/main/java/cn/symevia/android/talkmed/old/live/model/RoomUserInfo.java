/*
 * Process-wide singleton that holds the local user's state in a live room. updateRoomInfo parses
 * the user and room JSON into room flags, the user id and the host and moderator roles, and clears
 * handUp. UserInfo objects write back into it: they register themselves in interactUsers under
 * "<id>_interact" and mirror hand-up and speaking state onto it. getRoleLevel folds the role flags
 * into one rank. channelCount is static, so each updateRoomInfo call overwrites it for every
 * caller.
 */
package cn.symevia.android.talkmed.old.live.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RoomUserInfo {

    public static RoomUserInfo instance = new RoomUserInfo();

    public static RoomUserInfo getInstance(){
        return instance;
    }

    /**
     * Starts at 3 but is replaced on every updateRoomInfo call; fastjson's getIntValue gives 0
     * when "channels" is absent, so a room without that key sets it to 0.
     */
    public static int channelCount = 3;


    public JSONObject userInfoJson,roomInfoJson;
    public boolean parsed = false;

    public int zhuboId;

    public int getZhuboId() {
        return zhuboId;
    }

    /**
     * Stored as ints from the room JSON; the matching is* methods treat only the value 1 as true.
     */
    public int roomId,bypassLine,interactiveRecord,slideEnabled;

    public boolean isBypassLine() {
        return bypassLine == 1;
    }

    public boolean isInteractiveRecord() {
        return interactiveRecord == 1;
    }

    public int userId;

    /**
     * Counts entries by walking the key set, so the result equals interactUsers.size().
     */
    public int getInteractCount(){
        int count = 0;
        for (String key:interactUsers.keySet()){
            count += 1;
        }
        return count;
    }

    public boolean host = false;

    public boolean moderator = false;

    public boolean handUp = false;

    public boolean speaking = false;

    //interact user
    public UserInfo interactUser;

    public UserInfo getInteractUser() {
        return this.interactUser;
    }

    public boolean isSpeaking() {
        return this.speaking;
    }

    /**
     * The checks run in order, so the first match wins. Moderator plus hand-up without host gives
     * 5. Host plus hand-up gives 4, because host is tested before hand-up. A user with no flags
     * gives 1.
     */
    public int getRoleLevel(){
        if (moderator && host){
            return 6;
        }else if(moderator && handUp){
            return 5;
        }else if(host){
            return 4;
        }else if(moderator){
            return 3;
        }else if(handUp){
            return 2;
        }else {
            return 1;
        }
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSlideEnabled() {
        return slideEnabled == 1;
    }

    public JSONObject getUserInfoJson() {
        return userInfoJson;
    }

    public boolean isModerator() {
        return moderator;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isHandUp() {
        return handUp;
    }

    /**
     * Replaces both stored JSON objects and sets parsed to false; nothing in this method sets it
     * back to true.
     */
    public void updateRoomInfo(JSONObject userInfo,JSONObject roomInfo) {
        this.userInfoJson = userInfo;
        this.roomInfoJson = roomInfo;
        this.parsed = false;

        //room info
        if (roomInfoJson.getJSONObject("video") != null){
            roomId = roomInfoJson.getJSONObject("video").getIntValue("room_id");
            bypassLine = roomInfoJson.getJSONObject("video").getIntValue("bypassline");
            interactiveRecord = roomInfoJson.getJSONObject("video").getIntValue("interaclive_record");
            slideEnabled = roomInfoJson.getJSONObject("video").getIntValue("slide");
            channelCount = roomInfoJson.getJSONObject("video").getIntValue("channels");
        }else {
            roomId = roomInfoJson.getIntValue("room_id");
            bypassLine = roomInfoJson.getIntValue("bypassline");
            interactiveRecord = roomInfoJson.getIntValue("interaclive_record");
            slideEnabled = roomInfoJson.getIntValue("slide");
            channelCount = roomInfoJson.getIntValue("channels");
        }

        //user info
        this.userId = this.userInfoJson.getIntValue("id");
        // Role flags are cleared before they are re-derived so that state from an earlier room
        // does not carry over. handUp is cleared as well, without touching interactUser.
        this.moderator = false;
        this.host = false;
        this.handUp = false;

        //host
        if(roomInfoJson.getJSONArray("zhubo") != null && roomInfoJson.getJSONArray("zhubo").size() > 0){
            JSONObject zhuBoJson = roomInfoJson.getJSONArray("zhubo").getJSONObject(0);
            this.host = zhuBoJson.getIntValue("id") == this.userId;
            this.zhuboId = roomInfoJson.getJSONArray("zhubo").getJSONObject(0).getIntValue("id");
            String mmid = this.zhuboId + "";
        }

        //zhuchiren list
        JSONArray zhuChiRenArray = roomInfoJson.getJSONArray("zhuchiren");
        // Without a zhuchiren array the method ends here, leaving moderator false.
        if(zhuChiRenArray == null){
            return;
        }
        for (int i = 0; i < zhuChiRenArray.size(); i++) {
            JSONObject zhuChiRenJson = zhuChiRenArray.getJSONObject(i);
            // Stops at the first entry whose id matches the local user.
            if (zhuChiRenJson.getInteger("id") == this.userId){
                this.moderator = true;
                break;
            }
        }

    }

    /**
     * Keyed as userId + "_interact" and filled by UserInfo.setHandUp, so a user appears at most
     * once.
     */
    public Map<String,UserInfo> interactUsers = new HashMap<>();

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public void removeInteractUser(int userId){
        if (interactUsers.get(userId+"_interact") != null){
            interactUsers.remove(userId+"_interact");
        }
    }

    /**
     * Also copies the flag onto the current interactUser as 1 or 0, keeping its int form in step
     * with this boolean.
     */
    public void setHandUp(boolean handup){
        this.handUp = handup;
        if (this.interactUser != null){
            this.interactUser.handUp = handup?1:0;
        }
    }

    public void setInteractUser(UserInfo interactUser) {
        this.interactUser = interactUser;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }
}
