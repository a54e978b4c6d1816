// Stand-in for JPush's CustomMessage (cn.jpush.android.api), not served here: a plain holder; no push service delivers one.
package cn.jpush.android.api;

public class CustomMessage {
}
