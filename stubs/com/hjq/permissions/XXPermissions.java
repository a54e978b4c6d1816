// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions, not served here): checks with checkSelfPermission (special ones through their settings APIs),
// asks the host activity through a headless fragment's requestPermissions, and reports granted/denied to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor = new IPermissionInterceptor() {};

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) return;
        if (isGranted(activity, permissions)) {
            interceptor.grantedPermissionRequest(activity, permissions, permissions, true, callback);
            interceptor.finishPermissionRequest(activity, permissions, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, permissions, callback);
    }

    static void launch(Activity activity, List<String> all, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        List<String> special = new ArrayList<>();
        List<String> normal = new ArrayList<>();
        for (String permission : all) (isSpecial(permission) ? special : normal).add(permission);
        if (!special.isEmpty() && !isGranted(activity, special)) {
            startPermissionActivity(activity, special);
        }
        // With no normal permission left, this stub delivers the result at once, even while the
        // settings page opened just above is still showing, so a special permission the user is
        // about to grant is reported as denied. XXPermissions instead waits for the user to come
        // back from that page and checks again before it calls back.
        if (normal.isEmpty() || !(activity instanceof FragmentActivity)) {
            deliver(activity, all, interceptor, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.all = all;
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        fragment.normal = normal.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    static void deliver(Activity activity, List<String> all, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : all) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                doNotAskAgain |= !isSpecial(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted.isEmpty()) interceptor.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
        if (!denied.isEmpty()) interceptor.deniedPermissionRequest(activity, all, denied, doNotAskAgain, callback);
        interceptor.finishPermissionRequest(activity, all, false, callback);
    }

    public static boolean isGranted(Context context, String... names) {
        return isGranted(context, Arrays.asList(names));
    }

    public static boolean isGranted(Context context, List<String> names) {
        for (String name : names) {
            if (!isGranted(context, name)) return false;
        }
        return true;
    }

    private static boolean isGranted(Context context, String name) {
        switch (name) {
            case Permission.SYSTEM_ALERT_WINDOW:
                return Settings.canDrawOverlays(context);
            case Permission.MANAGE_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager()
                        : isGranted(context, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
            case Permission.PICTURE_IN_PICTURE:
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                return appOps == null || appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                        context.getApplicationInfo().uid, context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
            default:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && name.startsWith("android.permission.READ_MEDIA_")) {
                    name = Permission.READ_EXTERNAL_STORAGE;
                }
                return ContextCompat.checkSelfPermission(context, name) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Only these three count as special in this stub. Any other permission that Android grants on
     * a settings page, such as REQUEST_INSTALL_PACKAGES or WRITE_SETTINGS, falls to
     * checkSelfPermission and requestPermissions here, whereas XXPermissions treats those as
     * special and opens their settings pages.
     */
    private static boolean isSpecial(String name) {
        return name.equals(Permission.SYSTEM_ALERT_WINDOW) || name.equals(Permission.MANAGE_EXTERNAL_STORAGE)
                || name.equals(Permission.PICTURE_IN_PICTURE);
    }

    public static void startPermissionActivity(Context context, List<String> names) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        if (names != null && names.size() == 1 && names.contains(Permission.SYSTEM_ALERT_WINDOW)) {
            action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        } else if (names != null && names.size() == 1 && names.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION;
        }
        Intent intent = new Intent(action, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that asks the host activity for the normal permissions and reports back. */
    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = Process.myPid() & 0xFF;

        List<String> all;
        String[] normal;
        IPermissionInterceptor interceptor;
        OnPermissionCallback callback;

        @Override
        public void onResume() {
            super.onResume();
            if (normal == null) {
                detach();
                return;
            }
            String[] request = normal;
            normal = null;
            requestPermissions(request, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            Activity activity = getActivity();
            OnPermissionCallback target = callback;
            callback = null;
            detach();
            if (activity != null) deliver(activity, all, interceptor, target);
        }

        private void detach() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
