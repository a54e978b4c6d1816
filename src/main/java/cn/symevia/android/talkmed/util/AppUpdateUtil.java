/*
 * Decides whether to offer an app upgrade and shows the upgrade dialog. checkAppUpdate skips the
 * Google channel, certain foreground activities and calls within five minutes of the last one,
 * then sends a signed AppUpdateApi request through EasyHttp. On a reply with code 0 it compares
 * the installed version name with the server's using compareVersionNumbers. If the server's is
 * newer and the Constant and UserStatusManager flags allow it, an UpdateDialog is built.
 * lastCheckTime is static state shared by every caller in the process.
 */
package cn.symevia.android.talkmed.util;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import cn.symevia.android.talkmed.http.api.AppUpdateApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.ActivityManager;
import cn.symevia.android.talkmed.manager.UserStatusManager;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.test.bean.Constant;
import cn.symevia.android.talkmed.ui.dialog.UpdateDialog;
import cn.symevia.android.talkmed.xutils.common.util.MD5;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class AppUpdateUtil {

    public static final String TAG = "AppUpdateUtil";

    /**
     * Seconds since the epoch of the last request sent; 0 until the first one.
     */
    public static long lastCheckTime;

    //判断app是否需要升级
    public static boolean isVersionNewer(String currVersion, String newVersion) {
        return compareVersionNumbers(currVersion, newVersion);
    }

    //显示升级对话框
    public static void showUpdateDialog(Context context, AppUpdateApi.Bean bean) {
        //弹出升级对话框
        AppUpdateUtil.buildUpdateDialog(context, bean);
    }

    //升级,是否Activity需要过滤
    public static boolean isFilteredActivity(String... localClassNames) {

        boolean filtered = false;
        //是否过滤 前台 activity name
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // With no activity in front, nothing is filtered.
        if (topActivity == null)
            return false;

        for (String localClassName : localClassNames) {
            // This is a substring match: each full name is tested for containing the top
            // activity's local class name, e.g.
            // "cn.symevia.android.talkmed.ui.activity.SplashActivity" contains
            // "ui.activity.SplashActivity".
            if (localClassName.contains(topActivity.getLocalClassName())) {
                return true;
            }
        }

        return filtered;
    }

    /**
     * 比较版本号的大小,后者大则返回true,否则返回false
     *
     * @param oldVer 第一个版本号
     * @param newVer 第二个版本号
     * @return
     */
    public static boolean compareVersionNumbers(String oldVer, String newVer) {
        String[] vals1 = oldVer.split("\\.");
        String[] vals2 = newVer.split("\\.");
        int i = 0;
        int oldVerSize = vals1.length;
        int newVerSize = vals2.length;
        // Walks the longer of the two segment lists, so a missing segment counts as 0.
        int maxSize = oldVerSize > newVerSize ? oldVerSize : newVerSize;

        while (i < maxSize) {

            int num1 = 0;
            int num2 = 0;
            // num1 holds the new version's segment and num2 the old one's; a segment that fails
            // isNumeric also counts as 0.
            if (i < newVerSize && isNumeric(vals2[i])) {
                num1 = Integer.parseInt(vals2[i]);
            }

            if (i < oldVerSize && isNumeric(vals1[i])) {
                num2 = Integer.parseInt(vals1[i]);
            }

            // The first unequal segment decides. Example: 1.2 vs 1.10 ties at 1, then 10 > 2 gives
            // true; 1.2.0 vs 1.2 ties throughout and gives false.
            if (num1 > num2) {
                return true;
            } else if (num1 != num2) {
                if (num1 < num2) {
                    return false;
                }
            }
            i++;
        }
        return false;
    }


    /**
     * 检查app版本
     *
     * @param context 需同时是 LifecycleOwner 和 OnHttpListener
     */
    public static void checkAppUpdate(Context context) {

        //Google 渠道不需要升级弹窗
        if (StringUtils.equals(AppConfig.getChannel(), "google"))
            return;


        boolean isActivity = isFilteredActivity("cn.symevia.android.talkmed.ui.activity.SplashActivity",
                "cn.symevia.android.talkmed.ui.activity.GuideNewActivity",
                "cn.symevia.android.talkmed.ui.activity.CrashActivity",
                "cn.symevia.android.talkmed.ui.activity.RestartActivity",
                "cn.symevia.android.talkmed.test.ui.TLoginActivity",
                "cn.symevia.android.talkmed.ui.activity.CountryActivity",
                "cn.symevia.android.talkmed.ui.activity.PasswordForgetActivity");
        if (isActivity)
            return;

        //时间间隔判断
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        // Both values are seconds since the epoch; this string form is the timestamp that is sent
        // and signed below.
        String timestamp = String.valueOf(currentTimeMillis);
        // lastCheckTime starts at 0, so the first call always passes; later calls within 300
        // seconds are dropped. Both times are in seconds already, so the span's unit is 1.
        long between = TimeUtils.getTimeSpan(currentTimeMillis, lastCheckTime, 1);
        //用来控制请求的次数
        if (between < 5 * 60L) {
            return;
        }

        // Recorded before the request goes out, so a failed request still blocks retries for five
        // minutes.
        lastCheckTime = currentTimeMillis;

        AppUpdateApi appUpdateApi;
        String md5;


        //按包名选择签名密钥和 AppKey

        if (StringUtils.equals(AppConfig.getPackageName(), "cn.symevia.android.talkmed")) {
            // The sign is the MD5 of the secret with the timestamp string appended; the key and
            // secret pair is chosen by package name.
            md5 = "YOUR_TALKMED_APP_SECRET" + timestamp;
            md5 = MD5.md5(md5);

            appUpdateApi = new AppUpdateApi()
                    .setTimestamp(timestamp)
                    .setAppKey("YOUR_TALKMED_APP_KEY")
                    .setSign(md5);
        } else {
            md5 = "YOUR_MEETING_APP_SECRET" + timestamp;
            md5 = MD5.md5(md5);
            appUpdateApi = new AppUpdateApi()
                    .setTimestamp(timestamp)
                    .setAppKey("YOUR_MEETING_APP_KEY")
                    .setSign(md5);
        }

        // context is cast to LifecycleOwner and OnHttpListener, so passing any other Context
        // throws ClassCastException.
        EasyHttp.get((LifecycleOwner) context)
                .api(appUpdateApi)
                .request(new HttpCallback<HttpData<AppUpdateApi.Bean>>((OnHttpListener<?>) context) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AppUpdateApi.Bean> bean) {
                        // A null reply is ignored.
                        if (bean == null) {
                            return;
                        }

                        final AppUpdateApi.Bean updateBean = bean.getData();

                        // Only code 0 leads on to the version comparison; other codes show
                        // nothing.
                        if (bean.getCode() == 0) {
                            // The current version is the installed app's version name; the dialog
                            // appears only for a newer server version, when the check flag is on and
                            // isDownloadTalkMED is false.
                            if (!isVersionNewer(AppUtils.getAppVersionName(), updateBean.getVersion())) {
                            } else if (Constant.IS_CHECK_APPUPDATE && !UserStatusManager.INSTANCE.isDownloadTalkMED()) {
                                showUpdateDialog(context, updateBean);
                            }

                        }
                    }
                });
    }


    public static boolean isNumeric(String value) {
        // Accepts an optional leading + or - followed by digits only.
        Pattern p = Pattern.compile("^[-\\+]?[\\d]*$");
        Matcher m = p.matcher(value);
        return m.matches();
    }

    //弹出升级对话框
    public static void buildUpdateDialog(Context context, AppUpdateApi.Bean bean) {
        // Back press and outside touch cannot dismiss the dialog; setForce passes the server's
        // force flag on to the builder.
        new UpdateDialog.Builder(context)
                .setVersion(bean.getVersion())
                .setForce(bean.isForce())
                .setVersionInfo(bean.getVersionInfo())
                .setUrl(bean.getUrl())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }


}
