/*
 * Two device helpers: one reads the system auto-rotate setting, the other brings this app's
 * existing task back to the foreground and starts a given activity in it. bringAppToFront scans up
 * to 20 running tasks for the first whose base activity belongs to this package, moves that task
 * to the front and then sends a launcher-style intent; if no task matches, nothing happens.
 */
package cn.symevia.android.talkmed.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import cn.symevia.android.talkmed.app.AppApplication;

import java.util.Iterator;
import java.util.List;

public class SystemUtils {

    public static boolean isAutoRotateEnabled() {
        // A missing setting reads as 0 and counts as disabled.
        return Settings.System.getInt(AppApplication.appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static void bringAppToFront(Context context, Class activity) {
        ActivityManager am = (ActivityManager) AppApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        Iterator<ActivityManager.RunningTaskInfo> iterator = list.iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo ti = iterator.next();
            String pkgName = ti.baseActivity.getPackageName();
            // Tasks of other packages are skipped; only the first match is used because of the
            // break below.
            if (!pkgName.equals(context.getPackageName())) {
                continue;
            }
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("timerTask  pid ").append(ti.id);
            }
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("timerTask  processName ").append(ti.topActivity.getPackageName());
            }
            {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("timerTask  getPackageName ").append(context.getPackageName());
            }
            // MOVE_TASK_WITH_HOME places the home screen behind the task, so leaving the task
            // returns to home.
            am.moveTaskToFront(ti.id, ActivityManager.MOVE_TASK_WITH_HOME);
            Intent intent = new Intent(context, activity);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            // The MAIN action and LAUNCHER category with these flags mirror what a home-screen
            // launcher sends; NEW_TASK is needed because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            break;
        }
    }
}
