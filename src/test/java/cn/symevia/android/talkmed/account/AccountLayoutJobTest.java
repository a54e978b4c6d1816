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

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.*;
import cn.symevia.android.talkmed.ui.fragment.MyFragment;
import cn.symevia.android.talkmed.ui.popup.UploadIdCardPopup;

/** Account screens' controls as the layouts give them: title bars, the certificate popup, lists, the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static TitleBar bar(Activity a) {
        return (TitleBar) find(a.getWindow().getDecorView(), TitleBar.class);
    }

    private static View rightTitle(Activity a) {
        TextView right = bar(a).getRightView();
        assertTrue(right.isShown() && right.getText().length() > 0);
        return right;
    }

    private static View find(View v, Class<?> type) {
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

        info.findViewById(R.id.sb_info_introduction).performClick();
        SelfIntroductionActivity intro = (SelfIntroductionActivity) follow(info);
        ((EditText) intro.findViewById(R.id.et_info)).setText("专注心血管介入");
        rightTitle(intro).performClick();
        assertTrue(idle(intro::isFinishing));
        assertEquals("专注心血管介入", get("/v1/user/personal_info", token).getJSONObject("data").getString("introduce"));

        info.findViewById(R.id.sb_info_hospital).performClick();
        HospitalActivity hospital = (HospitalActivity) follow(info);
        RecyclerView list = hospital.findViewById(R.id.mRecyclerView);
        for (String pick : new String[]{"四川省", "成都市", "西岭大学附属医院"}) row(list, pick).performClick();
        rightTitle(hospital).performClick();
        assertTrue(idle(hospital::isFinishing));
        assertEquals(3, get("/v1/user/personal_info", token).getJSONObject("data").getIntValue("hospital_id"));

        info.findViewById(R.id.sb_info_certification).performClick();
        CertificationActivity cert = (CertificationActivity) follow(info);
        list = cert.findViewById(R.id.mRecyclerView);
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
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = launch(CountryActivity.class, asked);
        View side = countries.findViewById(R.id.side_bar);
        RecyclerView list = countries.findViewById(R.id.mRecyclerView);
        row(list, "新加坡").performClick();
        assertTrue(countries.isFinishing());
        assertTrue("the side bar stands beside the list", side.getWidth() < list.getWidth());
        shadowOf(login).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(idle(() -> shows(login, "+65")));
    }

    @Test
    public void historyEditModeShowsAndHidesTheEditBar() {
        post("/v1/user/history", signIn(freshMobile()).getUser_access_token(), "module", "course", "module_id", "1");
        BrowseRecordActivity records = launch(BrowseRecordActivity.class, null);
        View bar = records.findViewById(R.id.ll_bottom);
        assertTrue(idle(() -> ((RecyclerView) records.findViewById(R.id.recy)).getAdapter().getItemCount() > 0));
        assertFalse(bar.isShown());
        View edit = rightTitle(records);
        edit.performClick();
        assertTrue(bar.isShown() && records.findViewById(R.id.tv_delete).isShown() && records.findViewById(R.id.cb_all).isShown());
        edit.performClick();
        assertFalse(bar.isShown());
        assertEquals(records.getString(R.string.common_edit), ((TextView) edit).getText().toString());
    }

    @Test
    public void screensShowTheirTitlesAndOnlyTheSearchThatActs() {
        signIn(freshMobile());
        Map.of(AboutActivity.class, "关于我们", SuggestActivity.class, "意见反馈", MyWalletActivity.class, "我的钱包").forEach((c, t) -> assertTrue(t, shows(bar(launch(c, null)), t)));
        assertEquals("", bar(launch(CouponsActivity.class, null)).getRightView().getText().toString());
        InformationListActivityNew.start(RuntimeEnvironment.getApplication(), 1, "学术前沿");
        Activity news = follow(null);
        rightTitle(news).performClick();
        assertTrue(follow(news) instanceof SearchActivity);
        HomeActivity.openFragment(RuntimeEnvironment.getApplication(), MyFragment.class);
        assertTrue(shows(follow(null).findViewById(R.id.sb_fast_metting), "快速进会"));
    }
}
