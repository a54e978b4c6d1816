/*
 * Provides small static helpers: finding the resumed Activity by reflection into ActivityThread,
 * zero-padding a number to the digit width of a maximum, testing the window fullscreen flag, and
 * generating random opaque colours.
 */
package cn.symevia.android.talkmed.old.live.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;

public class StringUtils {

    /**
     * Reads the hidden mActivities map of the current ActivityThread and returns the first record
     * whose paused field is false. It returns null when no record is unpaused or when any
     * reflective step throws, and the exception is printed. If several records are unpaused, the
     * map's iteration order decides which one is returned.
     */
    public static Activity getCurrentActivity(){
        Activity currentActivity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    @SuppressLint("DefaultLocale")
    public static String formatWithZeroPadding(int input,int maxNumber){
        String formatString = "" + maxNumber;
        String whCount = "%0" + formatString.length() + "d";
        return String.format(whCount,input);
    }

    public static boolean isFullScreen(Activity activity){
        // True only when the FLAG_FULLSCREEN bit is set in the window's layout flags.
        int flag = activity.getWindow().getAttributes().flags;
        return ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN)==
                        WindowManager.LayoutParams.FLAG_FULLSCREEN) == true;
    }

    /**
     * Created lazily on the first randomColor call and then reused.
     */
    public static Random random;

    public static int randomColor(){
        if (random == null){
            random = new Random();
        }
        // nextInt(255) returns 0 to 254, so a channel never reaches 255. Color.rgb always sets
        // full alpha.
        int r = random.nextInt(255);
        int g = random.nextInt(255);
        int b = random.nextInt(255);
        int rgb = Color.rgb(r, g, b);
        return rgb;
    }

}
