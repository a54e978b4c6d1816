package cn.symevia.android.talkmed.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.ui.activity.GuideNewActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity;
import cn.symevia.android.talkmed.ui.activity.SplashActivity;

/** Splash routing, token refresh and wallet cache, the first-launch guide, and choosing departments. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchShowsGuideThenHomeAndOnlyOnce() {
        GuideNewActivity guide = StartSupport.follow(launch(), GuideNewActivity.class);
        StartSupport.follow(guide, HomeActivity.class);
        assertTrue(guide.isFinishing());
        // the next start skips the guide and, logged out, goes straight home
        StartSupport.follow(launch(), HomeActivity.class);
    }

    @Test
    public void returningUserWithDepartmentsGoesHomeAndCachesWallet() {
        StartSupport.signInDemo();
        SplashActivity splash = launch();
        StartSupport.follow(splash, HomeActivity.class);
        assertTrue(StartSupport.idle(() -> UserInfoManager.getMmkv().decodeDouble("user_balance") == 100.0));
        assertEquals(1, UserInfoManager.getMmkv().decodeInt("has_pay_password", -1));
        assertEquals("演示医生", UserInfoManager.getMmkv().decodeString("nickname"));
    }

    @Test
    public void expiringAccessTokenIsRefreshed() {
        LoginApi.Bean old = StartSupport.signIn(StartSupport.freshMobile());
        long now = System.currentTimeMillis() / 1000;
        UserInfoManager.getMmkv().encode("user_access_token_expire", now + 600);
        launch();
        assertTrue(StartSupport.idle(() -> !old.getUser_access_token().equals(UserInfoManager.getMmkv().decodeString("user_access_token"))));
        assertTrue(UserInfoManager.getMmkv().decodeLong("user_access_token_expire") - now > 1800);
        assertNotEquals(old.getUser_refresh_token(), UserInfoManager.getMmkv().decodeString("user_refresh_token"));
        assertTrue(UserStatusManager.INSTANCE.isLogged());
        // the old refresh token is spent on the server
        assertEquals(401, StartSupport.post("/v1/user/refresh/token", null, "refresh_token", old.getUser_refresh_token()).getIntValue("code"));
    }

    @Test
    public void expiredRefreshTokenEndsTheLogin() {
        LoginApi.Bean old = StartSupport.signIn(StartSupport.freshMobile());
        long now = System.currentTimeMillis() / 1000;
        UserInfoManager.getMmkv().encode("user_access_token_expire", now - 10);
        UserInfoManager.getMmkv().encode("user_refresh_token_expire", now - 5);
        launch();
        assertTrue(StartSupport.idle(() -> !UserStatusManager.INSTANCE.isLogged()));
        assertEquals(old.getUser_access_token(), UserInfoManager.getMmkv().decodeString("user_access_token"));
    }

    @Test
    public void newUserChoosesDepartmentsThenGoesHome() {
        LoginApi.Bean user = StartSupport.signIn(StartSupport.freshMobile());
        SplashActivity splash = launch();
        Intent next = StartSupport.nextStarted(splash);
        assertEquals(PersonalizedSectionActivity.class.getName(), next.getComponent().getClassName());
        PersonalizedSectionActivity sections = Robolectric.buildActivity(PersonalizedSectionActivity.class, next).setup().get();
        View save = sections.findViewById(R.id.save);
        RecyclerView list = sections.recyclerView;
        assertTrue(StartSupport.idle(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertFalse(save.isEnabled());
        list.getChildAt(0).findViewById(R.id.tv_section).performClick();
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(StartSupport.idle(sections::isFinishing));
        JSONObject info = StartSupport.get("/v1/user/personal_info", user.getUser_access_token()).getJSONObject("data");
        assertEquals(1, info.getIntValue("role_type"));
        assertEquals(1, info.getJSONArray("department_ids").size());
        // the splash hears the result, checks the department and goes home
        shadowOf(splash).receiveResult(next, Activity.RESULT_OK, shadowOf(sections).getResultIntent());
        StartSupport.follow(splash, HomeActivity.class);
    }
}
