package cn.symevia.android.talkmed.old.model.event;

/**
 * Posted by the WeChat entry activity after the H5 "get WeChat user info" flow: whether it worked,
 * and the user-info JSON it fetched (empty on failure).
 */
public class WeChatGetUserInfoEvent {
    /**
     * Both fields are final, so an event cannot change after it is posted.
     */
    private final boolean statuOk;
    /**
     * On failure args is empty rather than null.
     */
    private final String args;

    public WeChatGetUserInfoEvent(boolean statuOk, String args) {
        this.statuOk = statuOk;
        this.args = args;
    }

    public boolean isStatuOk() {
        return statuOk;
    }

    public String getArgs() {
        return args;
    }
}
