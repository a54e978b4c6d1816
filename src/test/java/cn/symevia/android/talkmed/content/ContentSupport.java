package cn.symevia.android.talkmed.content;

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

import cn.symevia.android.talkmed.LocalServer;
import cn.symevia.android.talkmed.http.api.LoginApi;
import cn.symevia.android.talkmed.manager.UserInfoManager;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared test code of the content area: signing in against the server stand-in, raw reads of its state, reading the screen. */
final class ContentSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * The counter is seeded from nanoTime, so repeated runs start from different mobile numbers.
     */
    private static int next = (int) (System.nanoTime() % 100000);

    private ContentSupport() {}

    /** Signs a fresh user in with an SMS code (read from the server's console) and stores the tokens as the app's login does. */
    static String signInFresh() {
        // The number is "136" plus the counter zero-padded to eight digits, e.g. 4217 gives
        // 13600004217.
        String mobile = "136" + String.format("%08d", next++);
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // The server prints the SMS code to System.out during the request, so stdout is captured
        // around the post. The finally block restores it even if the post throws.
        System.setOut(new PrintStream(captured, true));
        try {
            post("/v1/user/send/sms", null, "mobile", mobile, "type", "login");
        } finally {
            System.setOut(out);
        }
        // This matches a line like "[sms] to 13600004217 (login): 123456" and takes the digits.
        Matcher m = Pattern.compile("\\[sms\\] to " + mobile + " \\(login\\): (\\d+)").matcher(captured.toString());
        if (!m.find()) throw new AssertionError("no code sent: " + captured);
        JSONObject res = post("/v1/user/login", null, "type", "mobile", "mobile", mobile, "code", m.group(1));
        return store(res);
    }

    /** Stores a login answer as the app's login does (the app parses it with Gson); returns the access token. */
    static String store(JSONObject res) {
        // The answer is parsed with Gson, as the app does, so the bean's fields are filled the way
        // the app fills them.
        LoginApi.Bean bean = new com.google.gson.Gson().fromJson(res.getJSONObject("data").toJSONString(), LoginApi.Bean.class);
        UserInfoManager.saveLoginInfo(bean, false);
        UserInfoManager.getMmkv().encode("user_first_lunch", false);
        // The header goes on the HTTP library's shared config, so the app's own requests after
        // this carry the token.
        com.hjq.http.EasyConfig.getInstance().addHeader("access_token", bean.getUser_access_token());
        return bean.getUser_access_token();
    }

    /** Forgets the session as the app's logout does, so no signed-in state outlives a test (these are statics). */
    static void signOut() {
        cn.symevia.android.talkmed.manager.UserStatusManager.INSTANCE.setLoginStatus(cn.symevia.android.talkmed.manager.UserStatusManager.LoginStatus.NO_LOGIN);
        com.hjq.http.EasyConfig.getInstance().addHeader("access_token", null);
    }

    static String signInDemo() {
        return store(post("/v1/user/login", null, "type", "talkmed", "account", "13800138000", "password", "demo12345"));
    }

    static JSONObject post(String path, String token, String... kv) {
        FormBody.Builder f = new FormBody.Builder();
        // kv holds key, value pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < kv.length; i += 2) f.add(kv[i], kv[i + 1]);
        Request.Builder req = new Request.Builder().url(System.getProperty("talkmed.server") + path).post(f.build());
        if (token != null) req.header("access_token", token);
        return call(req);
    }

    static JSONObject get(String path, String token) {
        Request.Builder req = new Request.Builder().url(System.getProperty("talkmed.server") + path);
        if (token != null) req.header("access_token", token);
        return call(req);
    }

    private static JSONObject call(Request.Builder req) {
        try (okhttp3.Response r = HTTP.newCall(req.build()).execute()) {
            // Every answer must be a JSON object. An IOException is rethrown unchecked so callers
            // inside lambdas need no throws clause.
            return JSON.parseObject(r.body().string());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean idle(BooleanSupplier done) {
        return LocalServer.idleUntil(() -> {
            // Each poll advances the main looper by 50 ms before checking. The overall limit comes
            // from the content.wait property, with 15000 as the default.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        }, Integer.getInteger("content.wait", 15000));
    }

    static void await(String what, BooleanSupplier done) {
        if (!idle(done)) throw new AssertionError("never happened: " + what);
    }

    /** Starts a screen the way its caller does (its static start(..) on a context), then builds the started activity. */
    static <T extends Activity> T launch(Class<T> type, java.util.function.Consumer<android.content.Context> starter) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        starter.accept(app);
        Intent i = shadowOf(app).getNextStartedActivity();
        // Starting through the screen's own start(..) makes the intent carry the extras real
        // callers put in it.
        if (i == null || !type.getName().equals(i.getComponent().getClassName())) throw new AssertionError("did not start " + type.getSimpleName() + ": " + i);
        return org.robolectric.Robolectric.buildActivity(type, i).setup().get();
    }

    /** Follows the next activity that from started, which must be of the expected type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent i = started(from);
        if (!type.getName().equals(i.getComponent().getClassName())) throw new AssertionError("expected " + type.getSimpleName() + ", got " + i.getComponent());
        return org.robolectric.Robolectric.buildActivity(type, i).setup().get();
    }

    /** The next activity the given one started, waiting for it. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent. getNextStartedActivity consumes it, so each
        // call sees the next started activity.
        await(from.getClass().getSimpleName() + " starts an activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static boolean shows(View root, String text) {
        // EditTexts are skipped so typed input never counts as shown text. The match is a
        // substring, and isShown needs the view and all its ancestors visible.
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && ((TextView) root).getText().toString().contains(text) && root.isShown()) return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    /** Clicks the nearest clickable view around the shown text, as a tap on a list row does. */
    static void clickText(View root, String text) {
        View v = textView(root, text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        // The search walks up from the text to the nearest view with a click listener, and fails
        // if it reaches the root without one.
        if (v == null) throw new AssertionError("nothing clickable around: " + text);
        v.performClick();
    }

    static TextView textView(View root, String text) {
        if (root instanceof TextView && !(root instanceof android.widget.EditText) && ((TextView) root).getText().toString().contains(text) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The latest toast's text, from Toast.makeText or from its custom view (blankj's ToastUtils). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        // The text is null for custom-view toasts, so the toast's view is searched for its first
        // TextView instead.
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (text != null) return text;
        TextView v = t.getView() == null ? null : find(t.getView(), TextView.class);
        return v == null ? null : v.getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first in child order and returns the first match.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }
}
