/*
 * Holds the app menu list in one process-wide instance; setMenuConfig stores the given list
 * reference, getMenuConfig returns it, and it is null until first set.
 */
package cn.symevia.android.talkmed.util;

import cn.symevia.android.talkmed.http.api.AppMenuApi;

import java.util.List;

public enum MenuUtil {
    INSTANCE;

    public List<AppMenuApi.Bean> menus;

    public List<AppMenuApi.Bean> getMenuConfig() {
        return menus;
    }

    public void setMenuConfig(List<AppMenuApi.Bean> list) {
        menus = list;
    }
}
