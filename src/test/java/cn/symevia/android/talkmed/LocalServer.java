package cn.symevia.android.talkmed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/** The server stand-in, started once in this JVM, with the app pointed at it (talkmed.server). */
public final class LocalServer {
    private static int port;

    private LocalServer() {}

    /** Starts the server on talkmed.port (0: a free one) unless this JVM serves it already; returns the port. */
    public static synchronized int start() {
        if (port == 0) {
            int wanted = Integer.getInteger("talkmed.port", 0);
            try {
                port = new ApiServer().start(wanted).port();
            } catch (BindException e) {
                if (wanted == 0) {
                    throw new IllegalStateException(e);
                }
                // another Robolectric sandbox of this JVM, with its own copy of this class, started it
                port = wanted;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("talkmed.server", "http://127.0.0.1:" + port);
        }
        return port;
    }

    /** Runs the main looper until done holds: requests answer on OkHttp's threads. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
