/*
 * Robolectric tests that drive the meeting detail and hospital/organizer detail screens against a
 * local server, which is started once for the class. Each test signs in fresh, or sets guest
 * status, and opens a screen through its start method. It waits for the data to load, taps like a
 * user, and then checks the screen, the next started intent and the server's JSON, read back with
 * the same token. A reset of ClickUtil's last click before each test and a sign-out after it keep
 * the tests independent of each other.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.MeetingDetailActivity;
import cn.symevia.android.talkmed.ui.activity.ModuleDetailActivity;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;

@RunWith(RobolectricTestRunner.class)
public class MeetingJobTest {

    /**
     * Every test reads and writes through this server, so it must be up before any activity loads
     * data.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @org.junit.After
    public void signOutAfter() {
        // Tests sign in on their own or set guest status directly, so the session is ended after
        // every test, whether it passed or failed.
        signOut();
    }

    /** ClickUtil's last click time is a static that outlives Robolectric's clock, which restarts with each test. */
    @org.junit.Before
    public void forgetLastClick() throws Exception {
        // The field is private and static, so reflection is the only way in, and setLong gets a
        // null target.
        java.lang.reflect.Field f = cn.symevia.android.talkmed.old.utils.ClickUtil.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // A hugely negative time makes now minus lastClickTime far exceed any interval, so the
        // first tap passes. Half of MIN_VALUE keeps the subtraction from overflowing: with now
        // below 2^62, now - (MIN_VALUE / 2) = now + 2^62 still fits in a long.
        f.setLong(null, Long.MIN_VALUE / 2);
    }

    /**
     * A non-empty title is the sign that the detail response reached the screen, so the fields
     * read afterwards (signStatus, buttonStatus, collectStatus) hold server values.
     */
    static MeetingDetailActivity open(int id) {
        MeetingDetailActivity a = launch(MeetingDetailActivity.class, c -> MeetingDetailActivity.start(c, id));
        await("meeting " + id + " loaded", () -> a.titleText.getText().length() > 0);
        return a;
    }

    /**
     * Meeting 3 starts with signStatus 1 and the register label; after one tap, both the success
     * toast and signStatus 2 must appear, and the server must list the new signer and report
     * sign_status 2.
     */
    @Test
    public void signUpForUpcomingMeeting() {
        String token = signInFresh();
        MeetingDetailActivity a = open(3);
        assertEquals("糖尿病周末课堂", a.titleText.getText().toString());
        assertEquals(1, a.signStatus);
        assertEquals(a.getString(R.string.common_register), a.commitButton.getText().toString());

        a.commitButton.performClick();
        await("signed up", () -> "预约成功".equals(toast()) && a.signStatus == 2);
        JSONArray signed = get("/v1/user/live/3/sign", token).getJSONArray("data");
        // The list's JSON is the assertion message, so a failure prints what the server returned.
        assertTrue(signed.toJSONString(), signed.stream().anyMatch(o -> ((com.alibaba.fastjson.JSONObject) o).getString("avatar").contains("avatar")));
        assertEquals(2, get("/v1/user/live/3", token).getJSONObject("data").getIntValue("sign_status"));
    }

    @Test
    public void joinLiveMeetingOpensAuthUrlInBrowser() {
        String token = signInFresh();
        MeetingDetailActivity a = open(2);
        // buttonStatus 1 is the state whose button reads "step into meeting"; the tap must then
        // open the browser rather than a native screen.
        assertEquals(1, a.buttonStatus);
        assertEquals(a.getString(R.string.common_step_into_meeting), a.commitButton.getText().toString());

        a.commitButton.performClick();
        Intent browser = started(a);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The URL must end with this meeting's page and this sign-in's token, so a stale or
        // missing token fails the check.
        assertTrue(browser.getStringExtra("url"), browser.getStringExtra("url").endsWith("/h5/live/2?accesstoken=" + token));
    }

    @Test
    public void endedMeetingCannotBeJoinedAndGuestsMustLogIn() {
        // Guest status is set directly with no sign-in, so no token exists for this test.
        UserStatusManager.INSTANCE.setLoginStatus(UserStatusManager.LoginStatus.NO_LOGIN);
        MeetingDetailActivity a = open(1);
        assertEquals("会议已结束", a.commitButton.getText().toString());
        assertFalse(a.commitButton.isEnabled());
        a.collectionText.performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog must exist and show the login-required text before its button is
        // tapped.
        assertTrue(d != null && shows(d.getWindow().getDecorView(), "此功能需要登录后使用"));
        clickText(d.getWindow().getDecorView(), "去登录");
        assertEquals(TLoginActivity.class.getName(), started(a).getComponent().getClassName());
        // The refused tap must leave collectStatus at 0.
        assertEquals(0, a.collectStatus);
    }

    @Test
    public void hospitalAndOrganizerPagesListTheirCoursesAndAreKeptInTheHistory() {
        String token = signInFresh();
        // One course view is recorded first, so the history total below is 1 plus the two pages
        // opened here, giving 3.
        post("/v1/user/history", token, "module", "course", "module_id", "2");
        ModuleDetailActivity o = launch(ModuleDetailActivity.class, c -> ModuleDetailActivity.start(c, "organizer", "3"));
        await("organizer loaded", () -> "内分泌专科联盟".equals(o.nameView.getText().toString()));
        ModuleDetailActivity a = launch(ModuleDetailActivity.class, c -> ModuleDetailActivity.start(c, "hospital", "1"));
        await("hospital loaded", () -> "北城第一医院".equals(a.nameView.getText().toString()));
        await("its courses listed", () -> shows(a.getWindow().getDecorView(), "急性冠脉综合征的规范化诊治"));
        // History writes may land after the pages show, so the total is polled; it only equals 3
        // because the account is new.
        await("both views kept", () -> get("/v2/user/history", token).getJSONObject("data").getIntValue("total") == 3);
        // A null toast means neither page reported an error.
        assertNull(toast());
        // 我's recent list shows both pages beside the course, and a tap reopens the hospital
        HomeActivity.openFragment(a, MyFragment.class);
        // follow reads the activity that the hospital page started, so the 我 tab opens in a new
        // HomeActivity.
        HomeActivity home = follow(a, HomeActivity.class);
        await("recent views", () -> shows(home.getWindow().getDecorView(), "内分泌专科联盟") && shows(home.getWindow().getDecorView(), "心力衰竭药物治疗新进展"));
        clickText(home.getWindow().getDecorView(), "北城第一医院");
        // The tapped recent entry must reopen the hospital by its id "1", passed as a string
        // extra.
        assertEquals("1", follow(home, ModuleDetailActivity.class).getIntent().getStringExtra(ModuleDetailActivity.MODULE_ID_EXTRA));
        // 浏览记录's 课程 tab still lists the course
        android.app.Activity records = org.robolectric.Robolectric.buildActivity(cn.symevia.android.talkmed.test.ui.BrowseRecordActivity.class).setup().get();
        await("课程 tab", () -> shows(records.getWindow().getDecorView(), "心力衰竭药物治疗新进展"));

        // Back on the hospital page, the follow tap must change the label to focus_title2 and set
        // is_favorite to 1 on the server.
        a.focusView.performClick();
        await("followed", () -> a.getString(R.string.focus_title2).equals(a.focusView.getText().toString()));
        assertEquals(1, get("/v1/user/module?module=hospital&module_id=1", token).getJSONObject("data").getIntValue("is_favorite"));
    }
}
