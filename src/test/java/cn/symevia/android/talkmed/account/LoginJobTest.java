/*
 * Robolectric tests that drive the login screens against a local server started once for the
 * class. Each test opens a screen, taps its views and then waits with AccountSupport.idle or
 * settle until the app's asynchronous work has landed. Codes the server hands out, such as image
 * captchas and SMS codes, are read with a regular expression from the text AccountSupport.console
 * returns for the wrapped action. The tests then check the stored key-value state and ask the
 * server directly whether the session it issued is live. They cover password login, device
 * binding, refusals, SMS login for a new number, signing in from the 我 tab and the register form.
 */
package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity2;
import cn.symevia.android.talkmed.ui.activity.RegisterActivity;
import cn.symevia.android.talkmed.ui.activity.SplashActivity;

/** Logging in: password, SMS code with image captcha, and the token rules the login rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /**
     * The server is started before any test in the class, so every request made by the screens and
     * the helpers reaches it.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Starts the login screen with the phone and password prefilled, then takes the activity that
     * start launched from AccountSupport.follow; passing null means no particular previous screen.
     */
    private static TLoginActivity open(String phone, String password) {
        TLoginActivity.start(RuntimeEnvironment.getApplication(), phone, password, false);
        return (TLoginActivity) AccountSupport.follow(null);
    }

    /**
     * Ticks the terms box; without it a commit shows the terms sheet instead of logging in, as
     * wrongPasswordOrNoConsentSignsNobodyIn shows.
     */
    private static void agree(TLoginActivity a) {
        ((CheckBox) a.findViewById(R.id.cb_accept)).setChecked(true);
    }

    @Test
    public void passwordLoginStoresTokensWalletAndPayFlag() {
        // A known account whose password login is expected to succeed.
        TLoginActivity login = open("13800138000", "demo12345");
        // a tap on the password tab, already selected, keeps the password form
        ((DslTabLayout) login.findViewById(R.id.mTabLayout)).getChildAt(0).performClick();
        // Consent is given only after the tab tap, so the commit below is a plain password login.
        agree(login);
        login.findViewById(R.id.btn_login_commit).performClick();
        // idle polls until the screen finishes, which is how a successful login is observed.
        assertTrue(AccountSupport.idle(login::isFinishing));
        String token = AccountSupport.token();
        // what the start's token refresh rests on: the refresh token and the access token's expiry
        assertTrue(UserInfoManager.getMmkv().decodeLong("user_access_token_expire") > System.currentTimeMillis() / 1000);
        // The stored refresh token must still be accepted by the server's refresh call, which
        // answers with code 200.
        assertEquals(200, AccountSupport.post("/v1/user/refresh/token", null, "refresh_token",
                UserInfoManager.getMmkv().decodeString("user_refresh_token")).getIntValue("code"));
        // The access token from the login belongs to the number typed in.
        assertEquals("13800138000", AccountSupport.get("/v1/user/personal_info", token).getJSONObject("data").getString("mobile"));
        // Pay-password flag and balance are awaited rather than asserted at once, since they are
        // fetched after the login screen has closed.
        assertTrue(AccountSupport.idle(() -> UserInfoManager.getMmkv().decodeInt("has_pay_password", -1) == 1
                && "100.0".equals(UserInfoManager.getMmkv().decodeString("user_balance"))));
    }

    @Test
    public void loginBindsTheDeviceByItsOwnId() {
        // Gives the emulated device a fixed ANDROID_ID so the registered id can be compared with
        // it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a1e7b2d4c60");
        TLoginActivity login = open("13800138001", "demo12345");
        agree(login);
        String shown = AccountSupport.console(() -> {
            login.findViewById(R.id.btn_login_commit).performClick();
            assertTrue(AccountSupport.idle(login::isFinishing));
            // An extra second lets the device registration that follows the login reach the server
            // inside the captured console text.
            AccountSupport.settle(1000);
        });
        // The id the server logged for this number must be the device's own ANDROID_ID, not
        // another value.
        assertEquals("5f3c9a1e7b2d4c60", AccountSupport.find(shown, "\\[device\\] 13800138001 register: (\\S+)"));
    }

    @Test
    public void wrongPasswordOrNoConsentSignsNobodyIn() {
        TLoginActivity login = open("13800138000", "wrong-password");
        agree(login);
        login.findViewById(R.id.btn_login_commit).performClick();
        // A wrong password gives no finish to wait for, so a fixed settle gives the refusal time
        // to arrive.
        AccountSupport.settle(3500);
        assertFalse(login.isFinishing());
        // No token, or an empty one, means nobody was signed in.
        assertTrue(AccountSupport.token() == null || AccountSupport.token().isEmpty());

        TLoginActivity again = open("13800138000", "demo12345");
        // Consent is not ticked on this second screen, so the commit must stop at the terms sheet
        // even with the right password.
        again.findViewById(R.id.btn_login_commit).performClick();
        assertTrue("the terms sheet", AccountSupport.shows(AccountSupport.sheet(again), "《用户协议》"));
        AccountSupport.settle(3000);
        assertFalse(again.isFinishing());
        assertTrue(AccountSupport.token() == null || AccountSupport.token().isEmpty());
    }

    @Test
    public void smsLoginWithImageCaptchaRegistersNewMobile() {
        // A number never used before, so the SMS login also creates the account.
        String mobile = AccountSupport.freshMobile();
        // Empty phone and password, since this flow types its own values.
        TLoginActivity login = open("", "");
        DslTabLayout tabs = login.findViewById(R.id.mTabLayout);
        String shown = AccountSupport.console(() -> {
            // The second tab switches to SMS login, whose image captcha the server prints as it
            // issues it.
            tabs.getChildAt(1).performClick();
            AccountSupport.settle(1000);
        });
        String captcha = AccountSupport.find(shown, "\\[captcha\\] \\S+: (\\d+)");
        agree(login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        // a wrong image code sends no SMS and shows a new image
        ((EditText) login.findViewById(R.id.et_login_img_code)).setText(captcha.equals("0000") ? "1111" : "0000");
        String refused = AccountSupport.console(() -> {
            login.findViewById(R.id.tv_get_code).performClick();
            AccountSupport.settle(1500);
        });
        // The wrong image code must not lead to any SMS; the console text is the failure message.
        assertFalse(refused, refused.contains("[sms]"));
        // The refusal brings a fresh captcha, and only that one is valid for the next attempt.
        captcha = AccountSupport.find(refused, "\\[captcha\\] \\S+: (\\d+)");
        ((EditText) login.findViewById(R.id.et_login_img_code)).setText(captcha);
        String sent = AccountSupport.console(() -> {
            login.findViewById(R.id.tv_get_code).performClick();
            AccountSupport.settle(1500);
        });
        // The login SMS code the server printed for this number.
        String code = AccountSupport.find(sent, "\\[sms\\] to " + mobile + " \\(login\\): (\\d+)");
        ((EditText) login.findViewById(R.id.et_login_code)).setText(code);
        login.findViewById(R.id.btn_login_commit).performClick();
        assertTrue(AccountSupport.idle(login::isFinishing));
        assertEquals(mobile, AccountSupport.get("/v1/user/personal_info", AccountSupport.token()).getJSONObject("data").getString("mobile"));
        // the code is spent
        assertEquals(400, AccountSupport.post("/v1/user/login", null, "type", "mobile", "mobile", mobile, "code", code).getIntValue("code"));
    }

    @Test
    public void signInFromTheMeTabEndsOnTheRunningHomesMePage() {
        // With activity checking on, starting a screen the manifest lacks fails as it would on a
        // device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as a device: each screen started must be declared
        // Marks the app as launched before and the agreement as accepted, so the splash goes
        // straight on to the home screen.
        UserInfoManager.getMmkv().encode("user_first_lunch", false);
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // One-element array so the lambdas below can store the intent they find.
        Intent[] started = {null};
        // The splash starts its next screen asynchronously, so its next started intent is polled
        // until one appears.
        assertTrue(AccountSupport.idle(() -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null));
        // Keeps the controller so later intents can be delivered to this same running home.
        ActivityController<HomeActivity> running = Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
        HomeActivity home = running.get();
        ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(4).performClick(); // 我
        // Lets the tab switch settle; the result of this idle is not checked.
        AccountSupport.idle(() -> true);
        home.findViewById(R.id.ll_wallet).performClick(); // 我的钱包, signed out: 此功能需要登录后使用
        assertTrue(AccountSupport.idle(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick(); // 去登录
        // The dialog's confirm opens the login screen from the home.
        TLoginActivity login = (TLoginActivity) AccountSupport.follow(home);
        String mobile = AccountSupport.freshMobile();
        String shown = AccountSupport.console(() -> {
            ((DslTabLayout) login.findViewById(R.id.mTabLayout)).getChildAt(1).performClick();
            AccountSupport.settle(1000);
        });
        agree(login);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_img_code)).setText(AccountSupport.find(shown, "\\[captcha\\] \\S+: (\\d+)"));
        String sent = AccountSupport.console(() -> {
            login.findViewById(R.id.tv_get_code).performClick();
            AccountSupport.settle(1500);
        });
        ((EditText) login.findViewById(R.id.et_login_code)).setText(AccountSupport.find(sent, "\\[sms\\] to " + mobile + " \\(login\\): (\\d+)"));
        // A new number, so the login leads to the personalised sections screen instead of closing
        // straight back.
        login.findViewById(R.id.btn_login_commit).performClick();
        // a new user has no department: 个性化设置 opens, and 完成 sends the home to 我
        PersonalizedSectionActivity2 sections = (PersonalizedSectionActivity2) AccountSupport.follow(login);
        // Waits until departments are preselected, since the confirm button in the title bar
        // relies on having some.
        assertTrue(AccountSupport.idle(() -> !sections.getSelectedDepartmentIds().isEmpty()));
        sections.getTitleBar().getRightView().performClick();
        assertTrue(AccountSupport.idle(() -> (started[0] = shadowOf(sections).getNextStartedActivity()) != null));
        // Delivers the intent the sections screen started to the home already running, rather than
        // building a second home.
        running.newIntent(started[0]); // singleTask: the running home takes it
        AccountSupport.idle(() -> true);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        // The name shown is "医生" plus the mobile from its eighth character on, e.g. "医生8000" for
        // 13800138000.
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(home.findViewById(R.id.tv_name), "医生" + mobile.substring(7))));
        // an intent for 首页 (the guide's and the browser's HomeActivity.start) brings 首页 forward
        HomeActivity.start(home);
        // Hands the intent HomeActivity.start produced to the same running home, which must switch
        // its pager back to page 0.
        running.newIntent(shadowOf(home).getNextStartedActivity());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void registerFormChecksInputAndReturnsPhoneAndPassword() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("phone", "13512345678").putExtra("password", "abc12345");
        // Extras prefill the form; the fields are still set below so the test does not depend on
        // that.
        RegisterActivity register = AccountSupport.launch(RegisterActivity.class, intent);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13512345678");
        ((EditText) register.findViewById(R.id.et_register_password1)).setText("abc12345");
        ((EditText) register.findViewById(R.id.et_register_password2)).setText("abc12345");
        ((EditText) register.findViewById(R.id.et_register_code)).setText("123");
        register.findViewById(R.id.btn_register_commit).performClick();
        // A three-digit code is refused, so after the wait the form must still be open.
        AccountSupport.settle(3500);
        assertFalse(register.isFinishing());
        ((EditText) register.findViewById(R.id.et_register_code)).setText("123456");
        // A six-digit code is accepted here and the form closes with a result.
        register.findViewById(R.id.btn_register_commit).performClick();
        assertTrue(AccountSupport.idle(register::isFinishing));
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(register);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the phone and password back to the caller, e.g. a login screen that
        // can fill them in.
        assertEquals("13512345678", shadow.getResultIntent().getStringExtra("phone"));
        assertEquals("abc12345", shadow.getResultIntent().getStringExtra("password"));
    }
}
