package cn.symevia.android.talkmed.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.*;
import java.util.function.BooleanSupplier;
import java.util.regex.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.fragment.TrtcFunctionalFragment;
import cn.symevia.android.talkmed.old.views.popuplayout.GiftPopupWindow;
import cn.symevia.android.talkmed.util.OldUtils;
import com.google.gson.Gson;

/** Shared test code for the live and platform jobs: a fresh account signed in the way the login screens store it. */
final class LiveTestSupport {
    /**
     * Shared across calls so mobiles made close together differ in their prefix.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private LiveTestSupport() {}

    /** Whether text is shown as a toast (android's, or blankj's drawn into the activity's window) or anywhere on the activity. */
    static boolean shown(Activity activity, String text) {
        Toast toast = ShadowToast.getLatestToast();
        // Checks three places: the toast's own text, text drawn in the toast's view, and the
        // activity's window.
        return text.equals(ShadowToast.getTextOfLatestToast()) || (toast != null && has(toast.getView(), text))
                || (activity != null && has(activity.getWindow().getDecorView(), text));
    }

    static boolean has(View v, String text) {
        // An exact match with no visibility check, unlike LegacySupport.shows.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Runs the main looper until done holds, for at most 10 s. */
    static boolean idle(BooleanSupplier done) {
        return LocalServer.idleUntil(done, 10_000);
    }

    /**
     * Wall-clock time of the last tap, shared by all tests in the process.
     */
    private static long lastClick;

    /** Taps a view guarded by ClickUtil.isValidClick (one tap a second, app-wide), as a user would. */
    static void tap(View button) {
        // Waits until more than 1100 ms of real time have passed since the last tap, which leaves
        // room over ClickUtil's one second. It gives up after 2 s.
        LocalServer.idleUntil(() -> System.currentTimeMillis() - lastClick > 1100, 2_000);
        button.performClick();
        lastClick = System.currentTimeMillis();
    }

    /** Taps the room panel's 礼物 and returns the gift popup once it shows, its gifts loaded. */
    static GiftPopupWindow openGifts(TrtcFunctionalFragment panel) {
        tap(panel.getView().findViewById(R.id.giftBtn));
        org.junit.Assert.assertTrue(idle(() -> panel.giftPopupWindow != null && panel.giftPopupWindow.isShowing()));
        // 400 ms of looper time lets the gift list fill once the popup shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return panel.giftPopupWindow;
    }

    /** The intent of the next activity of this type that from starts (others are passed over), or null after 10 s. */
    static Intent awaitStarted(Activity from, Class<?> type) {
        AtomicReference<Intent> next = new AtomicReference<>();
        idle(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            // Intents of other types, or with no component, are consumed and dropped. Returns null
            // on timeout, so callers assert on the result.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) next.set(i);
            return next.get() != null;
        });
        return next.get();
    }

    /** POSTs a form to the server stand-in and returns its envelope. */
    static JSONObject call(String path, String form) throws Exception {
        // The form must already be URL-encoded and start without "&". A status of 400 or above
        // makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("talkmed.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Creates an own live of login, on air, in the interactive room, with these fields; returns its id. */
    static String ownLive(JSONObject login, String fields) throws Exception {
        // A window from 2020 to 2099 keeps the live on air. fields are appended raw, so each must
        // begin with "&".
        return call("/api/v1/live/create", "title=自办直播&start_time=2020-01-01 00:00&end_time=2099-01-01 00:00&pushlivetype=2&accesstoken="
                + login.getString("user_access_token") + fields).getJSONObject("data").getString("id");
    }

    /** Signs in by the demo password, or (null) a new mobile by the SMS code the server prints; stores it as the login screens do. */
    static JSONObject signIn(String account) throws Exception {
        // Lets tests sign in without their own server setup.
        LocalServer.start();
        if (account != null) return stored(call("/v1/user/login", "type=talkmed&account=" + account + "&password=demo12345").getJSONObject("data"));
        // "1", two digits from 70 to 99, and eight digits from the clock in microseconds. For
        // example, SEQ = 1 and 12345678 give "17112345678".
        String mobile = String.format("1%02d%08d", 70 + SEQ.incrementAndGet() % 30, (System.nanoTime() / 1000) % 100_000_000);
        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        // Only one thread of this class swaps System.out at a time.
        synchronized (LiveTestSupport.class) {
            System.setOut(new PrintStream(seen, true, StandardCharsets.UTF_8));
            try {
                call("/v1/user/send/sms", "mobile=" + mobile + "&type=login");
            } finally {
                System.setOut(out);
            }
        }
        Matcher m = Pattern.compile("\\[sms] to " + mobile + " \\(login\\): (\\d+)").matcher(seen.toString(StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("no code sent: " + seen);
        return stored(call("/v1/user/login", "type=mobile&mobile=" + mobile + "&code=" + m.group(1)).getJSONObject("data"));
    }

    private static JSONObject stored(JSONObject data) {
        UserInfoManager.saveLoginInfo(new Gson().fromJson(data.toJSONString(), LoginApi.Bean.class), false);
        OldUtils.INSTANCE.toRefresh(RuntimeEnvironment.getApplication());
        // Waits until the legacy store holds this account's id, so a previous account's details
        // are not read.
        idle(() -> data.getJSONObject("user_info").getString("user_id").equals(PreferencesFactory.getsUserPreferences().getUserId()));
        return data;
    }
}
