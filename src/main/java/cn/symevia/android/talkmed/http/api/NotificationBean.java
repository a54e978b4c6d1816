package cn.symevia.android.talkmed.http.api;

/**
 * Extras of a JPush notification: the action to run when the notification is opened.
 */
public class NotificationBean {
    /**
     * Null when the extras carry no action.
     */
    private BaseAction action;

    public BaseAction getAction() {
        return action;
    }

    public void setAction(BaseAction action) {
        this.action = action;
    }
}
