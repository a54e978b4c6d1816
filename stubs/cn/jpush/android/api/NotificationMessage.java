// Stand-in for JPush's NotificationMessage (cn.jpush.android.api), not served here: a plain holder; no push service delivers one.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
