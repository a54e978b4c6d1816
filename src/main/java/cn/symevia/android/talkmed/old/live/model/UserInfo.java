/*
 * Describes one room participant. Its setters also update the RoomUserInfo singleton.
 * setInteracting(true) makes this object the interactUser. setHandUp adds or removes it in
 * interactUsers. setHandUp and setSpeaking mirror their value onto the singleton only when
 * interacting is already true, so setInteracting must come first.
 */
package cn.symevia.android.talkmed.old.live.model;

public class UserInfo {

    public String role;
    public int userId;
    public String nickname;
    //0.hand down 1.hand up
    public int handUp;
    public boolean interacting;
    public boolean speaking;

    public boolean videoOn,audioOn,screenSharing;

    /**
     * Returns true only for the exact strings ios, android, android_tv and ipad; the comparison is
     * case-sensitive.
     */
    public boolean isMobile(){
        return (device.equals("ios") || device.equals("android") || device.equals("android_tv") || device.equals("ipad"));
    }

    //device type, e.g. ios, android, android_tv, ipad
    public String device;

    /**
     * Passing false does not clear RoomUserInfo's interactUser.
     */
    public void setInteracting(boolean interacting){
        this.interacting = interacting;
        if (interacting){
            RoomUserInfo.getInstance().setInteractUser(this);
        }
    }

    public void setHandUp(int handUp) {
        this.handUp = handUp;
        if (this.interacting){
            RoomUserInfo.getInstance().setHandUp(handUp == 1);
        }
        // Only 0 removes the user; any other value, for example 2, registers it.
        if (handUp == 0){
            RoomUserInfo.getInstance().removeInteractUser(this.userId);
        }else{
            RoomUserInfo.getInstance().interactUsers.put(userId+ "_interact",this);
        }
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
        if (this.interacting){
            RoomUserInfo.getInstance().setSpeaking(speaking);
        }
    }
}
