package cn.symevia.android.talkmed.http.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point the callers use in place of Glide's generated API (no annotation processor runs
 * here): each {@code with} hands on to {@link Glide#with} and returns its RequestManager.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /**
     * Requests made with an application context are not tied to any screen's lifecycle.
     */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        return Glide.with(activity);
    }

    /**
     * Java chooses this overload over the Activity one for any FragmentActivity.
     */
    @NonNull
    public static RequestManager with(@NonNull FragmentActivity activity) {
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Glide ties the requests to the view's host fragment or activity.
     */
    @NonNull
    public static RequestManager with(@NonNull View view) {
        return Glide.with(view);
    }
}
