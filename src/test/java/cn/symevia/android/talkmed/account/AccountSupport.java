/*
 * Helpers for the account tests. They make unique phone numbers and send form posts and gets to
 * the local server named by the system property talkmed.server, parsing each answer as JSON. They
 * read the SMS codes the server prints to the console, sign users in and store their tokens the
 * way the app does, and build Robolectric activities, polling the main looper until a condition
 * holds. A sign-in runs smsCode, which posts inside console and pulls the code out with find, then
 * posts the login and hands the answer to store. All requests share one OkHttp client, and all
 * numbers come from one static counter.
 */
package cn.symevia.android.talkmed.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import com.hjq.http.EasyConfig;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared test code of the account area: users on the server stand-in, the console codes it prints, screens and waits. */
final class AccountSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Seeded from the clock modulo 100000 so separate runs start at different numbers, then raised
     * by one on each freshMobile call.
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private AccountSupport() {}

    static String freshMobile() {
        // The counter is zero-padded to eight digits after the prefix, giving eleven digits: a
        // counter of 4217 yields 13600004217 and leaves 4218 for the next call.
        return "136" + String.format("%08d", next++);
    }

    /** Runs the action with the console captured and returns what was printed (the server prints the codes it "sends"). */
    static String console(Runnable action) {
        // The original stream is kept so the finally block can put it back even when the action
        // throws; the capture stream autoflushes, so each println lands in the buffer at once.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The failure message includes the searched text, so a missing code shows what was
        // actually printed; the regex must have a capturing group, and its first match is
        // returned.
        if (!m.find()) throw new AssertionError("not found: " + regex + " in " + text);
        return m.group(1);
    }

    static String smsCode(String mobile, String type) {
        String out = console(() -> post("/v1/user/send/sms", null, "mobile", mobile, "type", type));
        return find(out, "\\[sms\\] to " + mobile + " \\(" + type + "\\): (\\d+)");
    }

    /** A new user signed in with an SMS code, its tokens stored as the app's login stores them. */
    static LoginApi.Bean signIn(String mobile) {
        // The code is fetched before the login post runs, since it is an argument of that call;
        // type mobile logs in by SMS code.
        return store(post("/v1/user/login", null, "type", "mobile", "mobile", mobile, "code", smsCode(mobile, "login")));
    }

    static LoginApi.Bean signIn(String mobile, String password) {
        return store(post("/v1/user/login", null, "type", "talkmed", "account", mobile, "password", password));
    }

    private static LoginApi.Bean store(JSONObject res) {
        // Parsed with Gson into the app's bean; an answer without a data object fails here with an
        // exception, so a refused login surfaces at this point.
        LoginApi.Bean bean = new com.google.gson.Gson().fromJson(res.getJSONObject("data").toJSONString(), LoginApi.Bean.class);
        UserInfoManager.saveLoginInfo(bean, false);
        UserInfoManager.getMmkv().encode("user_first_lunch", false);
        // The token becomes the access_token header of EasyConfig, so later requests from the
        // app's screens carry this user's token.
        EasyConfig.getInstance().addHeader("access_token", bean.getUser_access_token());
        return bean;
    }

    static String token() {
        return UserInfoManager.getMmkv().decodeString("user_access_token");
    }

    static JSONObject post(String path, String token, String... kv) {
        FormBody.Builder f = new FormBody.Builder();
        // kv holds alternating keys and values, so it must have an even length; an odd one throws
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url(System.getProperty("talkmed.server") + path).post(f.build());
        // A null token sends the request without the header, as the SMS and login routes need.
        if (token != null) req.header("access_token", token);
        return call(req.build());
    }

    static JSONObject get(String path, String token) {
        return call(new Request.Builder().url(System.getProperty("talkmed.server") + path).header("access_token", token).build());
    }

    private static JSONObject call(Request req) {
        try (okhttp3.Response r = HTTP.newCall(req).execute()) {
            // The body is parsed whatever the HTTP status, so callers check the code field inside
            // the JSON.
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // A null intent becomes an explicit intent for the class; setup takes the activity through
        // create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    /** Builds the activity that the app last asked to start (from an activity or the application). */
    static Activity follow(Activity from) {
        Intent[] n = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so each follow takes the next
        // start in order; a null from reads the application's record instead.
        if (!idle(() -> (n[0] = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null))
            throw new AssertionError("nothing started");
        try {
            return launch(Class.forName(n[0].getComponent().getClassName()).asSubclass(Activity.class), n[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, timers included, until done holds (15 s at most). */
    static boolean idle(BooleanSupplier done) {
        return LocalServer.idleUntil(() -> {
            // Each poll advances the looper's clock by 100 ms, so delayed work runs ahead of real
            // time; callers assert on or throw on the returned boolean.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        }, 15000);
    }

    /** Lets timers and requests run for the given time (for checking that nothing happens). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true only once the wall clock passes the end, so the looper keeps
        // running for the whole span; settle(2500) runs it for about 2.5 s.
        idle(() -> System.currentTimeMillis() > end);
    }

    static boolean shows(View root, String text) {
        // A view counts only if it is shown and its text contains the string; an EditText is a
        // TextView, so typed input counts too.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The layout of the bottom sheet shown over a, once laid out, checked opaque and wrapping its rows at the window's bottom. */
    static View sheet(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View[] r = {null};
        // Polls until the topmost child of the decor view is an XPopup BasePopupView whose
        // content's first child has a height above zero; r carries that child out of the lambda.
        if (!idle(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof com.lxj.xpopup.core.BasePopupView
                && (r[0] = ((ViewGroup) ((com.lxj.xpopup.core.BasePopupView) decor.getChildAt(decor.getChildCount() - 1)).getPopupContentView()).getChildAt(0)).getHeight() > 0))
            throw new AssertionError("no sheet");
        int[] xy = new int[2];
        r[0].getLocationInWindow(xy);
        // In a 1920-high window, a sheet at 1400 with height 520 passes, since 1400 is at least
        // 960 and 1400 + 520 = 1920; one at 800 fails because it starts above the middle.
        if (r[0].getBackground().getOpacity() != android.graphics.PixelFormat.OPAQUE || xy[1] < decor.getHeight() / 2 || xy[1] + r[0].getHeight() != decor.getHeight())
            throw new AssertionError("sheet at " + xy[1] + "+" + r[0].getHeight() + " of " + decor.getHeight());
        return r[0];
    }

    static boolean shows(Activity a, String text) {
        // Searching from the decor view also covers popups added to it.
        return shows(a.getWindow().getDecorView(), text);
    }
}
