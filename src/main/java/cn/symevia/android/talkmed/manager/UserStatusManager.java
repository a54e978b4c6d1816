/*
 * Holds one set of session values shared by every screen, as an enum singleton, so each caller of
 * INSTANCE sees the same fields. Only login status is persisted. setLoginStatus writes the
 * constant's name under "login_status" in the store returned by UserInfoManager.getMmkv(), and
 * isLogged reads it back through getLoginStatus, so it outlives the process. All other fields live
 * only in memory and start from their defaults each time the process starts.
 */
package cn.symevia.android.talkmed.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.symevia.android.talkmed.http.api.DepartmentUserApi;

/**
 * Session state shared by the screens: login status (kept in the user store), the playing
 * course/chapter, picture-in-picture, message dot and home tab flags.
 */
public enum UserStatusManager {
    INSTANCE;

    public enum LoginStatus {
        NO_LOGIN, LOGGED, LOGIN_EXPIRED
    }

    /**
     * -1 means no course is current; the other int fields start at 0.
     */
    private int curCourseId = -1;
    private int chapterId;
    private int curPlayPositon;
    private boolean pip;
    private boolean newMessage;
    private boolean downloadTalkMED;
    private int course_page_index;
    private int gray_mode;
    private long gray_mode_expired;
    private List<DepartmentUserApi.Bean> departmentUserlist = new ArrayList<>();

    public void setLoginStatus(LoginStatus status) {
        // The name is stored so getLoginStatus can rebuild the constant with valueOf; passing null
        // fails here with a NullPointerException.
        UserInfoManager.getMmkv().encode("login_status", status.name());
    }

    private LoginStatus getLoginStatus() {
        // With nothing stored, the default NO_LOGIN name is decoded, so a fresh install reads as
        // not logged in. The stored text must be one of the three constant names, or valueOf
        // throws IllegalArgumentException.
        return LoginStatus.valueOf(UserInfoManager.getMmkv().decodeString("login_status", LoginStatus.NO_LOGIN.name()));
    }

    public boolean isLogged() {
        // LOGIN_EXPIRED counts as not logged, the same as NO_LOGIN.
        return getLoginStatus() == LoginStatus.LOGGED;
    }

    public boolean isLanguageCN() {
        // Only the language code is compared, so any Chinese locale, such as zh-CN or zh-TW,
        // counts as CN.
        return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    public int getCurCourseId() { return curCourseId; }

    public void setCurCourseId(int curCourseId) { this.curCourseId = curCourseId; }

    public int getChapterId() { return chapterId; }

    public void setChapterId(int chapterId) { this.chapterId = chapterId; }

    public int getCurPlayPositon() { return curPlayPositon; }

    public void setCurPlayPositon(int curPlayPositon) { this.curPlayPositon = curPlayPositon; }

    public boolean isPip() { return pip; }

    public void setPip(boolean pip) { this.pip = pip; }

    public boolean isNewMessage() { return newMessage; }

    public void setNewMessage(boolean newMessage) { this.newMessage = newMessage; }

    public boolean isDownloadTalkMED() { return downloadTalkMED; }

    public int getCourse_page_index() { return course_page_index; }

    public void setCourse_page_index(int course_page_index) { this.course_page_index = course_page_index; }

    public int getGray_mode() { return gray_mode; }

    public long getGray_mode_expired() { return gray_mode_expired; }

    /**
     * The caller's list object itself is kept, so changes the caller later makes to it show here.
     */
    public void setDepartmentUserlist(List<DepartmentUserApi.Bean> list) { this.departmentUserlist = list; }
}
