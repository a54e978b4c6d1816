/*
 * Tracks the app's activities by registering for every activity's lifecycle. Each activity is
 * added when created and removed when destroyed, so the list holds the live activities in creation
 * order, with the newest last. init must be called once with the application before any query, or
 * the list stays empty. Callers use it to get the newest activity, to test whether an activity of
 * a class is alive, or to finish all but some classes.
 */
package cn.symevia.android.talkmed.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the live activities in start order, fed by the application's lifecycle callbacks.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created along with the class, so getInstance never returns null.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The most recently created activity that is still alive, or null. */
    public Activity getTopActivity() {
        // Means the newest one created, not the focused one: a later activity sitting in the
        // background still counts.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every activity except those of the given classes. */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // Matching is by exact class, so a subclass of a kept class is still finished.
        List<Class<?>> kept = Arrays.asList(keep);
        // Iterates over a copy, because finishing can lead onActivityDestroyed to remove entries
        // from the list while it is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            // Skips activities that are already finishing, so none is finished twice.
            if (!kept.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isActivityExist(String className) {
        for (Activity activity : activities) {
            // Compares the fully qualified class name, not the simple name, and ignores activities
            // that are finishing.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActivity(String className) {
        return isActivityExist(className);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
