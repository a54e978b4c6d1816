package cn.symevia.android.talkmed.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared test code of the start area: signing in against the server stand-in, following started activities, reading the screen. */
final class StartSupport {
    /**
     * One client serves all raw calls. It is separate from the app's EasyHttp client and sends no
     * header unless one is given.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Seeding from the clock makes it unlikely that separate runs reuse a number; next++ keeps
     * numbers distinct within a run. For example, 4217 gives "13700004217".
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private StartSupport() {}

    static String freshMobile() {
        return "137" + String.format("%08d", next++);
    }

    /** Signs a new user in with an SMS code (read from the server's console) and stores the tokens as the app's login does. */
    static LoginApi.Bean signIn(String mobile) {
        // stdout is swapped only around the SMS request and restored in finally, even if post
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            post("/v1/user/send/sms", null, "mobile", mobile, "type", "login");
        } finally {
            System.setOut(out);
        }
        // The mobile number holds only digits, so it needs no escaping in the pattern.
        Matcher m = Pattern.compile("\\[sms\\] to " + mobile + " \\(login\\): (\\d+)").matcher(captured.toString());
        if (!m.find()) throw new AssertionError("no code sent: " + captured);
        return store(post("/v1/user/login", null, "type", "mobile", "mobile", mobile, "code", m.group(1)));
    }

    static LoginApi.Bean signInDemo() {
        return store(post("/v1/user/login", null, "type", "talkmed", "account", "13800138000", "password", "demo12345"));
    }

    private static LoginApi.Bean store(JSONObject res) {
        LoginApi.Bean bean = new com.google.gson.Gson().fromJson(res.getJSONObject("data").toJSONString(), LoginApi.Bean.class);
        UserInfoManager.saveLoginInfo(bean, false);
        // This marks the guide as seen; tests that want the guide set it back to true.
        UserInfoManager.getMmkv().encode("user_first_lunch", false);
        // as the app's start does with a saved login (AppApplication puts the stored token in the request header)
        com.hjq.http.EasyConfig.getInstance().addHeader("access_token", bean.getUser_access_token());
        return bean;
    }

    /** A raw call to the server stand-in, for reading back its state. */
    static JSONObject post(String path, String token, String... kv) {
        FormBody.Builder f = new FormBody.Builder();
        // kv alternates name and value; an odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        // The base address is read from the system property at each call.
        Request.Builder req = new Request.Builder().url(System.getProperty("talkmed.server") + path).post(f.build());
        // A null token sends no header, as the sign-in calls need.
        if (token != null) req.header("access_token", token);
        try (okhttp3.Response r = HTTP.newCall(req.build()).execute()) {
            // The body is parsed whatever the status, so callers read error codes from it.
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject get(String path, String token) {
        // Unlike post, a null token here throws in OkHttp's header().
        Request req = new Request.Builder().url(System.getProperty("talkmed.server") + path).header("access_token", token).build();
        try (okhttp3.Response r = HTTP.newCall(req).execute()) {
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper (timers included) until the activity starts another one; returns its intent. */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        boolean ok = idle(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!ok) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        return next[0];
    }

    /** Follows the next started activity, which must be of the expected type. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = nextStarted(from);
        // Only exact class names match; a subclass is refused.
        if (!expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the looper, letting its clock move on as a device's would, until done holds (requests answer on OkHttp's threads). */
    static boolean idle(BooleanSupplier done) {
        return LocalServer.idleUntil(() -> {
            // Each round moves the clock by 50 ms, so posted delays and timers fire as on a
            // device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, 15000);
    }

    static boolean shows(View root, String text) {
        // A hidden TextView never counts. Matching uses contains, so "" matches any shown text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** The first shown view under root that matches. */
    static View find(View root, java.util.function.Predicate<View> match) {
        // Views are searched depth first in child order, and the first shown match wins.
        if (match.test(root) && root.isShown()) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) return v;
            }
        return null;
    }
}
