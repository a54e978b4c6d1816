/*
 * Holds one room member's profile and interaction flags. Three setters also update the shared
 * RoomUserInfo instance. setMe registers this object as the current user. setInteractState keeps
 * the instance's interactUsers map in step, and for the current user its micInteract flag too.
 * setMicRequested mirrors into the instance's video flag for the current user. The ten-argument
 * constructor assigns fields directly and skips all these side effects, and setMe should run
 * before the other two so that isMe already holds when they check it.
 */
package cn.symevia.android.talkmed.old.ane.qcloud.model;

/**
 * @描述: 单个用户信息
 */

public class UserInfo {
    public int uasid;

    public String avatar;
    public String nickname;
    public String platform;
    public boolean isAdmin;
    public boolean isOnline;

    public boolean isAnchor;
    public boolean isMe;

    public String micName;
    public String camName;

    /*
      0：未申请接麦
     */
    public int interactState;

    /*
     0：手动关闭视频   1：主动打开申请视频
     */
    public boolean micRequested;

    /*
    0：不支持互动
     */
    public boolean supportsInteract;

    public String getCamName() {
        return camName;
    }

    public String getMicName() {
        return micName;
    }

    /**
     * Reads supportsInteract, not the separately declared isSupportsInteract field that shares
     * this method's name.
     */
    public boolean isSupportsInteract() {
        return supportsInteract;
    }

    /**
     * platform must be non-null, because equals is called on it. "web" passes only when
     * supportsInteract is true, while "android" passes whatever that flag holds.
     */
    public boolean isSupportedPlatform() {
        if (platform.equals("web") && supportsInteract) {
            return true;
        }
        return platform.equals("ios") || platform.equals("android") || platform.equals("android_tv")
                || platform.equals("ipad") || platform.equals("windows") || platform.equals("osx") || platform.equals("wechat_small");
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }

    public void setMicName(String micName) {
        this.micName = micName;
    }

    public void setSupportsInteract(boolean supportsInteract) {
        this.supportsInteract = supportsInteract;
    }

    public void setMe(final boolean me) {
        isMe = me;
        if (isMe) {
            RoomUserInfo.getInstance().setCurrentUser(this);
        }
    }

    /**
     * For the current user, state 1 sets micInteract true, and state 2 sets it false, since only 1
     * is compared.
     */
    public void setInteractState(int interactState) {
        this.interactState = interactState;
        if (isMe) {
            RoomUserInfo.getInstance().setMicInteract(interactState == 1);
        }
        // 0 removes this user's entry; any other value stores it under uasid plus "_interact",
        // replacing any earlier entry for the same uasid.
        if (interactState == 0) {
            RoomUserInfo.getInstance().removeInteractUser(uasid);
        } else {
            RoomUserInfo.getInstance().interactUsers.put(uasid + "_interact", this);
        }
    }

    /**
     * Only the current user's request reaches the room instance's video flag.
     */
    public void setMicRequested(boolean micRequested) {
        this.micRequested = micRequested;
        if (isMe) {
            RoomUserInfo.getInstance().setVideoEnabled(micRequested);
        }
    }


    public UserInfo() {
    }

    /**
     * Assigns fields directly, so RoomUserInfo is not updated until setMe or the other setters
     * run.
     */
    public UserInfo(int uasid, String avatar, String nickname, String platform, boolean is_admin, boolean is_online, boolean isanchor, boolean isme, int isinteract, boolean isqrabmic) {


        this.uasid = uasid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.platform = platform;
        this.isAdmin = is_admin;
        this.isOnline = is_online;
        this.isAnchor = isanchor;
        this.isMe = isme;
        this.interactState = isinteract;
        this.micRequested = isqrabmic;
    }


    @Override
    public String toString() {
        // The labels use the older names, for example isinteract for interactState and isqrabmic
        // for micRequested.
        return "UserInfo{" +
                "uasid=" + uasid +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", platform='" + platform + '\'' +
                ", is_admin=" + isAdmin +
                ", is_online=" + isOnline +
                ", isanchor=" + isAnchor +
                ", is_me=" + isMe +
                ", mic_name='" + micName + '\'' +
                ", cam_name='" + camName + '\'' +
                ", isinteract=" + interactState +
                ", isqrabmic=" + micRequested +
                '}';
    }

    /** 1: a speaker of the room (may be invited to the mic). */
    public int userType;
    /** Invited on stage as a guest during the live. */
    public boolean liveGuest;
    /** Not shown in the member list. */
    public boolean hidden;
    /**
     * Already interacting: the online list then hides the row's 讲者 switch and 邀请互动. Its own
     * field, apart from supportsInteract (the speaker flag that checks the switch).
     */
    public boolean isSupportsInteract;

    /**
     * A plain assignment; unlike the interact setters, it does not update RoomUserInfo.
     */
    public void setLiveGuest(boolean liveGuest) {
        this.liveGuest = liveGuest;
    }
}
