package cn.symevia.android.talkmed.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.test.ui.BrowseRecordActivity;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.ui.activity.CertificationActivity;
import cn.symevia.android.talkmed.ui.activity.CountryActivity;
import cn.symevia.android.talkmed.ui.activity.HospitalActivity;
import cn.symevia.android.talkmed.ui.activity.PersonalInfoActivity;
import cn.symevia.android.talkmed.ui.activity.SelfIntroductionActivity;
import cn.symevia.android.talkmed.ui.popup.UploadIdCardPopup;

/** Account screens' controls as the layouts give them: title-bar saves, certificate groups, the country list, the history edit bar. */
@RunWith(RobolectricTestRunner.class)
public class AccountLayoutJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    private static View rightTitle(Activity a) {
        View bar = find(a.getWindow().getDecorView(), TitleBar.class);
        assertNotNull(a.getClass().getSimpleName() + " has a title bar", bar);
        TextView right = ((TitleBar) bar).getRightView();
        assertTrue("right title shown", right.isShown() && right.getText().length() > 0);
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
        assertTrue(text, AccountSupport.idle(() -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (AccountSupport.shows(list.getChildAt(i), text) && list.getChildAt(i).getHeight() > 0) return (row[0] = list.getChildAt(i)) != null;
            return false;
        }));
        return row[0];
    }

    @Test
    public void introductionAndHospitalSaveFromTheTitleBar() {
        LoginApi.Bean session = AccountSupport.signIn(AccountSupport.freshMobile());
        String token = session.getUser_access_token();
        PersonalInfoActivity info = AccountSupport.launch(PersonalInfoActivity.class, null);

        info.findViewById(R.id.sb_info_introduction).performClick();
        SelfIntroductionActivity intro = (SelfIntroductionActivity) AccountSupport.follow(info);
        ((EditText) intro.findViewById(R.id.et_info)).setText("专注心血管介入");
        rightTitle(intro).performClick();
        assertTrue(AccountSupport.idle(intro::isFinishing));
        assertEquals("专注心血管介入", AccountSupport.get("/v1/user/personal_info", token).getJSONObject("data").getString("introduce"));

        info.findViewById(R.id.sb_info_hospital).performClick();
        HospitalActivity hospital = (HospitalActivity) AccountSupport.follow(info);
        RecyclerView list = hospital.findViewById(R.id.mRecyclerView);
        for (String pick : new String[]{"四川省", "成都市", "西岭大学附属医院"}) row(list, pick).performClick();
        rightTitle(hospital).performClick();
        assertTrue(AccountSupport.idle(hospital::isFinishing));
        assertEquals(3, AccountSupport.get("/v1/user/personal_info", token).getJSONObject("data").getIntValue("hospital_id"));
    }

    @Test
    public void certificateGroupOpensTheUploadPopup() {
        AccountSupport.signIn(AccountSupport.freshMobile());
        PersonalInfoActivity info = AccountSupport.launch(PersonalInfoActivity.class, null);
        info.findViewById(R.id.sb_info_certification).performClick();
        CertificationActivity cert = (CertificationActivity) AccountSupport.follow(info);
        RecyclerView list = cert.findViewById(R.id.mRecyclerView);
        String group = cert.certificationBeans.get(0).getTitle();
        row(list, group).performClick();
        row(list, cert.getString(R.string.label_upload)).findViewById(R.id.tv_upload).performClick();
        assertTrue(AccountSupport.idle(() -> find(cert.getWindow().getDecorView(), UploadIdCardPopup.class) != null));
    }

    @Test
    public void countryListShowsItsRowsAndReturnsTheChosenOne() {
        TLoginActivity.start(RuntimeEnvironment.getApplication(), "", "", false);
        TLoginActivity login = (TLoginActivity) AccountSupport.follow(null);
        login.tabLayout.getChildAt(1).performClick();
        login.countryNameView.performClick();
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        CountryActivity countries = AccountSupport.launch(CountryActivity.class, asked);
        View side = countries.findViewById(R.id.side_bar);
        RecyclerView list = countries.findViewById(R.id.mRecyclerView);
        row(list, "新加坡").performClick();
        assertTrue(countries.isFinishing());
        assertTrue("the side bar stands beside the list", side.getWidth() < list.getWidth());
        shadowOf(login).receiveResult(asked, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertTrue(AccountSupport.idle(() -> AccountSupport.shows(login, "+65")));
    }

    @Test
    public void historyEditModeShowsAndHidesTheEditBar() {
        String token = AccountSupport.signIn(AccountSupport.freshMobile()).getUser_access_token();
        AccountSupport.post("/v1/user/history", token, "module", "course", "module_id", "1");
        BrowseRecordActivity records = AccountSupport.launch(BrowseRecordActivity.class, null);
        View bar = records.findViewById(R.id.ll_bottom);
        assertTrue(AccountSupport.idle(() -> ((RecyclerView) records.findViewById(R.id.recy)).getAdapter().getItemCount() > 0));
        assertFalse(bar.isShown());
        View edit = rightTitle(records);
        edit.performClick();
        assertTrue(bar.isShown() && records.findViewById(R.id.tv_delete).isShown() && records.findViewById(R.id.cb_all).isShown());
        edit.performClick();
        assertFalse(bar.isShown());
        assertEquals(records.getString(R.string.common_edit), ((TextView) edit).getText().toString());
    }
}
