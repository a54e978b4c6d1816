/*
 * Starts the local API server once, then launches an activity the way the system launcher would.
 * It follows the activities the app starts, printing each one, and finally draws the last screen
 * to target/last-screen.png. Each wait runs the main looper in simulated time and also pauses
 * briefly in real time, so responses from network threads can be delivered.
 */
package cn.symevia.android.talkmed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.symevia.android.talkmed.ui.activity.SplashActivity;

/**
 * The app's host for the README's start command (not a test: surefire runs it only when named).
 * Starts the server stand-in, launches the launcher activity (talkmed.launcher names another) as the system would, follows each
 * activity that the app starts, prints it, and writes a PNG of the last screen to target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @BeforeClass
    public static void startServer() {
        // start also sets talkmed.server to this server's address, so it must run before any
        // activity is built.
        System.out.println("server: " + LocalServer.start());
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The talkmed.launcher property overrides which activity starts; a class that is not an
        // Activity fails at asSubclass.
        String launcher = System.getProperty("talkmed.launcher", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent).setup().get();
        // With the default of 5, at most five activities are printed and five starts followed; the
        // activity built from the last followed start is drawn without being printed.
        int steps = Integer.getInteger("talkmed.steps", 5);
        for (int i = 0; i < steps && activity != null; i++) {
            System.out.println("activity: " + activity.getClass().getName());
            Intent next = null;
            for (int t = 0; t < 100 && next == null; t++) {
                // Each round advances the simulated clock 100 ms and drains the looper for about
                // 20 ms of real time, so one activity waits at most 100 rounds, or 10 simulated
                // seconds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                LocalServer.idleUntil(() -> false, 20);
                // Taking the intent removes it from the queue; if several starts are queued, only
                // the first is followed.
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // The started intent must name its component explicitly, because its class name is
            // read here.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        // Bitmap creation rejects zero sizes, so a view that was never laid out still yields a 1
        // by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which must already contain a target
        // folder.
        File png = new File("target/last-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
