/*
 * Handles a permission request denied through the XXPermissions library. It passes the denial to
 * the caller's callback first. Then, if the activity is still alive, it shows a toast, and for a
 * permanent denial it also opens the app's permission settings page for the denied permissions.
 */
package cn.symevia.android.talkmed.other.permission;

import android.app.Activity;
import android.widget.Toast;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请拦截器：被拒绝时提示用户；被永久拒绝时提示后跳转到应用的权限设置页
 */
public final class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissionRequest(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                                        boolean doNotAskAgain, OnPermissionCallback callback) {
        // The callback runs before the activity check, so callers learn of the denial even when no
        // toast or settings page can be shown.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (doNotAskAgain) {
            Toast.makeText(activity, "权限已被永久拒绝，请在设置中手动授予", Toast.LENGTH_LONG).show();
            XXPermissions.startPermissionActivity(activity, deniedPermissions);
        } else {
            Toast.makeText(activity, "授权失败，请允许相关权限后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
