package cn.symevia.android.talkmed.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.hjq.http.EasyConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.ui.activity.HomeActivity;
import cn.symevia.android.talkmed.ui.fragment.THomeFragment;
import cn.symevia.android.talkmed.util.AppUpdateUtil;
import okhttp3.Dispatcher;
import server.ApiServer;
import server.UpdateRoutes;

/** The update check each screen's resume runs, against the update service beside the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private static ApiServer server;

    @BeforeClass
    public static void server() throws Exception {
        // a server of this class's own, so that a test can publish a release on it
        server = new ApiServer().start(0);
        System.setProperty("talkmed.server", "http://127.0.0.1:" + server.port());
    }

    @Before
    public void freshStart() {
        UserInfoManager.getMmkv().encode("user_consent_agreement", true);
        // a new start of the app: the five-minute spacing between checks begins again
        AppUpdateUtil.lastCheckTime = 0;
    }

    /** Opens the home screen as the splash does and waits until its requests, the update check among them, have answered. */
    private static void openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(HomeActivity.FRAGMENT_CLASS_KEY, THomeFragment.class);
        Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Dispatcher requests = EasyConfig.getInstance().getClient().dispatcher();
        assertTrue(StartSupport.idle(() -> AppUpdateUtil.lastCheckTime != 0 && requests.runningCallsCount() + requests.queuedCallsCount() == 0));
        StartSupport.idle(() -> true);
    }

    private static Dialog updateDialog(String version) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && StartSupport.shows(d.getWindow().getDecorView(), "发现新版本 " + version)) return d;
        return null;
    }

    @Test
    public void newerReleaseIsInstalledFromTheDialogAndCheckedAgainFiveMinutesOn() throws Exception {
        UpdateRoutes.release(server, "5.7.0");
        openHome();
        updateDialog("5.7.0").findViewById(R.id.tv_update_update).performClick();
        Intent[] install = new Intent[1];
        assertTrue(StartSupport.idle(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (InputStream apk = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            assertEquals("cn.symevia.android.talkmed 5.7.0\n", new String(apk.readNBytes(33), StandardCharsets.UTF_8));
            assertEquals(2097152 - 33, apk.transferTo(OutputStream.nullOutputStream()));
        }

        // the last check four minutes ago: a screen's resume asks nothing; five minutes ago: it asks again
        ShadowDialog.reset();
        AppUpdateUtil.lastCheckTime = System.currentTimeMillis() / 1000 - 240;
        openHome();
        assertNull(updateDialog(""));
        AppUpdateUtil.lastCheckTime -= 60;
        openHome();
        assertNotNull(updateDialog("5.7.0"));
    }

    @Test
    public void currentBuildShowsNoUpdateDialog() {
        UpdateRoutes.release(server, "5.6.4");
        openHome();
        assertNull(updateDialog(""));
    }
}
