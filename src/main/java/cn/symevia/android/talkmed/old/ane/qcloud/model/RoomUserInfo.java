/*
 * Keeps the live-room state and the logged-in user's roles in one shared instance reached through
 * getInstance. initUserInfo reads the user JSON and the room's media JSON, taking video settings
 * from a nested video object or from the top level. It then derives anchor, cohost and speaking by
 * comparing ids with selfId, and resets focus and the user list. UserInfo setters write back into
 * this instance, so currentUser, micInteract, isVideoEnabled and interactUsers follow them. The
 * role queries combine these flags, while the scene and file-list checks re-read mediaInfo and
 * roomTitle on each call.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

import cn.symevia.android.talkmed.old.utils.XLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * @描述: 当前直播间信息
 */

public class RoomUserInfo {

    /**
     * initUserInfo resets this to false on each room entry.
     */
    public boolean initialized = false;

    public int roomId;
    /**
     * Id of the first entry in mediaInfo's zhubo array. initUserInfo does not reset it, so it
     * keeps the previous room's value when that array is missing or empty.
     */
    public int zhuboId;

    public boolean isCohost() {
        return cohost;
    }

    public boolean cohost;
    public boolean anchor;
    public boolean micInteract;
    public boolean speaking;
    public int focusId;//直播间 当前焦点id
    public int focusType;//直播间 当前焦点类型
    public String watermarkUrl;
    public boolean isPushing; //是否已开始推流
    public boolean isRecording; //是否正在录制直播
    public String shareUrl;

    public JSONObject userJson;
    public JSONObject mediaInfo;
    public JSONObject zhubo;   //主播信息

    public int bypassLine;//多级旁路
    public int interactiveRecord;//录制
    public int slide;

    public int getZhuboId() {
        return zhuboId;
    }

    public JSONObject getUserJson() {
        return userJson;
    }

    public JSONObject getZhubo() {
        return zhubo;
    }

    /**
     * Only the value 1 counts as on; 0, 2 or any other number reads as off. isInteractiveRecord
     * and isSlide below follow the same rule.
     */
    public boolean isBypassLine() {
        return bypassLine == 1;
    }

    public boolean isInteractiveRecord() {
        return interactiveRecord == 1;
    }

    public boolean isSlide() {
        return slide == 1;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }


    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    // 视频信息
    public String videoId;
    public String roomTitle;
    /**
     * Static, so it is shared across instances. initUserInfo overwrites it with the room's
     * channels value, and a missing channels key yields 0 from getIntValue.
     */
    public static int channelsDefault = 3;

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getRoomId() {
        return roomId;
    }


    //聊天禁言开关 0 可发言 1 全员禁言
    public int speakLimit;

    public int getSpeakLimit() {

        return speakLimit;
    }

    public void setSpeakLimit(final int speakLimit) {
        this.speakLimit = speakLimit;
    }


    //直播间开启旁路/等级 通道数量
    public int channels = 9;

    public int getChannels() {
        return channels;
    }


    /**
     * initUserInfo replaces this with a new empty list, so references to the old list stop
     * tracking this field.
     */
    public ArrayList<UserInfo> userList = new ArrayList<UserInfo>();
    /**
     * setMicUsers swaps in the caller's list reference instead of copying entries.
     */
    public ArrayList<UserInfo> micUsers = new ArrayList<UserInfo>();
    /**
     * Keyed by uasid plus "_interact"; for example, user 42 sits under "42_interact".
     * UserInfo.setInteractState adds and removes entries, and getInteractCount counts them.
     */
    public Map<String, UserInfo> interactUsers = new HashMap<>();


    public int selfId;
    /**
     * Created eagerly when the class loads; getInstance returns it, and UserInfo reaches room
     * state only through it.
     */
    public static RoomUserInfo instance = new RoomUserInfo();

    /**
     * Holds each uasid from the speak array, with duplicates collapsing. initUserInfo clears
     * whichever set is current, including one installed by setSpeakerIds.
     */
    public Set<Integer> speakerIds = new HashSet<>();
    public boolean isScreenSharing = false;

    public static RoomUserInfo getInstance() {
        return instance;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    public UserInfo currentUser;


    /**
     * 进入直播间初始化
     *
     * @param userjson
     * @param mediaJson
     */
    public void initUserInfo(JSONObject userjson, JSONObject mediaJson) {

        // mediaJson and userjson must be non-null, since later lines call methods on both without
        // checks.
        this.userJson = userjson;
        this.mediaInfo = mediaJson;

        initialized = false;

        // One shape of mediaInfo nests room settings under video, the other keeps them at the top
        // level. Only the nested shape supplies videoId, so the flat branch leaves videoId at its
        // previous value.
        JSONObject videoJson = mediaInfo.getJSONObject("video");
        if (videoJson != null) {
            roomId = mediaInfo.getJSONObject("video").getIntValue("room_id");
            bypassLine = mediaInfo.getJSONObject("video").getIntValue("bypassline");// 是否开启多级旁路
            interactiveRecord = mediaInfo.getJSONObject("video").getIntValue("interaclive_record");//是否开启互动录制
            slide = mediaInfo.getJSONObject("video").getIntValue("slide");
            channels = mediaInfo.getJSONObject("video").getIntValue("channels");//直播间旁路/等级 通道数量
            // Keeps the static default in step with this room's channel count.
            channelsDefault = mediaInfo.getJSONObject("video").getIntValue("channels");//直播间旁路/等级 通道数量
            useWatermark = mediaInfo.getJSONObject("video").getIntValue("is_use_watermark");//是否开启水印
            watermarkUrl = mediaInfo.getJSONObject("video").getString("watermark_url");// 水印地址
            videoId = videoJson.getString("id");
        } else {
            roomId = mediaInfo.getIntValue("room_id");
            bypassLine = mediaInfo.getIntValue("bypassline");// 是否开启多级旁路
            interactiveRecord = mediaInfo.getIntValue("interaclive_record");//是否开启互动录制
            slide = mediaInfo.getIntValue("slide");
            channels = mediaInfo.getIntValue("channels");//直播间旁路/等级 通道数量
            channelsDefault = mediaInfo.getIntValue("channels");
            useWatermark = mediaInfo.getIntValue("is_use_watermark");//是否开启水印
            watermarkUrl = mediaInfo.getString("watermark_url");// 水印地址
        }

        // setupview is optional; when it is absent, layoutMode, allowLayoutMode and trtcWeb keep
        // their previous values.
        JSONObject setupviewJson = mediaInfo.getJSONObject("setupview");

        if (setupviewJson != null) {
            layoutMode = setupviewJson.getIntValue("layout_mode");
            allowLayoutMode = setupviewJson.getIntValue("allow_layout_mode");
            trtcWeb = setupviewJson.getIntValue("is_trtc_web");


            XLog.e("initUserInfo", "mediaInfo:" + mediaInfo);
            XLog.e("initUserInfo", "layoutMode:" + layoutMode);


        }

        // selfId must be set before the role checks below, since each of them compares ids against
        // it.
        selfId = userJson.getIntValue("id");
        // Clears role and device flags so a previous room's state does not carry over; flags such
        // as isVideoEnabled, isPushing and handRaised are left as they were.
        cohost = false;
        anchor = false;
        micInteract = false;
        speaking = false;
        isMuted = false;
        isCameraEnabled = false;
        isScreenSharing = false;


        //主播
        if (mediaInfo.getJSONArray("zhubo") != null && mediaInfo.getJSONArray("zhubo").size() > 0) {
            // Only the first zhubo entry counts. For example, with selfId 7 and a first entry
            // whose id is 7, anchor becomes true.
            zhubo = mediaInfo.getJSONArray("zhubo").getJSONObject(0);
            anchor = zhubo.getIntValue("id") == selfId;
            zhuboId = zhubo.getIntValue("id");
        }

        //助教
        JSONArray zhuchiren = mediaInfo.getJSONArray("zhuchiren");
        if (zhuchiren != null) {
            for (int i = 0; i < zhuchiren.size(); i++) {
                // Each entry needs an id here: getInteger returns an Integer that is unboxed for
                // the comparison with selfId.
                if (zhuchiren.getJSONObject(i).getInteger("id") == selfId) {
                    cohost = true;
                    break;
                }
            }
        }

        //讲话人
        JSONArray jsonArray = mediaInfo.getJSONArray("speak");
        // Cleared before refilling so that speakers from the previous room drop out.
        speakerIds.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject speaker = jsonArray.getJSONObject(i);
                speakerIds.add(speaker.getIntValue("uasid"));

                if (speaker.getIntValue("uasid") == selfId) {
                    speaking = true;
                }
            }
        }


        // 重置焦点状态与用户列表
        focusId = 0;
        focusType = 0;
        activeIndex = -1;

        // Always a new empty list.
        userList = new ArrayList<>();
    }


    /**
     * Checks run in order, so combined roles win. cohost with anchor gives 6 before the
     * anchor-only 4 is reached; cohost with micInteract gives 5; a user with no flags gets 1. The
     * speaking flag never changes the result.
     */
    public int getRole() {
        // 区分为主持人、主讲人、参与者
        if (cohost && anchor) {
            return 6;
        } else if (cohost && micInteract) {
            return 5;
        } else if (anchor) {
            return 4;
        } else if (cohost) {
            return 3;
        } else if (micInteract) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getFocusType() {
        return focusType;
    }

    public int getFocusId() {
        return focusId;
    }

    /**
     * 判断焦点人 是否 当前用户（主播或讲话人）
     *
     * @return
     */
    public boolean isSelfFocused() {
        // && binds tighter than ||, so this is true when focusId equals selfId and self is either
        // anchor or speaking. For example, with selfId 7, focusId 7 and speaking true, it returns
        // true; with the same ids and neither flag set, it returns false.
        return anchor && focusId == selfId ||
                speaking && focusId == selfId;
    }

    /**
     * 判断 当前登录用户 是否 主播
     *
     * @return
     */
    public boolean isAnchor() {
        return anchor;
    }

    /**
     * 判断 当前登录用户 是否 讲话人
     *
     * @return
     */
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * 判断 当前登录用户 是否与麦上
     *
     * @return
     */
    public boolean isMicInteract() {
        return micInteract;
    }


    public Set<Integer> getSpeakerIds() {
        return speakerIds;
    }

    public ArrayList<UserInfo> getMicUsers() {
        return micUsers;
    }

    public int getSelfId() {
        return selfId;
    }

    /**
     * Besides initUserInfo's reset, this is the only method here that writes focusType.
     */
    public void setFocus(int focusId, int focusType) {
        this.focusId = focusId;
        this.focusType = focusType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    //===================================================================================================================

    //TRTC 相关
    public int useWatermark;

    public int getUseWatermark() {
        return useWatermark;
    }

    public void setUseWatermark(int useWatermark) {
        this.useWatermark = useWatermark;
    }

    public boolean getIsMuted() {
        return isMuted;
    }

    /**
     * isMicDisabled and setMicDisabled read and write this same flag.
     */
    public boolean isMuted = false;//开启或关闭麦克风

    public boolean getIsCameraEnabled() {
        return isCameraEnabled;
    }

    public boolean isCameraEnabled = false;//暂停启动摄像头

    public boolean getIsVideoEnabled() {
        return isVideoEnabled;
    }

    /**
     * UserInfo.setMicRequested writes this for the current user.
     */
    public boolean isVideoEnabled = false;//是否开启视频采集，申请上麦后获得权限

    public boolean getIsAudioEnabled() {
        return isAudioEnabled;
    }

    public boolean isAudioEnabled = false;//是否开启音频采集，申请上麦后获得权限

    public void setVideoEnabled(boolean videoEnabled) {
        this.isVideoEnabled = videoEnabled;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.isAudioEnabled = audioEnabled;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPushing() {
        return isPushing;
    }

    public boolean getIsScreenSharing() {
        return isScreenSharing;
    }

    public void setScreenSharing(boolean screenSharing) {
        this.isScreenSharing = screenSharing;
    }


    //直播间开启旁路/等级 通道数量1 视频流布局 2
    public int allowLayoutMode;
    public int layoutMode;
    public int trtcWeb;
    /**
     * -1 means no active index; initUserInfo restores that value.
     */
    public int activeIndex = -1;

    public int getAllowLayoutMode() {
        return allowLayoutMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getTrtcWeb() {
        return trtcWeb;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setAllowLayoutMode(int allowLayoutMode) {
        this.allowLayoutMode = allowLayoutMode;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }


    /**
     * 可连麦人员列表
     *
     * @param userList
     */
    public void setMicUsers(ArrayList<UserInfo> userList) {
        micUsers = userList;
    }


    public void setCameraEnabled(final boolean cameraEnabled) {
        this.isCameraEnabled = cameraEnabled;
    }

    public void setPushing(final boolean pushing) {
        this.isPushing = pushing;
    }

    public void setMuted(final boolean muted) {
        this.isMuted = muted;
    }

    public void setRecording(final boolean recording) {
        this.isRecording = recording;
    }

    public void setRoomTitle(final String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setSpeakerIds(final Set<Integer> speakerIds) {
        this.speakerIds = speakerIds;
    }

    public void setSpeaking(final boolean speaking) {
        this.speaking = speaking;
    }

    public void setLayoutMode(final int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setTrtcWeb(final int trtcWeb) {
        this.trtcWeb = trtcWeb;
    }

    /**
     * 互动人 设置 互动状态
     *
     * @param type 互动状态  0未互动 1准备互动 2互动中
     */
    public void setInteractState(int type) {
        this.interactState = type;
    }

    /**
     * Writes currentUser.interactState directly instead of calling UserInfo.setInteractState,
     * which itself calls back here for the current user. This path therefore does not loop and
     * does not touch interactUsers.
     */
    public void setMicInteract(boolean micInteract) {
        this.micInteract = micInteract;
        UserInfo currentUser = this.currentUser;
        if (currentUser != null)
            currentUser.interactState = micInteract ? 1 : 0;
    }

    /**
     * Builds the key the same way UserInfo.setInteractState does when it adds an entry.
     */
    public void removeInteractUser(int uasid) {
        if (interactUsers.get(uasid + "_interact") != null) {
            interactUsers.remove(uasid + "_interact");
        }
    }

    /**
     * 获取互动状态
     *
     * @return 互动状态  0未互动 1准备互动 2互动中
     */
    public int getInteractState() {
        return interactState;
    }

    /**
     * Counts one per key, which gives the same number as interactUsers.size().
     */
    public int getInteractCount() {
        int interactCount = 0;
        for (String key : interactUsers.keySet()) {
            interactCount++;
        }
        return interactCount;
    }

    public int interactState;//互动状态

    public void setCurrentUser(final UserInfo remoteinfo) {
        currentUser = remoteinfo;
    }



    /* ---- roles and states as the room screens ask for them ---- */

    public boolean roomEntered;
    public boolean cameraDisabled;
    public boolean handRaised;
    /**
     * 0 means no one is sharing the screen.
     */
    public int screenShareUid;
    public int pptSpeakId;
    public int pptFolderId;

    /** The anchor (主播) hosts the room. */
    public boolean isHost() {
        return anchor;
    }

    /** Cohost (助教/主持人). */
    public boolean isAdmin() {
        return cohost;
    }

    public boolean isAssistant() {
        return cohost;
    }

    public boolean isManager() {
        return anchor || cohost;
    }

    public boolean isSpeaker() {
        return speaking;
    }

    public boolean isOnMic() {
        return micInteract;
    }

    public boolean isOnStage() {
        return speaking || micInteract;
    }

    public int getCurrentUserId() {
        return selfId;
    }

    public JSONObject getSelfInfo() {
        return userJson;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public boolean isMicDisabled() {
        return isMuted;
    }

    public void setMicDisabled(boolean disabled) {
        isMuted = disabled;
    }

    public boolean isCameraDisabled() {
        return cameraDisabled;
    }

    public void setCameraDisabled(boolean disabled) {
        cameraDisabled = disabled;
    }

    public boolean isVideoEnabled() {
        return isVideoEnabled;
    }

    public boolean isHandRaised() {
        return handRaised;
    }

    public void setHandRaised(boolean raised) {
        handRaised = raised;
    }

    public boolean isScreenSharing() {
        return isScreenSharing;
    }

    /** Some other member shares the screen (0: nobody). */
    public boolean isOtherScreenSharing() {
        // For example, with selfId 7: a uid of 0 gives false, 7 gives false (self), and 9 gives
        // true.
        return screenShareUid != 0 && screenShareUid != selfId;
    }

    public boolean hasScreenShare() {
        return isScreenSharing || isOtherScreenSharing();
    }

    /** Self is sharing the screen while the live runs. */
    public boolean isUnderLive() {
        return isScreenSharing;
    }

    /** The member who presents (the focus); -1 for nobody. */
    public void setPresenterId(int id) {
        // Writes the same field as setFocusId and leaves focusType unchanged.
        focusId = id;
    }

    public void setFocusId(int id) {
        focusId = id;
    }

    public void setLayoutType(int mode) {
        setLayoutMode(mode);
    }

    public int getLayoutModeFlag() {
        return layoutMode;
    }

    /** Who presents which PPT folder. */
    public void setFolderSpeak(int speakId, int folderId) {
        pptSpeakId = speakId;
        pptFolderId = folderId;
    }

    public int getFolderId() {
        return pptFolderId;
    }

    public int getPptFolderId() {
        return pptFolderId;
    }

    public int getPptSpeakId() {
        return pptSpeakId;
    }

    public int getSpeakId() {
        return pptSpeakId;
    }

    /**
     * Re-reads trtc_scene on every call. It returns 1 when mediaInfo or setupview is null, and 0
     * when setupview lacks the key.
     */
    private int scene() {
        JSONObject setup = mediaInfo == null ? null : mediaInfo.getJSONObject("setupview");
        return setup == null ? 1 : setup.getIntValue("trtc_scene");
    }

    /** Room setting trtc_scene 2: a meeting where every member may talk. */
    public boolean isMeetingMode() {
        // isInteractiveMode is the exact opposite, so values such as 0, 1 or 3 all count as
        // interactive.
        return scene() == 2;
    }

    /** Live with interaction: only those on the mic talk. */
    public boolean isInteractiveMode() {
        return scene() != 2;
    }

    /** The room has files to present (the file list LiveOpenUtil keeps as the room title). */
    public boolean hasFileList() {
        // roomTitle is expected to hold JSON array text. "[]" gives false, a one-element array
        // gives true, and text that fails to parse gives false through the catch.
        if (roomTitle == null) return false;
        try {
            JSONArray files = JSONArray.parseArray(roomTitle);
            return files != null && !files.isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean isPptEnabled() {
        return hasFileList();
    }

    /** The host always gets the PPT button. */
    public boolean isPptButtonForced() {
        return anchor;
    }

    public boolean shouldShowPptButton() {
        // Needs a role (anchor, cohost or speaking) plus a nonempty file list; isPptButtonForced
        // plays no part in this check.
        return (anchor || cohost || speaking) && hasFileList();
    }

    /** Files are being presented (PPT mode). */
    public boolean isPresentingFiles() {
        // Reads the same flag as isPushing.
        return isPushing;
    }
}
