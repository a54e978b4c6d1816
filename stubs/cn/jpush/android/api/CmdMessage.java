// Stand-in for JPush's CmdMessage (cn.jpush.android.api), not served here: a plain holder; no push service delivers one.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public Bundle extra;
}
