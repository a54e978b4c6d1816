// Stand-in for the Umeng share SDK's Config (com.umeng.socialize), not served here: only records the setting; nothing is shared.
package com.umeng.socialize;

public class Config {
    private static boolean miniPreView;

    public static void setMiniPreView() { miniPreView = true; }
}
