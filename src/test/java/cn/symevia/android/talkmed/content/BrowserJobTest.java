/*
 * Robolectric tests of the in-app browser. Each test opens BrowserActivity through its static
 * start, then sends messages into the JavaScript interface registered as NativeBridge as the page
 * script would. The effect is checked in the WebView's last loaded URL or in the activity the
 * browser starts. Before each test the FileDownloader service's binder is handed to Robolectric so
 * downloads can run; after each test the session is signed out.
 */
package cn.symevia.android.talkmed.content;

import static cn.symevia.android.talkmed.content.ContentSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.ui.activity.PDFActivity;
import cn.symevia.android.talkmed.util.WebViewInterFace;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @org.junit.After
    public void signOutAfter() {
        signOut();
    }

    /** The download service that FileDownloader binds, as the system would run it (Robolectric only binds registered binders). */
    @org.junit.Before
    public void downloadService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.os.IBinder binder = org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class)
                .create().get().onBind(new android.content.Intent());
        // Robolectric connects a bind only to services registered this way, so without this line
        // FileDownloader's bind finds nothing.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class), binder);
    }

    static BrowserActivity open(String url) {
        return launch(BrowserActivity.class, c -> BrowserActivity.start(c, url, "资讯"));
    }

    static WebView web(BrowserActivity a) {
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /** What TalkMedBridge.call(name, args) sends from the page (assets/TalkMedBridge.js). */
    static void call(BrowserActivity a, String name, String id, String args) {
        WebViewInterFace bridge = (WebViewInterFace) shadowOf(web(a)).getJavascriptInterface("NativeBridge");
        assertNotNull("the page's bridge is registered", bridge);
        // The message joins name, callback id and URI-encoded arguments with colons, so the JSON's
        // own colons and quotes travel as escapes.
        bridge.JsBridge(name + ":" + id + ":" + Uri.encode(args));
    }

    @Test
    public void browserLoadsThePageAndAnswersTheBridge() {
        String url = System.getProperty("talkmed.server") + "/h5/news/1";
        BrowserActivity a = open(url);
        await("page loaded", () -> url.equals(shadowOf(web(a)).getLastLoadedUrl()));

        call(a, "SETSHAREOBJECT", "cb1", "{\"key\":\"draft\",\"data\":\"hello\"}");
        call(a, "GETSHAREOBJECT", "cb2", "draft");
        // The stored value comes back as a loaded javascript: URL that calls ResultCallBack with
        // the id of the asking call, cb2.
        await("stored value answered", () -> "javascript:TalkMedBridge.ResultCallBack('cb2','hello')".equals(shadowOf(web(a)).getLastLoadedUrl()));
    }

    @Test
    public void bridgeActionOpensPdfWhichIsDownloadedAndShown() {
        BrowserActivity a = open(System.getProperty("talkmed.server") + "/h5/live/1");
        // nanoTime gives each run its own file name.
        String pdf = System.getProperty("talkmed.server") + "/h5/file/guide-" + System.nanoTime() + ".pdf";
        call(a, "ACTION", "cb3", "{\"type\":8,\"data\":{\"url\":\"" + pdf + "\",\"title\":\"指南\"}}");
        PDFActivity p = follow(a, PDFActivity.class);
        // Waits until the download has finished and its local path is set.
        await("pdf downloaded", () -> p.downloaded && PDFActivity.localFilePath != null);
        assertTrue(new File(PDFActivity.localFilePath).length() > 0);
        // The local file keeps the URL's last segment, such as guide-123.pdf.
        assertTrue(PDFActivity.localFilePath.endsWith(pdf.substring(pdf.lastIndexOf('/') + 1)));
    }

    @Test
    public void bridgeActionOpensCourse() {
        BrowserActivity a = open(System.getProperty("talkmed.server") + "/h5/news/2");
        // Action type 5 with an id opens a course.
        call(a, "ACTION", "cb4", "{\"type\":5,\"data\":{\"id\":3}}");
        android.content.Intent i = started(a);
        assertEquals("cn.symevia.android.talkmed.ui.activity.CourseDetailActivity", i.getComponent().getClassName());
        // The default of -1 exposes a missing extra.
        assertEquals(3, i.getIntExtra("course_id", -1));
    }
}
