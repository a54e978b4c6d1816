/*
 * Robolectric tests of the signed-in account screens, run against a local server started once for
 * the class. Each test signs in through AccountSupport, launches or follows the screens under test
 * and waits with AccountSupport.idle for their asynchronous loads. It then checks what the screens
 * show and asks the server directly whether balances, purchase records and sessions changed as
 * expected. Some tests set up data straight through the server's endpoints, such as a live created
 * by one account and bought by another, before the screens read it.
 */
package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.ui.activity.AboutActivity;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.CouponsActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.MeetingDetailActivity;
import cn.symevia.android.talkmed.ui.activity.MyOrdersActivity;
import cn.symevia.android.talkmed.ui.activity.MyWalletActivity;
import cn.symevia.android.talkmed.ui.activity.OrderDetailActivity;
import cn.symevia.android.talkmed.ui.activity.SuggestActivity;
import cn.symevia.android.talkmed.ui.activity.TSettingActivity;

/** Wallet, orders, coupons, the pay-password prompt, feedback, settings and logging out. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {

    @BeforeClass
    public static void server() {
        // Every test talks to this server, so it is running before the first test.
        LocalServer.start();
    }

    /**
     * Reads a TextView's text as a String, e.g. "50.00" from the balance view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void courseBoughtOnItsScreenSpendsTheWalletAndBecomesAnOrder() {
        // This known account starts with a balance of 50.00, as the next check expects.
        AccountSupport.signIn("13800138001", "demo12345");
        MyWalletActivity wallet = AccountSupport.launch(MyWalletActivity.class, null);
        assertTrue(AccountSupport.idle(() -> "50.00".equals(text(wallet, R.id.tv_balance))));
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(wallet, "充值")));
        // Recharge is a web page: tapping it starts BrowserActivity with the recharge address
        // among its extras.
        wallet.findViewById(R.id.rl_recharge).performClick();
        Intent page = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(Constant.WALLET_RECHARGE));

        // course 4 (20 T币) bought on its screen with the pay password
        CourseDetailActivity course = AccountSupport.launch(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 4));
        // Buying needs both the course detail and the cached pay-password flag; a tap before
        // either arrives would take another path.
        assertTrue(AccountSupport.idle(() -> course.detailLoaded && UserInfoManager.getMmkv().decodeInt("has_pay_password", 0) == 1));
        course.buyButton.performClick();
        assertTrue(AccountSupport.idle(() -> ShadowDialog.getLatestDialog() != null));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_input)).setText("123456");
        // A learnMode of 1 is the sign the purchase went through.
        assertTrue(AccountSupport.idle(() -> course.learnMode == 1));
        MyWalletActivity after = AccountSupport.launch(MyWalletActivity.class, null);
        // 50.00 less the 20 paid leaves 30.00, and the expenses text ends with the 20.00 spent.
        assertTrue(AccountSupport.idle(() -> "30.00".equals(text(after, R.id.tv_balance)) && text(after, R.id.tv_expenses).endsWith(" 20.00")));
        MyOrdersActivity orders = AccountSupport.launch(MyOrdersActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        assertTrue(AccountSupport.idle(() -> list.getChildCount() == 1 && AccountSupport.shows(list, "2 型糖尿病胰岛素起始与调整")));
        // The order row shows a whole price without decimals, "20" rather than "20.00".
        assertEquals("20", ((TextView) list.findViewById(R.id.tv_order_price)).getText().toString());
        list.getChildAt(0).performClick();
        OrderDetailActivity detail = (OrderDetailActivity) AccountSupport.follow(orders);
        assertTrue(AccountSupport.idle(() -> "20 T币".equals(detail.priceView.getText().toString())));
        assertEquals("20 T币", detail.paidView.getText().toString());
    }

    /** The list of 我的订单 once it shows the own live, made by a new account at that price and bought by the demo account. */
    private static RecyclerView myOrdersWithAnOwnLiveBought(String title, String start, String end, String price) {
        // A brand-new seller so the live and its sale are the only ones tied to it.
        String seller = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        // Creates a paid live (access_type 4) at the given price, and keeps its id for the
        // purchase.
        String live = AccountSupport.post("/api/v1/live/create", null, "accesstoken", seller, "title", title, "start_time", start,
                "end_time", end, "access_type", "4", "live_price", price).getJSONObject("data").getString("id");
        // The buyer signs in after the seller, and the orders list opened below comes after this
        // sign-in.
        String buyer = AccountSupport.signIn("13800138000", "demo12345").getUser_access_token();
        // Buys the live directly through the wallet endpoint, expecting code 200.
        assertEquals(200, AccountSupport.post("/api/v2/wallet/purchase", null, "accesstoken", buyer, "model", "101", "relation_id", live).getIntValue("code"));
        MyOrdersActivity orders = AccountSupport.launch(MyOrdersActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.mRecyclerView);
        // Waits for the row with this title, since other orders may be listed too.
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(list, title)));
        return list;
    }

    @Test
    public void ownLiveBoughtAt1999ReadsWithItsCentsInMyOrders() {
        RecyclerView list = myOrdersWithAnOwnLiveBought("自办直播", "2020-01-01 00:00", "2099-01-01 00:00", "19.99");
        // The price keeps its cents: 19.99 is shown as "19.99", not rounded to 20.
        assertEquals("19.99", ((TextView) list.findViewById(R.id.tv_order_price)).getText().toString());
    }

    @Test
    public void boughtOwnLiveOpensFromMyOrdersWithItsTitleAndTimes() {
        // A start far in the future, so the meeting screen shows a countdown rather than a live.
        RecyclerView list = myOrdersWithAnOwnLiveBought("心电图读图直播", "2099-01-01 10:00", "2099-01-01 11:00", "10");
        MyOrdersActivity orders = (MyOrdersActivity) list.getContext();
        // Taps the study button only in the row for this live, since the list may hold other
        // orders.
        for (int i = 0; i < list.getChildCount(); i++)
            if (AccountSupport.shows(list.getChildAt(i), "心电图读图直播")) list.getChildAt(i).findViewById(R.id.tv_study).performClick();
        MeetingDetailActivity meeting = (MeetingDetailActivity) AccountSupport.follow(orders);
        // The day text being shown and non-empty means the countdown is running.
        assertTrue(AccountSupport.idle(() -> meeting.dayText.isShown() && !meeting.dayText.getText().toString().isEmpty())); // the countdown runs
        // The time line shows the start with seconds added, "2099-01-01 10:00:00" for the
        // "2099-01-01 10:00" given.
        assertTrue(AccountSupport.shows(meeting.titleText, "心电图读图直播") && AccountSupport.shows(meeting.timeText, "会议时间：2099-01-01 10:00:00"));
        // No toast means the screen opened without reporting an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingWithoutPayPasswordAsksToSetOneFirst() {
        // A fresh account has set no pay password, so buying must ask for one first.
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        CourseDetailActivity course = AccountSupport.launch(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 2));
        assertTrue(AccountSupport.idle(() -> course.detailLoaded && course.catalogLoaded));
        course.buyButton.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AccountSupport.shows(ask.getWindow().getDecorView(), "您尚未设置支付密码，是否马上设置？"));
        ask.findViewById(R.id.tv_ui_confirm).performClick();
        // Confirming opens the set-pay-password web page in BrowserActivity.
        Intent page = shadowOf(course).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getExtras().toString().contains(Constant.SET_PAY_PWD));
        // Nothing was bought: the purchase record total stays 0.
        assertEquals(0, AccountSupport.get("/v1/user/wallet/purchase_record", token).getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void couponsScreenShowsItsRows() {
        AccountSupport.signIn(AccountSupport.freshMobile());
        ActivityController<CouponsActivity> coupons = Robolectric.buildActivity(CouponsActivity.class).setup();
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(coupons.get(), "满100可用")));
        // recreated by the system (rotation, or a restore after the app was ended): the rows come back
        coupons.recreate();
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(coupons.get(), "满100可用")));
    }

    @Test
    public void feedbackIsSentFromSettings() {
        // The fresh mobile lets the server's feedback line be matched to this account.
        String mobile = AccountSupport.freshMobile();
        AccountSupport.signIn(mobile);
        TSettingActivity settings = AccountSupport.launch(TSettingActivity.class, null);
        settings.findViewById(R.id.tv_setting_suggest).performClick();
        SuggestActivity suggest = (SuggestActivity) AccountSupport.follow(settings);
        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("播放页希望支持倍速");
        String out = AccountSupport.console(() -> {
            suggest.findViewById(R.id.btn_commit).performClick();
            // Finishing is awaited inside the captured block so the send's console line is
            // included.
            AccountSupport.idle(suggest::isFinishing);
        });
        assertTrue(suggest.isFinishing());
        // The server logged the feedback under this mobile with the exact text typed.
        assertTrue(out, out.contains("[feedback] " + mobile + ": 播放页希望支持倍速"));

        settings.findViewById(R.id.tv_setting_about).performClick();
        AboutActivity about = (AboutActivity) AccountSupport.follow(settings);
        // The version text starts with "v", e.g. "v1.0".
        assertTrue(text(about, R.id.tv_version).startsWith("v"));
    }

    @Test
    public void logoutEndsSessionOnDeviceAndServer() {
        // Keeps the session so its token can be tried again after logout.
        LoginApi.Bean session = AccountSupport.signIn(AccountSupport.freshMobile());
        TSettingActivity settings = AccountSupport.launch(TSettingActivity.class, null);
        View logout = settings.findViewById(R.id.tv_setting_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The settings screen closes once logout is done.
        assertTrue(AccountSupport.idle(settings::isFinishing));
        assertFalse(UserStatusManager.INSTANCE.isLogged());
        assertTrue(UserInfoManager.getMmkv().decodeString("user_access_token") == null);
        // The old access token is refused with 401, so the session ended on the server as well.
        assertEquals(401, AccountSupport.get("/v1/user/personal_info", session.getUser_access_token()).getIntValue("code"));
        // A settings screen opened after logout hides the logout entry.
        assertEquals(View.GONE, AccountSupport.launch(TSettingActivity.class, null).findViewById(R.id.tv_setting_logout).getVisibility());
    }
}
