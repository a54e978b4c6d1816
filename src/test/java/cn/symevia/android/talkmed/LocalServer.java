package cn.symevia.android.talkmed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.TalkmedServer;

/** The server stand-in, started once in this JVM, with the app pointed at it (talkmed.server). */
public final class LocalServer {
    private static TalkmedServer server;

    private LocalServer() {}

    public static synchronized TalkmedServer start() {
        if (server == null) {
            try {
                server = new TalkmedServer().start(Integer.getInteger("talkmed.port", 0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("talkmed.server", "http://127.0.0.1:" + server.port());
        }
        return server;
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
