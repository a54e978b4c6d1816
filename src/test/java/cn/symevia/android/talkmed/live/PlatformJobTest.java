/*
 * Robolectric tests of the app's platform entry points, with no server involved. A JPush receiver
 * gets opened notifications built from extras JSON. WeChat entry activities get a cancelled auth
 * response or a launch message. A sensor service runs with meeting parameters set statically, and
 * orientation events are fed to its listeners. A file provider serves a file that was placed where
 * the test expects it. Each test checks the started intent, the finishing state, the stored
 * preferences, the encoder mode or the bytes read.
 */
package cn.symevia.android.talkmed.live;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.NotificationMessage;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.receiver.JPushReceiver;
import cn.symevia.android.talkmed.service.SensorRecordService;
import cn.symevia.android.talkmed.ui.activity.CourseDetailActivity;
import cn.symevia.android.talkmed.ui.activity.GuideNewActivity;
import cn.symevia.android.talkmed.wxapi.WXEntryActivity;

/** Platform entries: push notifications, the WeChat callback, the meeting sensor service, the meeting file provider. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobTest {
    /**
     * The application context doubles as the receiver's context, so started activities are read
     * from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the extras JSON is set, since that is what selects the action.
     */
    private static NotificationMessage notification(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void openedPushNotificationRunsItsAction() {
        JPushReceiver receiver = new JPushReceiver();
        // Extras without an "action" and empty extras must both be ignored; one assertion then
        // covers both calls.
        receiver.onNotifyMessageOpened(app, notification("{\"title\":\"x\"}"));
        receiver.onNotifyMessageOpened(app, notification(""));
        assertNull("extras without an action open nothing", shadowOf(app).getNextStartedActivity());

        // Action type 5 with data id 2 must open the course detail for course 2.
        receiver.onNotifyMessageOpened(app, notification("{\"action\":{\"type\":5,\"data\":{\"id\":2}}}"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra(CourseDetailActivity.EXTRA_COURSE_ID, 0));
        // The activity is started from an application context, which on Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void cancelledWeChatSignInClosesCallbackAndSavesNothing() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // -2 is the WeChat SDK's user-cancel code.
        cancelled.errCode = -2;
        cancelled.state = "talkmed_wx_login";
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertNull(entry.action);
        assertNull(shadowOf(entry).getNextStartedActivity());
        // A cancelled sign-in must leave both the openid and the temporary user info empty.
        assertTrue(PreferencesFactory.getsUserPreferences().getUserOpenid().isEmpty());
        assertTrue(PreferencesFactory.getsUserPreferences().getUserInfoTemp().isEmpty());
    }

    @Test
    public void weChatLaunchMessageOpensAppWithItsLink() {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(null);
        // The message's ext string "type=3&id=2" must reach the guide screen as a data URI whose
        // id query parameter is "2".
        req.message.messageExt = "type=3&id=2";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onReq(req);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(GuideNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getData().getQueryParameter("id"));
        assertTrue(entry.isFinishing());

        // The sandbox entry is checked with a full URL instead, which must arrive unchanged as the
        // intent data.
        cn.symevia.android.talkmed.sandbox.wxapi.WXEntryActivity sandbox =
                Robolectric.buildActivity(cn.symevia.android.talkmed.sandbox.wxapi.WXEntryActivity.class).setup().get();
        req.message.messageExt = "http://web.example/live?id=9";
        sandbox.onReq(req);
        assertEquals(Uri.parse("http://web.example/live?id=9"), shadowOf(sandbox).getNextStartedActivity().getData());
    }

    @Test
    public void sensorServiceRunsInForegroundAndFollowsRotation() {
        // A plain activity is enough as the meeting host the service is given.
        Activity meeting = Robolectric.buildActivity(Activity.class).setup().get();
        TRTCCloudDef.TRTCVideoEncParam enc = new TRTCCloudDef.TRTCVideoEncParam();
        enc.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
        SensorRecordService.setMeetingParams(meeting, enc, TRTCCloud.sharedInstance(meeting));
        // create then startCommand(flags 0, startId 1) runs the service as a real start would,
        // which is when it must go foreground on the meeting channel.
        ServiceController<SensorRecordService> controller = Robolectric.buildService(SensorRecordService.class).create().startCommand(0, 1);
        SensorRecordService service = controller.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("talkmed_meeting_notification", shown.getChannelId());

        // With auto-rotate off, a landscape reading of 90 must leave the encoder in portrait.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        service.sensorHelper.landscapeListener.onOrientationChanged(90);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT, enc.videoResolutionMode);
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.toast_onConfiguration), ShadowToast.getTextOfLatestToast());

        // With auto-rotate on, the portrait listener at 0 then the landscape one at 270 switch to
        // landscape, and 180 on the portrait listener switches back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        service.sensorHelper.portraitListener.onOrientationChanged(0);
        service.sensorHelper.landscapeListener.onOrientationChanged(270);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE, enc.videoResolutionMode);
        service.sensorHelper.portraitListener.onOrientationChanged(180);
        assertEquals(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT, enc.videoResolutionMode);
        controller.destroy();
        // The meeting parameters are static, so they are cleared so that later tests do not see
        // this activity or encoder.
        SensorRecordService.setMeetingParams(null, null, null);
    }

    @Test
    public void sharedMeetingFileIsOpenedThroughProvider() throws Exception {
        // The path after the authority ("any/name.mp4") is arbitrary; the provider is expected to
        // serve the same file regardless of it.
        Uri uri = Uri.parse("content://cn.symevia.android.talkmed.toMeetingUri/any/name.mp4");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // The file is named after the app's external-data path with each '/' turned into '_', so
        // "/storage/emulated/0/…/toMeetingUri" becomes "_storage_emulated_0_…_toMeetingUri" in
        // Downloads.
        File shared = new File(dir, ("/storage/emulated/0/Android/data/" + app.getPackageName() + "/toMeetingUri").replace('/', '_'));
        Files.write(shared.toPath(), "meeting-video".getBytes(StandardCharsets.UTF_8));
        try {
            android.os.ParcelFileDescriptor pfd = app.getContentResolver().openFileDescriptor(uri, "r");
            assertEquals("meeting-video", new String(new java.io.FileInputStream(pfd.getFileDescriptor()).readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            // The file is removed even on failure, so it cannot leak into other tests' Downloads
            // directory.
            shared.delete();
        }
    }
}
