/*
 * Exercises the profile screens against the local server: recent views on the 我 tab, editing sex,
 * birthday, introduction, avatar and hospital, qualification certificates, the change-phone form,
 * and department personalization. Tests sign in through AccountSupport, drive a screen, then read
 * personal_info or cert data back from the server to see what was stored. The picture tests write
 * one-colour PNGs and later sample the centre pixel of the view that shows them. They need native
 * graphics mode so that drawing produces real pixels. The layout checks compare screen positions
 * and TextView bounds measured after layout.
 */
package cn.symevia.android.talkmed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.db.DbController;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.ui.activity.CertificationActivity;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.activity.HospitalActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalInfoActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalizedSectionActivity2;
import cn.symevia.android.talkmed.ui.activity.PhoneResetActivity;
import cn.symevia.android.talkmed.ui.activity.SelfIntroductionActivity;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;

/** Profile: avatar, sex, introduction, hospital, qualification certificates. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * Reads the session user's personal_info data with its access token. Tests call this after
     * each edit to see what the server saved.
     */
    private static JSONObject info(LoginApi.Bean session) {
        return AccountSupport.get("/v1/user/personal_info", session.getUser_access_token()).getJSONObject("data");
    }

    /**
     * Writes a 40x40 PNG filled with one colour into the cache directory. The upload then has a
     * known colour that can be found later in the drawn view.
     */
    private static File picture(int colour) throws Exception {
        // System.nanoTime keeps the file names distinct across calls within one test.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The view's middle as drawn is the colour (give or take JPEG's steps). */
    private static boolean shows(View v, int colour) {
        // Bitmap.createBitmap throws on a zero width, so a view that has not been laid out counts
        // as not showing the colour.
        if (v == null || v.getWidth() == 0) return false;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Only the centre pixel is compared.
        int c = b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
        // Compares the four 8-bit channels at shifts 0, 8, 16 and 24, and fails if any one differs
        // by more than 6. For example, 0xff2b5cc4 against 0xff285ac8 differs by 4, 2, 3 and 0, so
        // it passes.
        for (int s = 0; s < 32; s += 8) if (Math.abs((c >> s & 255) - (colour >> s & 255)) > 6) return false;
        return true;
    }

    @Test
    public void myTabListsSixOfThirteenRecentViews() {
        // A fresh account means the server history holds only the rows posted here.
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        // Posts 13 views: courses 1 to 6 for i up to 6, then lives 1 to 7, since i-6 runs from 1
        // to 7.
        for (int i = 1; i <= 13; i++) AccountSupport.post("/v1/user/history", token, "module", i <= 6 ? "course" : "live", "module_id", "" + (i <= 6 ? i : i - 6));
        HomeActivity.openFragment(RuntimeEnvironment.getApplication(), MyFragment.class);
        // openFragment starts the home from the application context, so follow gets null instead
        // of a calling activity.
        HomeActivity home = (HomeActivity) AccountSupport.follow(null);
        // Picks the MyFragment instance from the home's fragments. get() throws if there is none.
        MyFragment my = (MyFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        // The list loads from the server, so the test waits until it is shown and non-empty before
        // counting.
        assertTrue(AccountSupport.idle(() -> my.recyclerView.isShown() && my.recyclerView.getAdapter().getItemCount() > 0));
        // Of the 13 views posted, exactly 6 are listed.
        assertEquals(6, my.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void courseViewedSignedOutShowsWithItsTagOnMyTabAfterAFreshSignIn() {
        // signed out, the course page keeps the view in the device's history
        CourseDetailActivity course = AccountSupport.launch(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", 1));
        // The course page writes the view into the local database while signed out.
        // queryDataByTop(6) must return a row with the course's title.
        assertTrue(AccountSupport.idle(() -> DbController.getInstance(course).queryDataByTop(6).stream()
                .anyMatch(h -> "急性冠脉综合征的规范化诊治".equals(h.getTitle()))));
        // a fresh account has no server history, so 我 lists the device's rows
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        // A v2 history total of 0 is the state in which the 我 tab is expected to list the device's
        // rows.
        assertEquals(0, AccountSupport.get("/v2/user/history", token).getJSONObject("data").getIntValue("total"));
        HomeActivity.openFragment(RuntimeEnvironment.getApplication(), MyFragment.class);
        HomeActivity home = (HomeActivity) AccountSupport.follow(null);
        MyFragment my = (MyFragment) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get();
        assertTrue(AccountSupport.idle(() -> my.recyclerView.isShown() && my.recyclerView.getChildCount() > 0));
        // The first row is the course stored on the device, marked 课程.
        View row = my.recyclerView.getChildAt(0);
        assertEquals("急性冠脉综合征的规范化诊治", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("课程", ((TextView) row.findViewById(R.id.tv_mark)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editAvatarSexIntroductionAndHospital() throws Exception {
        String mobile = AccountSupport.freshMobile();
        LoginApi.Bean session = AccountSupport.signIn(mobile);
        PersonalInfoActivity info = AccountSupport.launch(PersonalInfoActivity.class, null);
        // Personal info has loaded once the screen shows the mobile from index 7 on.
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(info, mobile.substring(7))));

        // sex through the popup
        info.findViewById(R.id.sb_info_sex).performClick();
        // The popup's views are found through the window's decor view. This wait's result is not
        // checked.
        AccountSupport.idle(() -> info.getWindow().getDecorView().findViewById(R.id.rb_women) != null);
        info.getWindow().getDecorView().findViewById(R.id.rb_women).performClick();
        info.getWindow().getDecorView().findViewById(R.id.tv_save).performClick();
        // Choosing women stores gender "2" on the server.
        assertTrue(AccountSupport.idle(() -> "2".equals(info(session).getString("gender"))));

        // birthday: unset, it opens at 1990-01-01; a pick is saved
        info.findViewById(R.id.sb_info_birthday).performClick();
        android.widget.DatePicker day = info.getWindow().getDecorView().findViewById(R.id.dp_time_picker);
        // DatePicker months are zero-based, so "1990 0 1" means 1 January 1990.
        assertEquals("1990 0 1", day.getYear() + " " + day.getMonth() + " " + day.getDayOfMonth());
        // Month 4 is May, so the server must store 1985-05-20.
        day.updateDate(1985, 4, 20);
        info.getWindow().getDecorView().findViewById(R.id.tv_time_picker_confirm).performClick();
        assertTrue(AccountSupport.idle(() -> "1985-05-20".equals(info(session).getString("birthday")) && AccountSupport.shows(info, "1985-05-20")));

        // introduction
        info.findViewById(R.id.sb_info_introduction).performClick();
        SelfIntroductionActivity intro = (SelfIntroductionActivity) AccountSupport.follow(info);
        ((EditText) intro.findViewById(R.id.et_info)).setText("擅长心律失常的介入治疗与起搏器植入。从事心内科临床工作二十余年。");
        // onRightClick(null) triggers the title bar's save without a clicked view.
        intro.onRightClick(null);
        assertTrue(AccountSupport.idle(intro::isFinishing));
        assertEquals("擅长心律失常的介入治疗与起搏器植入。从事心内科临床工作二十余年。", info(session).getString("introduce"));

        // avatar: a picked picture is compressed, uploaded and set
        info.uploadCompressedAvatar(null, picture(0xff285ac8), false);
        // The server keeps uploaded images under an /img/upload_ path.
        assertTrue(AccountSupport.idle(() -> info(session).getString("avatar").contains("/img/upload_")));
        // The avatar view must then draw the colour of the uploaded picture.
        assertTrue(AccountSupport.idle(() -> shows(info.avatarImage, 0xff285ac8)));

        // hospital: province, city, hospital, then save
        info.findViewById(R.id.sb_info_hospital).performClick();
        HospitalActivity hospital = (HospitalActivity) AccountSupport.follow(info);
        RecyclerView list = hospital.findViewById(R.id.mRecyclerView);
        // Taps province, city and hospital in turn. Each level's rows appear only after the
        // previous tap, so each pick is polled for.
        for (String pick : new String[]{"四川省", "成都市", "西岭大学附属医院"}) {
            View[] row = new View[1];
            // The lambda stores the matching row in row[0]. Comparing the assigned row with null
            // just returns true once it is stored.
            assertTrue(pick, AccountSupport.idle(() -> {
                for (int i = 0; i < list.getChildCount(); i++)
                    if (AccountSupport.shows(list.getChildAt(i), pick)) return (row[0] = list.getChildAt(i)) != null;
                return false;
            }));
            row[0].performClick();
        }
        // onRightClick(null) saves the hospital that was chosen.
        hospital.onRightClick(null);
        assertTrue(AccountSupport.idle(hospital::isFinishing));
        JSONObject saved = info(session);
        // The hospital and city ids must be the ones the server gives for these picks.
        assertEquals(3, saved.getIntValue("hospital_id"));
        assertEquals(510100, saved.getIntValue("city_id"));
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(info, "西岭大学附属医院")));

        // reopened: the long introduction stays clear of its label and ends with …; a short right text keeps to the row's end
        PersonalInfoActivity again = AccountSupport.launch(PersonalInfoActivity.class, null);
        // Waits until the reopened screen has loaded the long introduction, over 30 characters,
        // and the bar has a width.
        assertTrue(AccountSupport.idle(() -> again.introductionBar.getRightText().length() > 30 && again.introductionBar.getWidth() > 0));
        // In each bar, child 0 is the label and child 1 is the right-hand text.
        TextView label = (TextView) again.introductionBar.getChildAt(0), text = (TextView) again.introductionBar.getChildAt(1);
        // end is the bar's inner right edge, where the right-hand text must stop.
        int end = again.introductionBar.getWidth() - again.introductionBar.getPaddingRight();
        assertTrue(label.getRight() + " < " + text.getLeft(), label.getRight() < text.getLeft() && text.getRight() == end);
        assertTrue(text.getLayout().getEllipsisCount(0) > 0);
        TextView phone = (TextView) again.phoneBar.getChildAt(1);
        assertEquals(end, phone.getRight());
        // The short phone text must start in the right half of the row.
        assertTrue(phone.getLeft() > end / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void certificatesAreSubmittedPerTypeAndShownUnderReview() throws Exception {
        LoginApi.Bean session = AccountSupport.signIn(AccountSupport.freshMobile());
        PersonalInfoActivity info = AccountSupport.launch(PersonalInfoActivity.class, null);
        info.findViewById(R.id.sb_info_certification).performClick();
        CertificationActivity cert = (CertificationActivity) AccountSupport.follow(info);
        // Three certificate rows. Row 2 is the one the practising upload later changes.
        assertEquals(3, cert.certificationBeans.size());
        assertTrue(AccountSupport.idle(() -> cert.certificationBeans.get(2).getStatus() == 0));

        // A detached ImageView is passed as the target view. The test checks the beans and the
        // server, not this view.
        ImageView view = new ImageView(cert);
        cert.uploadCertImage(picture(Color.RED), view, CertificationActivity.TYPE_PRACTISING_CERTIFICATE);
        assertTrue(AccountSupport.idle(() -> cert.certificationBeans.get(2).getStatus() == 1));
        // The practising upload leaves row 0 at status 0.
        assertEquals(0, cert.certificationBeans.get(0).getStatus());

        // the identity card needs both sides before anything is submitted
        cert.uploadCertImage(picture(Color.BLUE), view, CertificationActivity.TYPE_IDENTITY);
        // Nothing is submitted after one side, so there is no change to wait for. A fixed pause
        // comes before reading the server.
        AccountSupport.settle(1000);
        JSONObject state = AccountSupport.get("/v1/user/cert", session.getUser_access_token()).getJSONObject("data");
        // Server entry 1 is still at status 0 with one image only.
        assertEquals(0, state.getJSONObject("1").getIntValue("cert_status"));
        cert.uploadCertImage(picture(Color.GREEN), view, CertificationActivity.TYPE_MEDICAL_QUALIFICATION);
        // The second image completes row 0. Server entry 3 is then at status 1, and entry 1 has a
        // back image.
        assertTrue(AccountSupport.idle(() -> cert.certificationBeans.get(0).getStatus() == 1));
        state = AccountSupport.get("/v1/user/cert", session.getUser_access_token()).getJSONObject("data");
        assertEquals(1, state.getJSONObject("3").getIntValue("cert_status"));
        assertTrue(state.getJSONObject("1").getString("img_back").contains("/img/upload_"));

        // reopened, rows tapped open
        info.findViewById(R.id.sb_info_certification).performClick();
        // The reopened screen must show the images saved before.
        CertificationActivity again = (CertificationActivity) AccountSupport.follow(info);
        assertTrue(AccountSupport.idle(() -> again.recyclerView.getChildCount() == 3));
        again.recyclerView.getChildAt(2).performClick();
        // Tapping row 2 shows the practising image, red at its centre.
        assertTrue(AccountSupport.idle(() -> shows(again.findViewById(R.id.iv), Color.RED)));
        again.recyclerView.getChildAt(0).performClick();
        // Tapping row 0 shows both sides: the blue first upload in front and the green second
        // upload at the back.
        assertTrue(AccountSupport.idle(() -> shows(again.findViewById(R.id.iv_front), Color.BLUE) && shows(again.findViewById(R.id.iv_back), Color.GREEN)));
    }
    @Test
    public void changeBoundPhoneFormChecksCodeLengthAndCloses() {
        String mobile = AccountSupport.freshMobile();
        LoginApi.Bean session = AccountSupport.signIn(mobile);
        PhoneResetActivity.start(RuntimeEnvironment.getApplication(), "");
        PhoneResetActivity reset = (PhoneResetActivity) AccountSupport.follow(null);
        ((EditText) reset.findViewById(R.id.et_phone_reset_phone)).setText("13987654321");
        ((EditText) reset.findViewById(R.id.et_phone_reset_code)).setText("12");
        // A two-digit code fails the form's check, so the screen stays open after the pause.
        reset.findViewById(R.id.btn_phone_reset_commit).performClick();
        AccountSupport.settle(2500);
        assertFalse(reset.isFinishing());
        ((EditText) reset.findViewById(R.id.et_phone_reset_code)).setText("123456");
        reset.findViewById(R.id.btn_phone_reset_commit).performClick();
        // A six-digit code closes the screen.
        assertTrue(AccountSupport.idle(reset::isFinishing));
        // the screen is a template: it sends nothing, the bound phone stays
        assertEquals(mobile, info(session).getString("mobile"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes
    public void personalizationShowsTheDepartmentsMarksTheUsersOwnAndSavesOneMore() {
        LoginApi.Bean session = AccountSupport.signIn("13800138001", "demo12345"); // follows 心血管内科 (11)
        PersonalInfoActivity info = AccountSupport.launch(PersonalInfoActivity.class, null);
        info.findViewById(R.id.sb_info_personalization).performClick();
        PersonalizedSectionActivity2 sections = (PersonalizedSectionActivity2) AccountSupport.follow(info);
        View screen = sections.getWindow().getDecorView();
        // cell only matches TextViews that are shown, so this waits until both chips are visible.
        assertTrue(AccountSupport.idle(() -> cell(screen, "心血管内科") != null && cell(screen, "呼吸内科") != null));
        // Once departments have loaded, the empty-data text must not appear.
        assertFalse(AccountSupport.shows(sections, "暂无数据"));
        // the user's own is shown without an icon (it cannot be unticked), the others with a plus
        TextView own = cell(screen, "心血管内科"), other = cell(screen, "呼吸内科");
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        assertEquals(null, own.getCompoundDrawables()[2]);
        assertTrue(other.getCompoundDrawables()[2] != null);
        // 内科 above its grid; chips three to a row, of a chip's size, icon no taller than a line; only the grid's 25dp under its last row
        TextView title = cell(screen, "内科"), third = cell(screen, "内分泌科");
        // The grid is taken as the third chip's grandparent.
        View grid = (View) third.getParent().getParent();
        // density turns the dp limits below into pixels.
        float dp = screen.getResources().getDisplayMetrics().density;
        // The title's bottom is at or above the chips, and the three chips share one top, so they
        // sit in a single row.
        assertTrue(at(title)[1] + title.getHeight() <= at(own)[1] && at(own)[1] == at(third)[1] && at(other)[1] == at(third)[1]);
        // The chips run left to right in the order own, other, third, and a chip is under 48dp
        // tall.
        assertTrue(at(own)[0] < at(other)[0] && at(other)[0] < at(third)[0] && own.getHeight() < 48 * dp);
        assertTrue(other.getCompoundDrawables()[2].getBounds().height() <= other.getLineHeight());
        // From the third chip's bottom to the grid's bottom is at most 26dp, which allows 1dp over
        // the 25dp.
        assertTrue(at(grid)[1] + grid.getHeight() - at(third)[1] - third.getHeight() <= 26 * dp);
        View row = other;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        sections.getTitleBar().getRightView().performClick(); // 完成
        assertTrue(AccountSupport.idle(sections::isFinishing));
        // The user's own 11 stays, and the tapped department adds 12.
        assertEquals("[11,12]", info(session).getJSONArray("department_ids").toJSONString());
    }

    /**
     * Returns the view's top-left corner in screen coordinates, x first and then y.
     */
    private static int[] at(View v) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        return p;
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly. It returns
     * the first match in child order, or null. A view that is not a ViewGroup fails the loop
     * condition, so recursion stops there.
     */
    private static TextView cell(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView t = cell(((android.view.ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
