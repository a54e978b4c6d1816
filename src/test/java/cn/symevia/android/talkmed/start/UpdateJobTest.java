package cn.symevia.android.talkmed.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.hjq.http.EasyConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.util.AppUpdateUtil;
import server.ApiServer;

/** The update check each screen's resume runs, against the update service beside the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private static int newer;

    @BeforeClass
    public static void servers() throws Exception {
        // the stand-in's data has the app's own version, 5.6.4; a second server's data has 5.7.0
        LocalServer.start();
        // Every quoted "5.6.4" in the copy becomes "5.7.0".
        Files.writeString(Path.of("target/release.json"), Files.readString(Path.of("stubs/server/data.json")).replace("\"5.6.4\"", "\"5.7.0\""));
        System.setProperty("talkmed.data", "target/release.json");
        // Port 0 takes any free port; the real one is kept in newer.
        newer = new ApiServer().start(0).port();
    }

    /** Opens the home screen as the splash does and waits until its requests, the update check among them, have answered. */
    private static HomeActivity openHome() {
        HomeActivity.start(RuntimeEnvironment.getApplication());
        // A start from the application context is picked up from the application's shadow.
        var home = Robolectric.buildActivity(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        var requests = EasyConfig.getInstance().getClient().dispatcher();
        // lastCheckTime set means the check has run. No calls running or queued on the app's
        // client means every response has answered.
        assertTrue(StartSupport.idle(() -> AppUpdateUtil.lastCheckTime != 0 && requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        // One more slice lets the responses posted to the main thread be handled.
        StartSupport.idle(() -> true);
        return home;
    }

    private static Dialog updateDialog(String version) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && StartSupport.shows(d.getWindow().getDecorView(), "发现新版本 " + version)) return d;
        return null;
    }

    @Test
    public void currentBuildShowsNoDialogANewerReleaseIsInstalledFromItAndAskedAgainFiveMinutesOn() throws Exception {
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        openHome();
        // With "" any update dialog would match.
        assertNull(updateDialog(""));

        // the second server's newer release, at a new start of the app: the five-minute spacing begins again
        Constant.UPDATE_URL = Constant.UPDATE_URL.replace("" + LocalServer.start(), "" + newer);
        // Zero stands for a fresh start of the app, so the spacing does not suppress this check.
        AppUpdateUtil.lastCheckTime = 0;
        HomeActivity home = openHome();
        updateDialog("5.7.0").findViewById(R.id.tv_update_update).performClick();
        Intent install = StartSupport.nextStarted(home);
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] apk = home.getContentResolver().openInputStream(install.getData()).readAllBytes();
        // 2097152 bytes is 2 × 1024 × 1024, that is 2 MiB.
        assertEquals(2097152, apk.length);
        // The header line is 33 bytes: 26 for the package name, 1 for the space, 5 for "5.7.0" and
        // 1 for the newline.
        assertEquals("cn.symevia.android.talkmed 5.7.0\n", new String(apk, 0, 33));

        // the last check four minutes ago: a screen's resume asks nothing; five minutes ago: it asks again
        ShadowDialog.reset();
        // The time is in seconds; 240 s is four minutes, which is under the spacing.
        AppUpdateUtil.lastCheckTime = System.currentTimeMillis() / 1000 - 240;
        openHome();
        assertNull(updateDialog(""));
        // This makes it 300 s, plus the time the test took, so the check is due.
        AppUpdateUtil.lastCheckTime -= 60;
        openHome();
        assertNotNull(updateDialog("5.7.0"));
    }
}
