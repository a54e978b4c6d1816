// Stand-in for EasyHttp (com.hjq.http), not served here: a request chain. The api's fields are the parameters; it is sent
// through OkHttp, the body is parsed (Gson) into the listener's type, and the reports land on the main thread
// unless the LifecycleOwner is destroyed by then.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.config.RequestUrl;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.ResponseClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class HttpRequest<T extends HttpRequest<?>> {
    private static Handler sMain;
    protected final LifecycleOwner mOwner;
    protected IRequestApi mApi;
    private Object mTag;
    private long mDelay;

    protected HttpRequest(LifecycleOwner owner) { mOwner = owner; mTag = owner; }

    public T api(IRequestApi api) { mApi = api; return (T) this; }
    public T api(String url) { return api(new RequestUrl(url)); }
    public T tag(Object tag) { mTag = tag; return (T) this; }
    public T delay(long millis) { mDelay = millis; return (T) this; }

    protected abstract String getRequestMethod();

    /** Adds the parameters (a query string or a body) to the url and the builder. */
    protected abstract void fill(Request.Builder builder, String url, Map<String, Object> params, BodyType type, OnHttpListener listener);

    protected String getUrl() {
        String api = mApi == null || mApi.getApi() == null ? "" : mApi.getApi();
        if (api.startsWith("http://") || api.startsWith("https://")) return api;
        IRequestServer server = EasyConfig.getInstance().getServer();
        String host = mApi instanceof IRequestHost ? ((IRequestHost) mApi).getHost() : server != null ? server.getHost() : "";
        return (host == null ? "" : host) + api;
    }

    protected BodyType getBodyType() {
        IRequestServer server = EasyConfig.getInstance().getServer();
        BodyType type = mApi instanceof IRequestType ? ((IRequestType) mApi).getBodyType() : server != null ? server.getBodyType() : null;
        return type == null ? BodyType.FORM : type;
    }

    protected Map<String, Object> getParams() {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c = mApi == null ? Object.class : mApi.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(HttpIgnore.class)) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(mApi);
                    HttpRename rename = f.getAnnotation(HttpRename.class);
                    if (v != null) fields.putIfAbsent(rename != null ? rename.value() : f.getName(), v);
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        Map<String, Object> params = EasyConfig.getInstance().getParams();
        params.putAll(fields);
        return params;
    }

    protected static String text(Object v) {
        return v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Character || v instanceof Enum
                ? String.valueOf(v) : JSON.toJSONString(v);
    }

    private Request createRequest(OnHttpListener listener) {
        Request.Builder builder = new Request.Builder().tag(mTag);
        for (Map.Entry<String, String> e : EasyConfig.getInstance().getHeaders().entrySet()) builder.header(e.getKey(), e.getValue());
        fill(builder, getUrl(), getParams(), getBodyType(), listener);
        return builder.build();
    }

    /** Sends the request on OkHttp's threads; onStart, onSucceed or onFail, and onEnd come on the main thread. */
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener l = listener;
        final Type type = typeOf(listener);
        Runnable send = () -> {
            final Call call;
            try {
                call = EasyConfig.getInstance().getClient().newCall(createRequest(l));
            } catch (Exception e) {
                post(() -> { l.onFail(e); l.onEnd(null); });
                return;
            }
            post(() -> l.onStart(call));
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call c, IOException e) { post(() -> { l.onFail(e); l.onEnd(c); }); }

                @Override
                public void onResponse(Call c, Response response) {
                    Object result;
                    try {
                        result = parse(response, type);
                    } catch (Exception e) {
                        post(() -> { l.onFail(e); l.onEnd(c); });
                        return;
                    }
                    post(() -> { l.onSucceed(result, false); l.onEnd(c); });
                }
            });
        };
        if (mDelay > 0) main().postDelayed(send, mDelay); else send.run();
    }

    /** Sends the request on the calling thread and returns the parsed body (not on the main thread). */
    public <Bean> Bean execute(ResponseClass<Bean> responseClass) throws Exception {
        Response response = EasyConfig.getInstance().getClient().newCall(createRequest(null)).execute();
        return (Bean) parse(response, typeOf(responseClass));
    }

    /** A body whose JSON "code" is there and is neither 200 nor 0 is a failure, with the body's "message". */
    static Object parse(Response response, Type type) throws Exception {
        // Success and conversion are fixed here: a Gson read plus the "code" check. EasyHttp
        // instead hands each response to the handler set in EasyConfig, and that handler decides
        // what counts as failure and how the body becomes the listener's type.
        try (Response r = response) {
            if (!r.isSuccessful()) throw new IOException("请求失败（" + r.code() + "）");
            String text = r.body() == null ? "" : r.body().string();
            if (type == String.class) return text;
            if ((type == Void.class || type == void.class) && text.trim().isEmpty()) return null;
            Object json = JSON.parse(text);
            if (json instanceof JSONObject && ((JSONObject) json).get("code") instanceof Integer) {
                int code = ((JSONObject) json).getIntValue("code");
                if (code != 200 && code != 0) {
                    String message = ((JSONObject) json).getString("message");
                    throw new Exception(message != null ? message : "code " + code);
                }
            }
            if (type == Void.class || type == void.class) return null;
            return type == Object.class ? json : new Gson().fromJson(text, type);
        }
    }

    /** The type argument given to HttpCallback / OnHttpListener / ResponseClass by the object's class, else by the listener it hands on to. */
    static Type typeOf(Object o) {
        for (Class<?> c = o == null ? Object.class : o.getClass(); c != Object.class && c != null; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (!(t instanceof ParameterizedType)) continue;
                Class<?> raw = (Class<?>) ((ParameterizedType) t).getRawType();
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if ((OnHttpListener.class.isAssignableFrom(raw) || raw == ResponseClass.class)
                        && !(arg instanceof TypeVariable) && !(arg instanceof WildcardType)) return arg;
            }
        }
        if (o instanceof HttpCallback && ((HttpCallback) o).getListener() != null) return typeOf(((HttpCallback) o).getListener());
        return Object.class;
    }

    protected static Handler main() {
        if (sMain == null) sMain = new Handler(Looper.getMainLooper());
        return sMain;
    }

    protected boolean alive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** Runs on the main thread (at once when already there), unless the owner is destroyed. */
    protected void post(Runnable r) {
        // This only drops the callbacks. The OkHttp call keeps running after the owner is
        // destroyed, whereas EasyHttp binds requests to the owner's lifecycle and cancels them on
        // destroy.
        Runnable guarded = () -> { if (alive()) r.run(); };
        if (Looper.myLooper() == Looper.getMainLooper()) guarded.run(); else main().post(guarded);
    }
}
