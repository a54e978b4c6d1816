package cn.symevia.android.talkmed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;

/** The server stand-in, started once in this JVM, with the app pointed at it (talkmed.server). */
public final class LocalServer {
    /**
     * 0 means this copy of the class has not started or found the server yet. Once set, later
     * calls return it at once.
     */
    private static int port;

    private LocalServer() {}

    /** Starts the server on talkmed.port (0: a free one) unless this JVM serves it already; returns the port. */
    public static synchronized int start() {
        if (port == 0) {
            int wanted = Integer.getInteger("talkmed.port", 0);
            // The console is captured while the server starts so its launch-token lines can be
            // read. The finally block restores System.out and replays the captured text, so the
            // log still shows it.
            PrintStream out = System.out;
            ByteArrayOutputStream console = new ByteArrayOutputStream();
            try {
                System.setOut(new PrintStream(console, true));
                port = new ApiServer().start(wanted).port();
                // the launch tokens it printed as it made its accounts ("[launch] mobile: token"), for the links tests open
                Matcher m = Pattern.compile("\\[launch] (\\S+): (\\w+)").matcher(console.toString());
                while (m.find()) System.setProperty("talkmed.launch." + m.group(1), m.group(2));
            } catch (BindException e) {
                // With port 0 the server would pick a free port, so a bind failure there cannot
                // mean another sandbox already holds the port.
                if (wanted == 0) {
                    throw new IllegalStateException(e);
                }
                // another Robolectric sandbox of this JVM, with its own copy of this class, started it
                port = wanted;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                System.setOut(out);
                out.print(console);
            }
            // Set whether this copy started the server or found it running, so every sandbox's app
            // reaches the same address.
            System.setProperty("talkmed.server", "http://127.0.0.1:" + port);
        }
        return port;
    }

    /** The launch token (a WeChat link's launch_token) the server printed for the account of the mobile. */
    public static String launchToken(String mobile) {
        return System.getProperty("talkmed.launch." + mobile);
    }

    /** Runs the main looper until done holds: requests answer on OkHttp's threads. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // The looper is idled before done is checked, so a done that already holds returns
            // true even with a zero timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The deadline is checked only after a last look at done, so an answer that lands just
            // before the deadline still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The pause gives OkHttp's threads time to post their callbacks to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
