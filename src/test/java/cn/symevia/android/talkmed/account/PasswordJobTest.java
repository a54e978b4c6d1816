/*
 * Robolectric tests of the password screens. A fresh user signed in by SMS code reaches the
 * password manager through settings, fields are filled and the commit button clicked. Each outcome
 * is checked by trying a password login directly against the local server, where 200 means
 * accepted and 403 refused. The forget test reads the captcha and SMS codes from what the server
 * prints while the screen runs, and checks that the old session ends. The pay password test checks
 * that the manager's entries follow the server's state.
 */
package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.PasswordForgetActivity;
import cn.symevia.android.talkmed.ui.activity.PasswordManagerActivity;
import cn.symevia.android.talkmed.ui.activity.PasswordResetActivity;
import cn.symevia.android.talkmed.ui.activity.TSettingActivity;

/** Login password first set, change and forget; pay password set/forget entries. */
@RunWith(RobolectricTestRunner.class)
public class PasswordJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Only the code is returned and nothing is stored, so the app's session stays as it was.
     */
    private static int passwordLogin(String mobile, String password) {
        return AccountSupport.post("/v1/user/login", null, "type", "talkmed", "account", mobile, "password", password).getIntValue("code");
    }

    private static PasswordManagerActivity manager() {
        // Each call opens a fresh settings screen and follows the start its password row triggers,
        // so the manager loads its state anew.
        TSettingActivity settings = AccountSupport.launch(TSettingActivity.class, null);
        settings.findViewById(R.id.tv_setting_password).performClick();
        return (PasswordManagerActivity) AccountSupport.follow(settings);
    }

    /**
     * Text is set directly, without key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void firstSetThenChangeLoginPassword() {
        String mobile = AccountSupport.freshMobile();
        AccountSupport.signIn(mobile);
        PasswordManagerActivity manager = manager();
        manager.findViewById(R.id.sb_login).performClick();
        PasswordResetActivity first = (PasswordResetActivity) AccountSupport.follow(manager);
        // A user signed in by SMS has no password yet, so the old-password row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.ll_first).getVisibility());
        type(first, R.id.et_password_reset_password2, "secret01");
        type(first, R.id.et_password_reset_password3, "secret01");
        first.findViewById(R.id.btn_password_reset_commit).performClick();
        // The screen finishes only on success.
        assertTrue(AccountSupport.idle(first::isFinishing));
        assertEquals(200, passwordLogin(mobile, "secret01"));
        // The app records in MMKV that the user now has a password.
        assertEquals(1, UserInfoManager.getMmkv().decodeInt("has_password", 0));

        // change mode: a wrong old password is refused by the server and nothing changes
        manager.findViewById(R.id.sb_login).performClick();
        // The same manager now opens the screen in change mode, with the old-password row shown.
        PasswordResetActivity change = (PasswordResetActivity) AccountSupport.follow(manager);
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_first).getVisibility());
        type(change, R.id.et_password_reset_password1, "notmine1");
        type(change, R.id.et_password_reset_password2, "secret02");
        type(change, R.id.et_password_reset_password3, "secret02");
        change.findViewById(R.id.btn_password_reset_commit).performClick();
        // settle is used instead of idle because the expected result is that nothing happens, so
        // 2.5 s of requests and timers are just let run.
        AccountSupport.settle(2500);
        assertFalse(change.isFinishing());
        // A 403 shows secret02 was not taken.
        assertEquals(403, passwordLogin(mobile, "secret02"));

        // a confirmation that differs sends nothing
        type(change, R.id.et_password_reset_password1, "secret01");
        // The old password is now right, but the confirmation differs from the new one.
        type(change, R.id.et_password_reset_password3, "secret03");
        change.findViewById(R.id.btn_password_reset_commit).performClick();
        AccountSupport.settle(1500);
        // secret01 still logs in, so no change reached the server.
        assertEquals(200, passwordLogin(mobile, "secret01"));

        // Field 2 still holds secret02, so now all three fields agree.
        type(change, R.id.et_password_reset_password3, "secret02");
        change.findViewById(R.id.btn_password_reset_commit).performClick();
        assertTrue(AccountSupport.idle(change::isFinishing));
        assertEquals(200, passwordLogin(mobile, "secret02"));
        // The old password stops working.
        assertEquals(403, passwordLogin(mobile, "secret01"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCodeAndOldSessionsEnd() {
        String mobile = AccountSupport.freshMobile();
        // The session is kept so the test can later check that the reset ends it.
        LoginApi.Bean session = AccountSupport.signIn(mobile);
        PasswordForgetActivity[] forget = new PasswordForgetActivity[1];
        // The screen opens with the console captured because the server prints the captcha while
        // the screen loads it; the regex takes the digits after the captcha's key.
        String shown = AccountSupport.console(() -> {
            forget[0] = AccountSupport.launch(PasswordForgetActivity.class, null);
            AccountSupport.settle(1000);
        });
        PasswordForgetActivity a = forget[0];
        type(a, R.id.et_login_phone, mobile);
        type(a, R.id.et_login_img_code, AccountSupport.find(shown, "\\[captcha\\] \\S+: (\\d+)"));
        String sent = AccountSupport.console(() -> {
            // Asking for a code sends an SMS of type forget_password to the number typed above,
            // with the captcha filled in.
            a.findViewById(R.id.tv_get_code).performClick();
            AccountSupport.settle(1000);
        });
        type(a, R.id.et_login_code, AccountSupport.find(sent, "\\[sms\\] to " + mobile + " \\(forget_password\\): (\\d+)"));
        type(a, R.id.et_login_password, "renewed1");
        type(a, R.id.et_login_password_again, "renewed1");
        a.findViewById(R.id.btn_password_forget_commit).performClick();
        Intent[] next = new Intent[1];
        // Success shows as the start of the login screen.
        assertTrue(AccountSupport.idle(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(TLoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(200, passwordLogin(mobile, "renewed1"));
        // A 401 on the old token shows that sessions from before the reset have ended.
        assertEquals(401, AccountSupport.get("/v1/user/personal_info", session.getUser_access_token()).getIntValue("code"));
    }

    @Test
    public void payPasswordEntriesFollowServerState() {
        String mobile = AccountSupport.freshMobile();
        LoginApi.Bean session = AccountSupport.signIn(mobile);
        PasswordManagerActivity manager = manager();
        // Waits for the manager to load the server state: a user without a pay password sees the
        // set entry and no forget entry.
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(manager, manager.getString(R.string.pwd_pay_set))));
        assertEquals(View.GONE, manager.findViewById(R.id.sb_pay_forget).getVisibility());
        manager.findViewById(R.id.sb_pay_set).performClick();
        // The start happens within the click, so the intent is read without waiting.
        Intent page = shadowOf(manager).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The web page is told to set the pay password; the check is made on the extras' text.
        assertTrue(page.getExtras().toString(), page.getExtras().toString().contains(Constant.SET_PAY_PWD));

        // once the pay password is set (by the page), the screen offers change and forget
        assertEquals(200, AccountSupport.post("/v1/user/pay/password", session.getUser_access_token(), "pay_pwd", "246810").getIntValue("code"));
        // A new manager is opened so it reads the updated state.
        PasswordManagerActivity again = manager();
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(again, again.getString(R.string.pwd_pay_update))));
        // With a pay password set, the forget entry becomes visible.
        assertEquals(View.VISIBLE, again.findViewById(R.id.sb_pay_forget).getVisibility());
        // changing it needs the old one
        assertEquals(403, AccountSupport.post("/v1/user/pay/password", session.getUser_access_token(), "pay_pwd", "135790", "old_pay_pwd", "000000").getIntValue("code"));
    }
}
