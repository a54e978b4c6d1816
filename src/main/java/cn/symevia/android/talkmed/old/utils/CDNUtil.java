/*
 * Builds signed CDN URLs from a host, key and time read from preferences, and fetches those values
 * from the server. getCDNInfo posts the platform, shows a loading dialog, saves the returned data
 * when the code is 200, and then calls the registered CdnCallBack whether the request succeeded or
 * failed. getCdnPath later reads the saved values through CDN_HOST, CDN_KEY and CDN_TIME.
 * setOncdnCallBack must be called before the response arrives, and the context given to getCDNInfo
 * must be an Activity.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.symevia.android.talkmed.old.model.bean.CDNBean;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.xutils.common.util.MD5;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class CDNUtil {
    /**
     * Set from the context passed to getCDNInfo; dismiss checks it so the dialog is closed only
     * while this activity is not finishing.
     */
    public Activity activity;
    private CdnCallBack cdnCallBack;
    private DialogUtil dialogUtil = new DialogUtil();

    private static final String TAG = "CDNUtil";

    public static String CDN_HOST() {
        return PreferencesFactory.getsCDNPreferences().getCdnHost();
    }

    public static String CDN_KEY() {
        return PreferencesFactory.getsCDNPreferences().getCdnKey();
    }

    public static String CDN_TIME() {
        return PreferencesFactory.getsCDNPreferences().getCdnTime();
    }

    /**
     * Reverses a reordering between two Base64 decodes. After the first decode the text is cut
     * into the first 3 chars, the next 3, a middle part and the last 10, then rejoined as second,
     * last, first, middle and decoded again. The first decode must yield at least 16 chars, or the
     * substring calls throw.
     */
    public static String GetCDnEncryptedHash(String hash) {
        String s = new String(Base64.decode(hash.getBytes(), Base64.DEFAULT)); // 解密
        String a1 = s.substring(0, 3);
        String a2 = s.substring(3, 6);
        String a3 = s.substring(6, s.length() - 10);
        String a4 = s.substring(s.length() - 10, s.length());
        s = a2 + a4 + a1 + a3;
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

    /**
     * 返回cdn地址
     *
     * @param fullName
     * @return
     */
    public static String getCdnPath(String fullName) {
        if (TextUtils.isEmpty(fullName)) return "";
        if (fullName.startsWith("http") || fullName.startsWith("https")) return fullName;
        String startStr = fullName.substring(0, 1);
        // Signs key + time + path, adding a leading slash when the path lacks one. For
        // "video/a.mp4" the MD5 input is key, time and "/video/a.mp4", and the URL becomes
        // host/time/md5/video/a.mp4.
        String sign = CDN_KEY() + CDN_TIME() + (TextUtils.equals("/", startStr) ? "" : "/") + fullName;
        sign = MD5.md5(sign);
        fullName = CDN_HOST() + "/" + CDN_TIME() + "/" + sign + (TextUtils.equals("/", startStr) ? "" : "/") + fullName;
        return fullName;
    }

    /**
     * 关闭进度框
     *
     * @param mloading
     */
    public void dismiss(Dialog mloading) {
        try {
            if (activity != null && !activity.isFinishing()) {
                mloading.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取CDN信息 1.host 2.key
     */
    public void getCDNInfo(Context context) {
        this.activity = (Activity) context;
        final Dialog mloading = dialogUtil.createLoadingDialog(context, "正在加载...");
        mloading.show();
        OkGo.post(ApiUrl.CDN_HOST_KEY_V2)
                .params("platform", Constants.PLATFORM)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismiss(mloading);
                        XLog.e(TAG, "getCDNInfo onError:" + e);
                        cdnCallBack.cdnSuccess();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismiss(mloading);
                        XLog.e(TAG, "getCDNInfo onSuccess:" + s + " response:" + response);
                        CDNBean cdnBean = JSON.parseObject(s, CDNBean.class);
                        if (cdnBean.getCode() == 200) {
                            //HOST+Key 持久化保存
                            PreferencesFactory.getsCDNPreferences().saveCDNInfo(cdnBean.getData());
                        }
                        cdnCallBack.cdnSuccess();
                    }
                });


    }


    public void setOncdnCallBack(CdnCallBack cdnCallBack) {
        this.cdnCallBack = cdnCallBack;
    }

    public interface CdnCallBack {
        void cdnSuccess();
    }
}
