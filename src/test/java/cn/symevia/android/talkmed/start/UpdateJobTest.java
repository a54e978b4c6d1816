package cn.symevia.android.talkmed.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.hjq.http.EasyConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    private static boolean updateDialogShown(String version) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && StartSupport.shows(d.getWindow().getDecorView(), "发现新版本 " + version)) return true;
        return false;
    }

    @Test
    public void newerReleaseShowsTheUpdateDialog() {
        UpdateRoutes.release(server, "5.7.0");
        openHome();
        assertTrue(updateDialogShown("5.7.0"));
    }

    @Test
    public void currentBuildShowsNoUpdateDialog() {
        UpdateRoutes.release(server, "5.6.4");
        openHome();
        assertFalse(updateDialogShown(""));
    }
}
