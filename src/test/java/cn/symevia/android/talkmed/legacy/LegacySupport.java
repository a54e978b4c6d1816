/*
 * Holds the helpers shared by the legacy tests. signIn requests an SMS login code, takes the code
 * from the console output, logs in, and stores the login the way the app does. post sends raw form
 * requests to the talkmed.server URL with one OkHttp client and parses the replies with fastjson.
 * The screen helpers find visible text depth-first, tap the nearest clickable ancestor, and clear
 * ClickUtil's last-click time before launches and guarded taps. idle drives everything that waits:
 * it steps the main looper clock in 50 ms slices until a condition holds or the limit passed to
 * LocalServer.idleUntil runs out.
 */
package cn.symevia.android.talkmed.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import cn.symevia.android.talkmed.old.views.activity.CreateLiveActivity;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.ui.activity.BrowserActivity;
import cn.symevia.android.talkmed.util.OldUtils;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared test code of the legacy area: signing in against the server stand-in, raw legacy calls, finding text on screen. */
final class LegacySupport {
    /**
     * A single client, shared by post and opened.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Each freshMobile call takes the next value, so the numbers never repeat within one run.
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private LegacySupport() {}

    static String freshMobile() {
        // Pads to eight digits after "139". For example, next = 42 gives "13900000042".
        return "139" + String.format("%08d", next++);
    }

    /** Signs in with an SMS code (read from the server's console, where it "sends" codes) and stores the tokens as the app's login does. */
    static String signIn(String mobile) {
        // The SMS request runs inside codeSent so that its console output is captured, then the
        // login uses the captured code, and store saves the result.
        return store(post("/v1/user/login", "type", "mobile", "mobile", mobile, "code", codeSent(mobile, () -> post("/v1/user/send/sms", "mobile", mobile, "type", "login"))));
    }

    /** Runs the action and returns the code the server printed for the target (it prints the SMS codes it "sends"). */
    static String codeSent(String target, Runnable action) {
        // Swaps System.out for a buffer while the action runs. The finally block puts the real
        // stream back even if the action throws.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        // The target is quoted, so its characters match literally. Only the first matching line's
        // digits are returned.
        Matcher m = Pattern.compile("\\[sms\\] to " + Pattern.quote(target) + " \\(\\w+\\): (\\d+)").matcher(captured.toString());
        if (!m.find()) throw new AssertionError("no code sent: " + captured);
        return m.group(1);
    }

    static String signInDemo() {
        // A password login for a fixed account, stored the same way as an SMS login.
        return store(post("/v1/user/login", "type", "talkmed", "account", "13800138000", "password", "demo12345"));
    }

    private static String store(JSONObject res) {
        // Converts the fastjson "data" object to the Gson bean that UserInfoManager saves.
        LoginApi.Bean bean = new com.google.gson.Gson().fromJson(res.getJSONObject("data").toJSONString(), LoginApi.Bean.class);
        UserInfoManager.saveLoginInfo(bean, false);
        // as the app's login does (OldUtils.toLogin): the legacy store gets the user's details too
        OldUtils.INSTANCE.refreshUserInfo(org.robolectric.RuntimeEnvironment.getApplication());
        // Waits until the legacy preferences hold the user details. Screens that read them would
        // otherwise see no user.
        if (!idle(() -> PreferencesFactory.getsUserPreferences().getUserInfo() != null)) throw new AssertionError("no user details");
        return bean.getUser_access_token();
    }

    /** A raw call to the server stand-in (path under talkmed.server), for reading back its state. */
    static JSONObject post(String path, String... kv) {
        FormBody.Builder f = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        return JSON.parseObject(page(new Request.Builder().url(System.getProperty("talkmed.server") + path).post(f.build())));
    }

    /** The page at the URL the activity opened next in the app's browser, as the server serves it. */
    static String opened(Activity a) {
        // Fails if nothing starts in time. Otherwise it consumes the next started intent and
        // fetches its URL_KEY page.
        if (!idle(() -> shadowOf(a).peekNextStartedActivity() != null)) throw new AssertionError("nothing opened");
        return page(new Request.Builder().url(shadowOf(a).getNextStartedActivity().getStringExtra(BrowserActivity.URL_KEY)));
    }

    private static String page(Request.Builder req) {
        // try-with-resources closes the response after its body is read.
        try (okhttp3.Response r = HTTP.newCall(req.build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            // Wraps the checked IOException, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen as a user who comes to it after a pause (forgetLastClick). */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Clears the click guard before the full create-start-resume setup, so the first tap on
        // the new screen is not taken as a double tap.
        forgetLastClick();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the create-live form as a company user and waits, as that user does, until the company's settings have filled it (tv_access_type shows). */
    static CreateLiveActivity createLiveForm(String params) {
        CreateLiveActivity a = launch(CreateLiveActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateLiveActivity.class)
                        .putExtra(CreateLiveActivity.KEY_PARAMS, params)
                        .putExtra(CreateLiveActivity.KEY_WEBVIEW_IS_FORE_COMPANY, true));
        // Fails if tv_access_type is still empty when idle gives up.
        if (!idle(() -> ((TextView) a.findViewById(R.id.tv_access_type)).length() > 0)) throw new AssertionError("the create-live form was not filled");
        return a;
    }

    /** The next activity the given one started, launched with the intent it built. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent. If it is missing or is for another class, the test
        // fails with what was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        return launch(expected, next);
    }

    /** Idles until the activity starts one of the type (passing over others it starts meanwhile); its intent. */
    static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        if (!idle(() -> {
            // Consumes started intents one at a time until one matches the type. Non-matching ones
            // are dropped.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) if (type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        })) throw new AssertionError(type.getSimpleName() + " not started");
        return found[0];
    }

    /**
     * A pre-order depth-first search: the view itself is tested before its children, and the first
     * match wins. A view that is not a ViewGroup skips the loop and yields null.
     */
    private static TextView first(View v, java.util.function.Predicate<TextView> p) {
        if (v instanceof TextView && p.test((TextView) v)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = first(((ViewGroup) v).getChildAt(i), p);
            if (t != null) return t;
        }
        return null;
    }

    static boolean shows(View root, String text) {
        // Matches any visible TextView whose text contains the given text.
        return first(root, t -> t.isShown() && t.getText().toString().contains(text)) != null;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    static View find(View root, String text) {
        // Matches only a visible TextView whose whole text equals the given text.
        return first(root, t -> t.isShown() && t.getText().toString().equals(text));
    }

    /** Waits for the text to show on the activity's screen and clicks the nearest view around it that handles clicks. */
    static void tap(Activity a, String text) {
        // Waits for the text first, then looks it up again, because the lambda cannot hand back
        // the view it found.
        if (!idle(() -> find(a.getWindow().getDecorView(), text) != null)) throw new AssertionError("not shown: " + text);
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** As after a user's pause: ClickUtil's last time (a static that outlives each test's clock) is cleared. */
    private static void forgetLastClick() {
        // Long.MIN_VALUE / 2 lies far in the past. Unlike Long.MIN_VALUE, it can be subtracted
        // from any current millisecond time below 2^62 without overflowing a long.
        org.robolectric.util.ReflectionHelpers.setStaticField(cn.symevia.android.talkmed.old.utils.ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Clicks a view that ClickUtil guards (one tap a second, app-wide) as a user's tap after a pause. */
    static void tapGuarded(View v) {
        forgetLastClick();
        v.performClick();
    }

    /** The text of the last toast (blankj ToastUtils shows its text in the toast's own view). */
    static String lastToast() {
        // Runs pending main-looper work, so a toast posted just before this call is counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Prefers the first non-empty TextView inside the toast's own view. If there is none, it
        // falls back to the shadow's recorded text. With no toast at all it returns null.
        TextView v = t == null || t.getView() == null ? null : first(t.getView(), x -> x.length() > 0);
        return v != null ? v.getText().toString() : t == null ? null : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Idles the main looper until done holds, letting its clock run (screens post delayed work). */
    static boolean idle(java.util.function.BooleanSupplier done) {
        // Each poll first advances the main looper by 50 ms of its clock, so delayed posts come
        // due. The result says whether done held before the limit of 10000.
        return LocalServer.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return done.getAsBoolean();
        }, 10000);
    }
}
