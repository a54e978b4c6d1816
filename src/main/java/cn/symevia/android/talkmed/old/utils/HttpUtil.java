/*
 * Sends an HTTP request described by a Builder through the x.http() client and reports the outcome
 * to an OnResponseResultCallBack, optionally behind a loading dialog. A caller fills a Builder,
 * calls build, then get or post, which write the method into that Builder and call request.
 * request checks connectivity, copies params, headers and files into RequestParams, maps the
 * method string to an HttpMethod, posts dialog creation to the main thread and hands off to
 * thirdNetLib. The pDialog field is shared between that main-thread runnable and the network
 * callbacks, which dismiss it when the request ends.
 */
package cn.symevia.android.talkmed.old.utils;

import com.blankj.utilcode.util.ToastUtils;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.widget.SweetAlert.SweetAlertDialog;
import cn.symevia.android.talkmed.xutils.common.Callback;
import cn.symevia.android.talkmed.xutils.http.HttpMethod;
import cn.symevia.android.talkmed.xutils.http.RequestParams;
import cn.symevia.android.talkmed.xutils.x;

import java.io.File;
import java.util.Map;

public class HttpUtil {
    private static final String PUT = "put";
    private static final String GET = "get";
    private static final String POST = "post";
    private static final String DELETE = "delete";
    /**
     * Starts at -1 so the first timer tick moves it to 0, the first color case. Nothing here
     * resets it, so it keeps counting across requests made with the same instance.
     */
    private int colorStep = -1;
    /**
     * Held by reference, not copied, so get and post rewrite its method, and later Builder calls
     * change what the next request sends.
     */
    private HttpUtil.Builder mBuilder;
    /**
     * Created on the main thread inside request only when loading is shown, so it may still be
     * null when callbacks arrive; hence their null checks.
     */
    private SweetAlertDialog pDialog;

    public HttpUtil(HttpUtil.Builder builder) {
        this.mBuilder = builder;
    }

    /**
     * The body from the cache or the network is held in the anonymous callback's result field, and
     * errors set failed. Success is reported only from onFinished.
     */
    private void thirdNetLib(@NonNull final HttpUtil.OnResponseResultCallBack mOnResponseResultCallBack, RequestParams paramsGet, HttpMethod method) {

        x.http().request(method, paramsGet, new Callback.CacheCallback<String>() {

            String result;

            // Set by onError and onCancelled, it stops onFinished from delivering onSuccess.
            boolean failed;

            // Returning false keeps the request going to the network; the cached body is kept until
            // the network result arrives.
            @Override
            public boolean onCache(String result) {
                this.result = result;
                return false;
            }

            @Override
            public void onSuccess(String result) {
                this.result = result;

            }

            // Errors with an empty message reach the caller through onError with the exception text.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                if (!TextUtils.isEmpty(ex.getMessage())) {
                    mOnResponseResultCallBack.onError(ex.getMessage());
                } else {
                    mOnResponseResultCallBack.onError(String.valueOf(ex));
                }
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancellation with an empty message marks the request failed without calling
                // onError, so in that case the caller receives neither callback.
                failed = true;
                if (!TextUtils.isEmpty(cex.getMessage())) {
                    mOnResponseResultCallBack.onError(cex.getMessage());
                }
                if (pDialog != null) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFinished() {
                // onFinished runs after errors and cancellations too, so onSuccess fires only when
                // neither happened.
                if (!failed) {
                    mOnResponseResultCallBack.onSuccess(result);
                }
                // Dismissal here also requires a context, because the dialog is only created when
                // the Builder has one.
                if (mBuilder.context != null && pDialog != null) {
                    pDialog.dismiss();
                }
            }
        });

    }

    public void get(@NonNull final HttpUtil.OnResponseResultCallBack back, boolean showDailog) {
        mBuilder.method(GET);
        request(back, showDailog);
    }

    /**
     * Always asks for the loading dialog, but it still appears only if the Builder has a context
     * and isShowLoading is true.
     */
    public void get(@NonNull final HttpUtil.OnResponseResultCallBack back) {
        mBuilder.method(GET);
        request(back, true);
    }

    public void post(@NonNull final HttpUtil.OnResponseResultCallBack back, boolean showDailog) {
        mBuilder.method(POST);
        request(back, showDailog);
    }

    public void post(@NonNull final HttpUtil.OnResponseResultCallBack back) {
        mBuilder.method(POST);
        request(back, true);
    }

    public void request(@NonNull final HttpUtil.OnResponseResultCallBack back, final boolean showDailog) {
        // With no connection the request stops after a toast and an onError call, and no dialog is
        // shown.
        if (!NetworkUtil.isAvailable(AppApplication.context)) {
            ToastUtils.showShort("网络不可用,请检查您的网络状态!");
            back.onError("网络不可用111,请检查您的网络状态!");
            return;
        }
        final RequestParams paramsGet = new RequestParams(mBuilder.url);
        final Map<String, String> header = mBuilder.header;
        final Map<String, String> params = mBuilder.params;
        final Map<String, File> files = mBuilder.files;
        // Entries with a null key are skipped, and values pass through as given.
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getKey() != null) {
                paramsGet.addParameter(param.getKey(), param.getValue());
            }

        }
        //platform
        paramsGet.addParameter("platform", "android");
        for (Map.Entry<String, String> h : header.entrySet()) {
            if (h.getKey() != null) {
                paramsGet.addHeader(h.getKey(), h.getValue());
            }

        }
        // A single file is enough to force multipart encoding for the whole request, text params
        // included.
        if (files.size() != 0) {
            paramsGet.setMultipart(true); //设置是否强制使用multipart提交数据。
        }
        for (Map.Entry<String, ?> param : files.entrySet()) {
            if (param.getKey() != null) {
                paramsGet.addParameter(param.getKey(), param.getValue());
            }

        }
        // If no method is set, the request ends here silently, with no network call and no
        // callback. get and post always set one, so this only happens when request is called
        // directly.
        if (TextUtils.isEmpty(mBuilder.method)) {
            return;
        }
        // Any method string other than the four lower-case constants keeps this GET default.
        // Matching is case-sensitive, so "POST" in capitals would be sent as GET.
        HttpMethod method = HttpMethod.GET;
        switch (mBuilder.method) {
            case GET:
                method = HttpMethod.GET;
                break;
            case DELETE:
                method = HttpMethod.DELETE;
                break;
            case POST:
                method = HttpMethod.POST;
                break;
            case PUT:
                method = HttpMethod.PUT;
                break;
            default:
                break;
        }

        // The dialog needs three things at once: a Builder context, isShowLoading (true by
        // default) and the showDailog argument.
        if (mBuilder.context != null && mBuilder.isShowLoading) {
            // Dialog work is posted to the main looper because request may run on any thread. The
            // network call below does not wait for it.
            Handler mainThreadHandler = new Handler(Looper.getMainLooper());
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (showDailog) {
                        pDialog = new SweetAlertDialog(mBuilder.context, 5);
                        pDialog.show();
                        // Not cancelable, so the user cannot dismiss it with back; only the
                        // callbacks close it.
                        pDialog.setCancelable(false);
                        CountDownTimer countDownTimer = new CountDownTimer(700, 300) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick advances colorStep and repaints the progress bar.
                                // Steps above 6 match no case and leave the color as it is.
                                colorStep++;
                                switch (colorStep) {
                                    case 0:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.blue_btn_bg_color));
                                        break;
                                    case 1:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.material_deep_teal_50));
                                        break;
                                    case 2:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.success_stroke_color));
                                        break;
                                    case 3:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.material_deep_teal_20));
                                        break;
                                    case 4:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.material_blue_grey_80));
                                        break;
                                    case 5:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.warning_stroke_color));
                                        break;
                                    case 6:
                                        pDialog.getProgressHelper().setBarColor(
                                                mBuilder.context.getResources().getColor(R.color.success_stroke_color));
                                        break;
                                }
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                    }
                }
            });

        }

        // Runs right after the dialog runnable is posted, whether or not the dialog is showing
        // yet.
        thirdNetLib(back, paramsGet, method);
    }


    /**
     * The caller gets the body as a raw string, and onError receives either the error message or
     * the exception's text.
     */
    public interface OnResponseResultCallBack {
        void onError(String msg);

        void onSuccess(String result);
    }

    /**
     * Collects request settings, and the enclosing HttpUtil reads its private fields directly. The
     * maps are ArrayMaps, so a repeated key replaces the earlier value.
     */
    public static final class Builder {

        private String method;
        private String url;
        private boolean isShowLoading = true;
        private Map<String, String> header = new ArrayMap<>();
        private Map<String, String> params = new ArrayMap<>();
        private Map<String, File> files = new ArrayMap<>();
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HttpUtil build() {
            return new HttpUtil(this);
        }

        public Builder file(String key, File value) {
            files.put(key, value);
            return this;
        }

        public Builder header(String key, String value) {
            header.put(key, value);
            return this;
        }

        public Builder isShowLoading(boolean isShowLoading) {
            this.isShowLoading = isShowLoading;
            return this;
        }

        /**
         * Expected values are "get", "post", "put" or "delete". get and post overwrite whatever is
         * set here.
         */
        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
