/*
 * Robolectric tests that run the app's start path against a local server, started once for the
 * class: the splash screen's choice of guide, home or department picker, a WeChat link's
 * launch-token sign-in, refreshing or ending the login at start, the cached wallet and profile,
 * and the home's unread-notice dot. Each test opens SplashActivity through launch() or opens
 * another screen directly. It then follows the intents each screen starts with StartSupport and
 * checks which screen comes next. Local state is read through UserInfoManager's MMKV, and the
 * server's state through StartSupport.get and post with the user's access token. Tests that change
 * an account sign in with a new mobile from StartSupport.freshMobile, because the server's
 * accounts persist across tests.
 */
package cn.symevia.android.talkmed.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.old.views.activity.LivedetailActivity;
import cn.symevia.android.talkmed.ui.activity.GuideNewActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.HomePersonalizedSectionActivity;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity2;
import cn.symevia.android.talkmed.ui.activity.SplashActivity;
import cn.symevia.android.talkmed.wxapi.WXEntryActivity;
import server.ApiServer;

/** Splash routing, token refresh and wallet cache, the first-launch guide, and choosing departments. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Runs once before any test, so every test in the class talks to the same server, with its
     * accounts, tokens and balances.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Builds the splash with the launcher's MAIN/LAUNCHER intent. setup() takes it through create,
     * start and resume, so its routing runs just as it does on a real cold start.
     */
    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsGuideThenHomeAndOnlyOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: each screen started must be declared
        // Logged out on a first launch, the splash goes to the guide. The guide then starts home
        // and finishes itself, so Back does not lead back to it.
        GuideNewActivity guide = StartSupport.follow(launch(), GuideNewActivity.class);
        StartSupport.follow(guide, HomeActivity.class);
        assertTrue(guide.isFinishing());
        // the next start skips the guide and, logged out, goes straight home
        StartSupport.follow(launch(), HomeActivity.class);
    }

    @Test
    public void skippingTheAdOpensHomeOnce() {
        GuideNewActivity guide = StartSupport.follow(launch(), GuideNewActivity.class);
        // idle is given a condition and reports whether it came true. The skip button is clicked
        // only once it is visible.
        assertTrue(StartSupport.idle(() -> guide.skipView.getVisibility() == View.VISIBLE));
        guide.skipView.performClick();
        // nextStarted reads the intent the guide started. It must name HomeActivity.
        assertEquals(HomeActivity.class.getName(), StartSupport.nextStarted(guide).getComponent().getClassName());
        // the ad's countdown, left to run out, does not start the home a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five seconds of main-looper time, the guide has started nothing more than the home
        // already read above.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void weChatLiveLinkSignsInItsLaunchTokensAccountAndOpensTheLive() {
        // Builds the request WeChat delivers for a shared link. messageExt carries the query the
        // app parses: type, id, source, expiry and the demo account's launch token from
        // LocalServer.
        ShowMessageFromWX.Req link = new ShowMessageFromWX.Req();
        link.message = new WXMediaMessage(null);
        link.message.messageExt = "type=live&id=2&source=wechat&token_expire=7200&launch_token=" + LocalServer.launchToken("13800138000");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(link); // WeChat hands the link to the app
        // The entry screen leads through the guide to home. Home then opens the live named in the
        // link.
        HomeActivity home = StartSupport.follow(StartSupport.follow(entry, GuideNewActivity.class), HomeActivity.class);
        // The stored mobile shows that the launch token signed in the demo account.
        assertEquals("13800138000", UserInfoManager.getMmkv().decodeString("mobile"));
        Intent live = StartSupport.nextStarted(home);
        assertEquals(LivedetailActivity.class.getName(), live.getComponent().getClassName());
        // The live id passes from the link's id=2 into the detail screen's extra.
        assertEquals("2", live.getStringExtra(LivedetailActivity.EXTRA_LIVE_ID));
    }

    @Test
    public void returningUserWithDepartmentsGoesHomeAndCachesWallet() {
        // The demo account already has a role and departments, so the splash goes straight home
        // with no picker.
        StartSupport.signInDemo();
        SplashActivity splash = launch();
        StartSupport.follow(splash, HomeActivity.class);
        // the demo wallet is shared with other tests' purchases: the cached value is the server's, a number
        assertTrue(StartSupport.idle(() -> UserInfoManager.getMmkv().decodeString("user_balance") != null));
        assertTrue(Double.parseDouble(UserInfoManager.getMmkv().decodeString("user_balance")) >= 0);
        // The default -1 separates a missing key from 0. The demo account has a pay password, so
        // the cached value is 1.
        assertEquals(1, UserInfoManager.getMmkv().decodeInt("has_pay_password", -1));
        assertEquals("演示医生", UserInfoManager.getMmkv().decodeString("nickname"));
    }

    @Test
    public void expiringAccessTokenIsRefreshed() {
        LoginApi.Bean old = StartSupport.signIn(StartSupport.freshMobile());
        long now = System.currentTimeMillis() / 1000;
        // The stored expiry is set ten minutes ahead, which is near enough that the start
        // refreshes the token.
        UserInfoManager.getMmkv().encode("user_access_token_expire", now + 600);
        launch();
        assertTrue(StartSupport.idle(() -> !old.getUser_access_token().equals(UserInfoManager.getMmkv().decodeString("user_access_token"))));
        // A fresh login lasts longer than the 600 seconds set above. An expiry more than 1800
        // seconds ahead therefore came from the server's new token, not from the old stored value.
        assertTrue(UserInfoManager.getMmkv().decodeLong("user_access_token_expire") - now > 1800);
        // The refresh token is replaced along with the access token.
        assertNotEquals(old.getUser_refresh_token(), UserInfoManager.getMmkv().decodeString("user_refresh_token"));
        assertTrue(UserStatusManager.INSTANCE.isLogged());
        // the old refresh token is spent on the server
        assertEquals(401, StartSupport.post("/v1/user/refresh/token", null, "refresh_token", old.getUser_refresh_token()).getIntValue("code"));
    }

    @Test
    public void accessTokenTheServerNoLongerTakesIsRefreshedAtStart() {
        // The negative TTL makes the server issue an access token that is already expired. The
        // finally block restores the TTL even if signIn throws, so later logins are unaffected.
        long ttl = ApiServer.ACCESS_TTL;
        ApiServer.ACCESS_TTL = -60; // the access token has run out since, the refresh token has not
        LoginApi.Bean old;
        try {
            old = StartSupport.signIn(StartSupport.freshMobile());
        } finally {
            ApiServer.ACCESS_TTL = ttl;
        }
        launch();
        assertTrue(StartSupport.idle(() -> !old.getUser_access_token().equals(UserInfoManager.getMmkv().decodeString("user_access_token"))));
        // The login survives because the refresh token is still valid.
        assertTrue(UserStatusManager.INSTANCE.isLogged());
        // The server accepts the new stored token, with code 200.
        assertEquals(200, StartSupport.get("/v1/user/personal_info", UserInfoManager.getMmkv().decodeString("user_access_token")).getIntValue("code"));
    }

    @Test
    public void expiredRefreshTokenEndsTheLogin() {
        LoginApi.Bean old = StartSupport.signIn(StartSupport.freshMobile());
        long now = System.currentTimeMillis() / 1000;
        // Both expiries lie in the past, ten and five seconds ago, so no refresh is possible.
        UserInfoManager.getMmkv().encode("user_access_token_expire", now - 10);
        UserInfoManager.getMmkv().encode("user_refresh_token_expire", now - 5);
        launch();
        // The start ends the login instead of refreshing it.
        assertTrue(StartSupport.idle(() -> !UserStatusManager.INSTANCE.isLogged()));
        // The old access token stays stored, which shows that no new one was fetched.
        assertEquals(old.getUser_access_token(), UserInfoManager.getMmkv().decodeString("user_access_token"));
    }

    @Test
    public void messageDotFollowsTheUnreadCountOnTheSameTab() {
        // A new account has not read any notices, so the unread count is above zero and the dot
        // icon appears.
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(StartSupport.idle(() -> rightIconIs(c.get(), R.mipmap.remind_white_dot)));
        // the notices are read elsewhere; back on the same tab the dot clears
        StartSupport.post("/v1/user/message/read", user.getUser_access_token(), "message_id", "all");
        // Pausing and resuming the same HomeActivity makes it ask for the unread count again,
        // without recreating the screen.
        c.pause().resume();
        assertTrue(StartSupport.idle(() -> rightIconIs(c.get(), R.mipmap.remind)));
    }

    /**
     * Compares the title bar's right icon with a drawable resource. A TransitionDrawable is
     * checked by its layer 1, the image it fades to. Drawables loaded from the same resource share
     * one ConstantState, so the equality check matches the resource rather than the object.
     */
    private static boolean rightIconIs(HomeActivity home, int res) {
        android.graphics.drawable.Drawable icon = home.getTitleBar().getRightIcon();
        if (icon instanceof android.graphics.drawable.TransitionDrawable) icon = ((android.graphics.drawable.TransitionDrawable) icon).getDrawable(1);
        return icon != null && icon.getConstantState() == androidx.core.content.ContextCompat.getDrawable(home, res).getConstantState();
    }

    @Test
    public void newUserChoosesDepartmentsThenGoesHome() {
        // The new account has no role and no departments, so the splash sends it to
        // PersonalizedSectionActivity.
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        SplashActivity splash = launch();
        Intent next = StartSupport.nextStarted(splash);
        assertEquals(PersonalizedSectionActivity.class.getName(), next.getComponent().getClassName());
        // The picker is built from the very intent the splash started, so it receives the same
        // extras.
        PersonalizedSectionActivity sections = Robolectric.buildActivity(PersonalizedSectionActivity.class, next).setup().get();
        View save = sections.findViewById(R.id.save);
        RecyclerView list = sections.recyclerView;
        assertTrue(StartSupport.idle(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // Save stays disabled until a section is picked. Clicking the first row's tv_section
        // enables it.
        assertFalse(save.isEnabled());
        list.getChildAt(0).findViewById(R.id.tv_section).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving posts the choice and then finishes the picker.
        assertTrue(StartSupport.idle(sections::isFinishing));
        JSONObject info = StartSupport.get("/v1/user/personal_info", user.getUser_access_token()).getJSONObject("data");
        // The server's profile now has role_type 1 and exactly one department.
        assertEquals(1, info.getIntValue("role_type"));
        assertEquals(1, info.getJSONArray("department_ids").size());
        // the splash hears the result, checks the department and goes home
        shadowOf(splash).receiveResult(next, Activity.RESULT_OK, shadowOf(sections).getResultIntent());
        StartSupport.follow(splash, HomeActivity.class);
    }

    @Test
    public void userWithRoleButNoDepartmentPicksThemFromTheDefault() {
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        // The role is set on the server and in local storage, so the splash sees a role but no
        // department.
        StartSupport.post("/v1/user/personal_info", user.getUser_access_token(), "role_type", "2");
        UserInfoManager.getMmkv().encode("role_type", 2);
        HomePersonalizedSectionActivity sections = StartSupport.follow(launch(), HomePersonalizedSectionActivity.class);
        // No department is bound before the commit.
        assertEquals(0, StartSupport.get("/v1/user/personal_info", user.getUser_access_token()).getJSONObject("data").getJSONArray("department_ids").size());
        // the server's default department comes preselected; committing binds it and opens the "Me" tab
        assertTrue(StartSupport.idle(() -> sections.adapter != null && sections.adapter.getItemCount() > 0));
        sections.findViewById(R.id.btn_commit).performClick();
        Intent home = StartSupport.nextStarted(sections);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opens on the "Me" tab, carried as the MyFragment class in the FRAGMENT_CLASS_KEY
        // extra.
        assertEquals(MyFragment.class, home.getSerializableExtra(HomeActivity.FRAGMENT_CLASS_KEY));
        assertTrue(StartSupport.get("/v1/user/check_department", user.getUser_access_token()).getJSONObject("data").getBooleanValue("user_department_exist"));
    }

    @Test
    public void userWhoseTokenTheServerRefusesIsNotSentToPickDepartments() {
        // Same setup as above, except that the logout below makes the server reject the stored
        // token.
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        StartSupport.post("/v1/user/personal_info", user.getUser_access_token(), "role_type", "2");
        UserInfoManager.getMmkv().encode("role_type", 2);
        StartSupport.post("/v1/user/logout", user.getUser_access_token());
        // With the token rejected, the splash goes home instead of opening the department picker.
        StartSupport.follow(launch(), HomeActivity.class);
    }

    @Test
    public void guideSendsASignedInUserWithoutDepartmentToPickThem() {
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        StartSupport.post("/v1/user/personal_info", user.getUser_access_token(), "role_type", "2");
        UserInfoManager.getMmkv().encode("role_type", 2);
        // Marks this start as a first launch, so the splash passes through the guide before the
        // picker.
        UserInfoManager.getMmkv().encode("user_first_lunch", true);
        GuideNewActivity guide = StartSupport.follow(launch(), GuideNewActivity.class);
        Intent next = StartSupport.nextStarted(guide);
        // The guide sends the signed-in user without a department to PersonalizedSectionActivity2.
        assertEquals(PersonalizedSectionActivity2.class.getName(), next.getComponent().getClassName());
        PersonalizedSectionActivity2 sections = Robolectric.buildActivity(PersonalizedSectionActivity2.class, next).setup().get();
        // Waits until the server's default department has been preselected, so the click below has
        // a department to bind.
        assertTrue(StartSupport.idle(() -> !sections.getSelectedDepartmentIds().isEmpty()));
        // the title bar's right action binds the preselected default department and reports back to the guide
        sections.getTitleBar().getRightView().performClick();
        assertTrue(StartSupport.idle(sections::isFinishing));
        assertTrue(StartSupport.get("/v1/user/check_department", user.getUser_access_token()).getJSONObject("data").getBooleanValue("user_department_exist"));
        // Hands the picker's result to the guide the way onActivityResult would. The guide then
        // goes home.
        shadowOf(guide).receiveResult(next, Activity.RESULT_OK, shadowOf(sections).getResultIntent());
        StartSupport.follow(guide, HomeActivity.class);
    }

    @Test
    public void departmentPickerLoadsForAUserWithNoStoredDepartmentIds() {
        StartSupport.signIn(StartSupport.freshMobile());
        // Stores the profile's department ids as null, so the picker starts without any stored
        // selection.
        UserInfoManager.getMmkv().encode("department_ids", (String) null); // a profile stored without the department ids
        // The picker's start is given the application as its context. Its intent is therefore read
        // from the application's shadow below.
        PersonalizedSectionActivity2.start(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(11)), true);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PersonalizedSectionActivity2 sections = Robolectric.buildActivity(PersonalizedSectionActivity2.class, next).setup().get();
        // the sections load and the server's default department comes preselected
        assertTrue(StartSupport.idle(() -> List.of(11).equals(sections.getSelectedDepartmentIds())));
    }
}
