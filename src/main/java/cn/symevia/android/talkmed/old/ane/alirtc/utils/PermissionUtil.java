/*
 * Reports whether a runtime permission is not granted to a context, and counts a RuntimeException
 * thrown by the check as denied too.
 */
package cn.symevia.android.talkmed.old.ane.alirtc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * 权限已拒绝
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        int permissionCheck;
        try{
            permissionCheck = ContextCompat.checkSelfPermission(context,
                    permission);
        }catch (RuntimeException runtimeException){
            // 检查失败时按已拒绝处理
            return true;
        }
        // Any result other than PERMISSION_GRANTED counts as denied.
        return permissionCheck != PackageManager.PERMISSION_GRANTED;
    }
}
