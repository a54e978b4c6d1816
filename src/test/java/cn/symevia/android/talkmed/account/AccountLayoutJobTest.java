/*
 * Robolectric checks of account screens against a local server started once per class. Each test
 * signs in, launches or follows into a screen, clicks through it and asserts on what is shown and
 * where views sit. Views are found by recursive walks of the decor view (find, tabText). List rows
 * are found by polling a RecyclerView until a laid-out row shows the given text, and geometry is
 * compared through window rectangles (at, oneLine). Several tests read server state back after
 * saving to prove the screen sent it.
 */
package cn.symevia.android.talkmed.account;

import static cn.symevia.android.talkmed.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.*;
import cn.symevia.android.talkmed.ui.fragment.CourseFragment;
import cn.symevia.android.talkmed.ui.fragment.MeetingFragment;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.ui.popup.UploadIdCardPopup;

/** Account screens' controls as the layouts give them: title bars, the certificate popup, lists, the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutJobTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every sign-in and request has a server to reach.
        LocalServer.start();
    }

    private static TitleBar bar(Activity a) {
        // Returns the first TitleBar in a depth-first walk of the whole window.
        return (TitleBar) find(a.getWindow().getDecorView(), TitleBar.class);
    }

    private static View rightTitle(Activity a) {
        TextView right = bar(a).getRightView();
        // Fails unless the right-hand title is visible and has text, so a click can only land on a
        // real action.
        assertTrue(right.isShown() && right.getText().length() > 0);
        return right;
    }

    private static View find(View v, Class<?> type) {
        // Pre-order depth-first search that returns the first match, or null when there is none.
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** The list row showing text, once laid out with a height. */
    private static View row(RecyclerView list, String text) {
        // A one-element array is used because the lambda can't assign a local; the height check
        // skips rows that exist but aren't laid out yet.
        View[] row = new View[1];
        assertTrue(text, idle(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (shows(list.getChildAt(i), text) && list.getChildAt(i).getHeight() > 0) return (row[0] = list.getChildAt(i)) != null;
            return false;
        }));
        return row[0];
    }

    @Test
    public void personalInfoSavesFromTheTitleBarAndOpensTheCertificatePopup() {
        String token = signIn(freshMobile()).getUser_access_token();
        PersonalInfoActivity info = launch(PersonalInfoActivity.class, null);
        info.findViewById(R.id.sb_info_sex).performClick();
        View sex = sheet(info);
        assertTrue(shows(sex, "保存") && shows(sex, "男"));
        float dp = info.getResources().getDisplayMetrics().density;
        // Each sheet row must be at least 48 dp tall, with its content at least 16 dp from the
        // window's left; at density 2 that is 96 px and 32 px.
        for (int id : new int[]{R.id.tv_cancel, R.id.tv_save, R.id.rb_men, R.id.rb_women}) {
            View r = sex.findViewById(id);
            assertTrue("a row a finger hits, its text off the edge", r.getHeight() >= 48 * dp && at(r, id).left + r.getPaddingLeft() >= 16 * dp);
        }
        // Cancel closes the sheet before the next field is tried.
        sex.findViewById(R.id.tv_cancel).performClick();
        info.findViewById(R.id.sb_info_nickname).performClick();
        assertEquals("the nickname dialog's window centred", Gravity.CENTER, org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);

        info.findViewById(R.id.sb_info_introduction).performClick();
        SelfIntroductionActivity intro = (SelfIntroductionActivity) follow(info);
        ((EditText) intro.findViewById(R.id.et_info)).setText("专注心血管介入");
        // The right title saves; the activity finishing and the server's introduce field together
        // show the text was sent.
        rightTitle(intro).performClick();
        assertTrue(idle(intro::isFinishing));
        assertEquals("专注心血管介入", get("/v1/user/personal_info", token).getJSONObject("data").getString("introduce"));

        info.findViewById(R.id.sb_info_hospital).performClick();
        HospitalActivity hospital = (HospitalActivity) follow(info);
        RecyclerView list = hospital.findViewById(R.id.mRecyclerView);
        // Province, city and hospital are picked in that order, and each row is awaited before its
        // click.
        for (String pick : new String[]{"四川省", "成都市", "西岭大学附属医院"}) row(list, pick).performClick();
        rightTitle(hospital).performClick();
        assertTrue(idle(hospital::isFinishing));
        // The saved hospital is checked by its id in the server's profile.
        assertEquals(3, get("/v1/user/personal_info", token).getJSONObject("data").getIntValue("hospital_id"));

        info.findViewById(R.id.sb_info_certification).performClick();
        CertificationActivity cert = (CertificationActivity) follow(info);
        list = cert.findViewById(R.id.mRecyclerView);
        // Picks the second certification type by its own title, then clicks the upload button
        // inside the upload row.
        row(list, cert.certificationBeans.get(1).getTitle()).performClick();
        row(list, cert.getString(R.string.label_upload)).findViewById(R.id.tv_upload).performClick();
        UploadIdCardPopup[] p = {null};
        assertTrue(idle(() -> (p[0] = (UploadIdCardPopup) find(cert.getWindow().getDecorView(), UploadIdCardPopup.class)) != null));
        assertTrue(p[0].uploadButton.getTop() > p[0].frontLayout.getBottom() && !shows(p[0], "身份证") && ((View) p[0].uploadButton.getParent()).getBackground() != null && p[0].backButton.getDrawable() != null);
    }

    @Test
    public void countryListShowsItsRowsAndReturnsTheChosenOne() {
        TLoginActivity.start(RuntimeEnvironment.getApplication(), "", "", false);
        TLoginActivity login = (TLoginActivity) follow(null);
        login.tabLayout.getChildAt(1).performClick();
        login.countryNameView.performClick();
        // The request is captured so that its exact intent can launch CountryActivity and later
        // carry the result back.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = launch(CountryActivity.class, asked);
        View side = countries.findViewById(R.id.side_bar);
        RecyclerView list = countries.findViewById(R.id.mRecyclerView);
        row(list, "新加坡").performClick();
        assertTrue(countries.isFinishing());
        assertTrue("the side bar stands beside the list", side.getWidth() < list.getWidth());
        // Robolectric doesn't pass results between activities on its own, so the picker's result
        // code and intent are given to login through receiveResult.
        shadowOf(login).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The chosen country's dial code must then appear on the login screen.
        assertTrue(idle(() -> shows(login, "+65")));
    }

    @Test
    public void historyEditModeShowsAndHidesTheEditBar() {
        // Seeds one history entry so the list has a row once it loads.
        post("/v1/user/history", signIn(freshMobile()).getUser_access_token(), "module", "course", "module_id", "1");
        BrowseRecordActivity records = launch(BrowseRecordActivity.class, null);
        assertTrue(idle(() -> { // its pages come with the menu's answer
            RecyclerView list = records.findViewById(R.id.recy);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }));
        View bar = records.findViewById(R.id.ll_bottom);
        assertFalse(bar.isShown());
        View edit = rightTitle(records);
        edit.performClick();
        assertTrue(bar.isShown() && records.findViewById(R.id.tv_delete).isShown() && records.findViewById(R.id.cb_all).isShown());
        edit.performClick();
        assertFalse(bar.isShown());
        // Toggling edit mode off must also restore the Edit label.
        assertEquals(records.getString(R.string.common_edit), ((TextView) edit).getText().toString());
    }

    @Test
    public void screensShowTheirTitlesAndOnlyTheSearchThatActs() {
        signIn(freshMobile());
        // Each screen's title bar must show its title; Map.of's iteration order doesn't matter
        // because each pair is checked on its own.
        Map.of(AboutActivity.class, "关于我们", SuggestActivity.class, "意见反馈", MyWalletActivity.class, "我的钱包").forEach((c, t) -> assertTrue(t, shows(bar(launch(c, null)), t)));
        // Coupons has a right view, but it must carry no text.
        assertEquals("", bar(launch(CouponsActivity.class, null)).getRightView().getText().toString());
        InformationListActivityNew.start(RuntimeEnvironment.getApplication(), 1, "学术前沿");
        Activity news = follow(null);
        assertTrue("its tab strip", news.findViewById(R.id.mSlidingTabLayout).isShown() && news.findViewById(R.id.mSlidingTabLayout).getHeight() > 0);
        rightTitle(news).performClick();
        // The news list's right action must lead to search.
        assertTrue(follow(news) instanceof SearchActivity);
        HomeActivity.openFragment(RuntimeEnvironment.getApplication(), MyFragment.class);
        assertTrue(shows(follow(null).findViewById(R.id.sb_fast_metting), "快速进会"));
    }

    /** The window rect of the row's view with that id. */
    private static android.graphics.Rect at(View row, int id) {
        View v = row.findViewById(id);
        int[] xy = new int[2];
        // Uses window coordinates, so rects from different rows and containers compare directly.
        v.getLocationInWindow(xy);
        return new android.graphics.Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    private static boolean oneLine(View row, int left, int right) {
        android.graphics.Rect l = at(row, left), r = at(row, right);
        // The left view must end at or before the right one begins, and their vertical spans must
        // overlap; [0,0,40,20] and [40,10,80,30] pass, while [0,0,40,20] and [30,10,80,30] fail.
        return l.right <= r.left && l.top < r.bottom && r.top < l.bottom;
    }

    /** A home tab, started as the app starts it. */
    private static Activity tab(Class<? extends cn.symevia.android.talkmed.app.AppFragment<?>> type) {
        HomeActivity.openFragment(RuntimeEnvironment.getApplication(), type);
        return follow(null);
    }

    /** 我的订单, opened from 我, of the demo account once it has bought course 4 (2 型糖尿病…). */
    private static Activity myOrdersWithACourseBought() {
        // Paid from the wallet with the pay password, so an order exists before the list opens.
        post("/v1/user/wallet/purchase", signIn("13800138001", "demo12345").getUser_access_token(), "model", "1", "relation_id", "4", "pay_pwd", "123456");
        Activity me = tab(MyFragment.class);
        me.findViewById(R.id.ll_order).performClick();
        Activity orders = follow(me);
        return orders;
    }

    @Test
    public void myOrdersFromTheMeTabShowTheTitleAndRowsLaidOut() {
        Activity orders = myOrdersWithACourseBought();
        assertTrue(shows(bar(orders), "我的订单"));
        View r = row(orders.findViewById(R.id.mRecyclerView), "2 型糖尿病");
        assertTrue("number and 复制", oneLine(r, R.id.tv_order_number, R.id.copy));
        assertTrue("picture beside name and price", oneLine(r, R.id.iv_order_pic, R.id.tv_order_name) && oneLine(r, R.id.iv_order_pic, R.id.tv_order_price));
        assertTrue("status and button", oneLine(r, R.id.tv_pay_type, R.id.tv_study));
    }

    @Test
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths
    public void couponsFromTheMeTabAreCardsWithPriceTextsAndAWordedButton() {
        signIn(freshMobile());
        Activity me = tab(MyFragment.class);
        me.findViewById(R.id.ll_coupons).performClick();
        Activity coupons = follow(me);
        View card = row(coupons.findViewById(R.id.mRecyclerView), coupons.getString(R.string.label_coupon_use));
        assertTrue("¥ and price left of the info, the button after it", oneLine(card, R.id.tv_currency, R.id.tv_price) && oneLine(card, R.id.tv_price, R.id.tv_info) && oneLine(card, R.id.tv_info, R.id.tv_btn));
        assertTrue("scope and period under the info", at(card, R.id.tv_scope).top >= at(card, R.id.tv_info).bottom && at(card, R.id.tv_period).top >= at(card, R.id.tv_scope).bottom);
        android.graphics.Rect box = at(card, R.id.rl_content), mark = at(card, R.id.tv_mark);
        // The mark must sit exactly in the content box's top-right corner and be less than half
        // its height.
        assertTrue("the mark in the card's corner", shows(card, "优惠券") && mark.right == box.right && mark.top == box.top && mark.height() < box.height() / 2);
        assertFalse("立即使用 clear of the mark", android.graphics.Rect.intersects(mark, at(card, R.id.tv_btn)));
        View page = coupons.getWindow().getDecorView();
        // Equal edges mean nothing lies between the tab strip and the pager.
        assertEquals("the cards follow the tab strip with no band", at(page, R.id.tablayout).bottom, at(page, R.id.viewPager).top);
        for (int id : new int[]{R.id.tv_scope, R.id.tv_period}) {
            TextView t = card.findViewById(id);
            // An ellipsis count of 0 on the first line means that line shows its text uncut.
            assertEquals(t.getText() + " read whole", 0, t.getLayout().getEllipsisCount(0));
        }
    }

    @Test
    public void orderDetailFromMyOrdersHasItsTitleBarAndLabelledValues() {
        Activity orders = myOrdersWithACourseBought();
        row(orders.findViewById(R.id.mRecyclerView), "2 型糖尿病").performClick();
        Activity detail = follow(orders);
        View page = detail.getWindow().getDecorView();
        // Waits for the price to load before checking anything else.
        assertTrue(idle(() -> shows(page, "20 T币")));
        assertTrue(shows(bar(detail), "订单详情"));
        assertTrue("picture beside the name, 复制 after the number", oneLine(page, R.id.iv_order_pic, R.id.tv_order_name) && oneLine(page, R.id.tv_number_num, R.id.tv_copy));
        // Each triple is label view, value view and label string. The label must show its string
        // and sit on one line with its value, and the value must not be empty.
        int[][] rows = {{R.id.tv_number, R.id.tv_number_num, R.string.label_order_number}, {R.id.tv_time, R.id.tv_time_num, R.string.label_order_time},
                {R.id.tv_price, R.id.tv_price_num, R.string.label_price}, {R.id.tv_paid, R.id.tv_paid_num, R.string.label_paid}};
        for (int[] r : rows)
            assertTrue(detail.getString(r[2]), shows(page.findViewById(r[0]), detail.getString(r[2])) && oneLine(page, r[0], r[1]) && ((TextView) page.findViewById(r[1])).length() > 0);
    }

    @Test
    public void listScreensShowTheTitleOfTheEntryThatOpensThem() {
        signIn(freshMobile());
        // Consent is stored first, so the SDKs its comment names start before the tabs open.
        cn.symevia.android.talkmed.manager.UserInfoManager.getMmkv().encode("user_consent_agreement", true); // SDKs (ARouter) start
        Activity me = tab(MyFragment.class);
        me.findViewById(R.id.ll_coupons).performClick();
        assertTrue(shows(bar(follow(me)), "优惠券"));
        Activity info = launch(PersonalInfoActivity.class, null);
        info.findViewById(R.id.sb_info_personalization).performClick();
        assertTrue(shows(bar(follow(info)), "个性化设置"));
        Activity meetings = tab(MeetingFragment.class);
        meetings.findViewById(R.id.tv_reviews).performClick();
        assertTrue(shows(bar(follow(meetings)), "往期回顾"));
        Activity courses = tab(CourseFragment.class);
        TextView[] link = {null};
        // The strip's tabs appear only after loading, so the search repeats until one is shown.
        assertTrue(idle(() -> (link[0] = tabText(courses.getWindow().getDecorView(), "专题", false)) != null));
        ((View) link[0].getParent()).performClick();
        assertTrue(shows(bar(follow(courses)), "专题"));
        SpeakerListActivity.start(RuntimeEnvironment.getApplication());
        assertTrue(shows(bar(follow(null)), "推荐讲者"));
    }

    /** The shown tab title t of a department strip (the course page's own 课程/专题 strip is another kind). */
    private static TextView tabText(View v, String t, boolean strip) {
        // Once a SlidingTabLayout is passed on the way down, strip stays true for its whole
        // subtree, so only text inside such a strip can match.
        strip |= v instanceof com.flyco.tablayout.SlidingTabLayout;
        if (strip && v instanceof TextView && t.equals(((TextView) v).getText().toString()) && v.isShown()) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView f = tabText(((ViewGroup) v).getChildAt(i), t, strip);
            if (f != null) return f;
        }
        return null;
    }
}
