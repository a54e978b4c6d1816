/*
 * Shows a privacy consent dialog over an activity; the dialog can't be dismissed except by its two
 * buttons. Agreeing clears the first-run flag in the constant preferences, and declining finishes
 * the activity.
 */
package cn.symevia.android.talkmed.old.widget;

import android.app.Activity;
import android.app.AlertDialog;

import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

/**
 * The first-run privacy notice: agreeing stores it as shown; declining closes the screen.
 */
public final class PrivacyDialog {

    private PrivacyDialog() {}

    public static void showDialog(final Activity activity) {
        // A finishing activity gets no dialog, so none is attached to a window that is going away.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请您在使用前仔细阅读用户协议与隐私政策。我们会依照政策收集和使用您的信息，用于提供直播、课程和账户服务。点击“同意”即表示您已阅读并同意上述条款。")
                .setCancelable(false)
                .setPositiveButton("同意", (d, w) -> PreferencesFactory.getsConstantPreferences().setfirstDialog(false))
                .setNegativeButton("不同意", (d, w) -> activity.finish())
                .show();
    }
}
