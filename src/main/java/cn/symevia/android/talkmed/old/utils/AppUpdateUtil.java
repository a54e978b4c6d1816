/*
 * Asks a fixed update server for the latest release and, when that release is newer than the
 * installed one, shows a prompt that can start a download. getAppVersion sends the request, and
 * its callback parses the reply and hands it to checkIsNeedUpdate. checkIsNeedUpdate compares the
 * versions and calls showUpdateDialog. The request is asynchronous, so the activity is checked
 * again before any dialog is built.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.symevia.android.talkmed.old.model.UpdataBean;
import cn.symevia.android.talkmed.old.service.AppUpdateService;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class AppUpdateUtil {

    private static final String TAG = "AppUpdateUtil";

    //存在更新的新版本
    private static void checkIsNeedUpdate(UpdataBean bean, Activity activity) {
        // The reply arrives later through the callback, so the activity may already be closing;
        // building a dialog on it then would fail.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        String file_url = bean.getFile_url();
        int isMustUpdate = bean.getIsMustUpdate();
        int versionAPI = StringUtil.getAppVersion(bean.getVersion());
        int versionlocal = StringUtil.getAppVersion(SystemUtil.getAppVersionName());
        // Only a strictly greater server version shows the dialog; an equal or older one does
        // nothing.
        if (versionAPI > versionlocal) {
            showUpdateDialog(activity, file_url, isMustUpdate);
        }
    }

    //获取服务端最新版本信息
    public static void getAppVersion(Activity activity) {
        // instanceof is false for null, so this returns only when no activity is passed.
        if (!(activity instanceof Activity)) {
            return;
        }
        String url = "https://app.updates.example/api/v1/plist?version=1&identifier=example.android.app";
        GetRequest request = OkGo.get(url).cacheKey("cachKey");
        // NO_CACHE makes OkGo always fetch from the network, so every call asks the server again.
        request.cacheMode(CacheMode.NO_CACHE).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures end here, with no dialog and no retry.
                super.onError(call, response, e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                XLog.e(TAG, "getAppVersion onSuccess" + s);
                UpdataBean bean = JSON.parseObject(s, UpdataBean.class);
                if (bean.isStatus()) {
                    XLog.e(TAG, bean.toString());
                    checkIsNeedUpdate(bean, activity);
                }
            }
        });
    }


    //显示版本升级
    public static void showUpdateDialog(Activity activity, String plist_url, int isMustUpdate) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setTitle("温馨提示");
        normalDialog.setMessage("有新版本哦，请及时更新");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The download gets the application context, so it does not rely on the
                        // activity whose dialog is closing.
                        AppUpdateService.downloadApp(activity.getApplication(), plist_url);
                    }
                });
        // 0 means optional: a cancel button is offered. Any other value makes the update
        // mandatory: there is no cancel button, and back exits the app.
        if (isMustUpdate == 0) {
            normalDialog.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        } else {
            normalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on an uncancelled key release runs the exit once per press
                    // instead of on both the down and up events.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        if (!event.isCanceled()) {
                            dialog.cancel();
                            activity.finish();
                            System.exit(0);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        // 显示
        AlertDialog dialog = normalDialog.show();
        // Set after show because the builder has no such option; afterwards, tapping outside
        // cannot dismiss the prompt.
        dialog.setCanceledOnTouchOutside(false);
    }

}
