/*
 * Asks the server whether an ad should play for a given placement and, if one comes back, opens
 * LiveAdActivity with its details. loadAd posts the access token, platform, type and type_id,
 * parses the reply into LiveAdBean, and applies a show-once rule kept in AdPreferences before
 * calling startAdvertising.
 */
package cn.symevia.android.talkmed.old.utils;

import android.app.Activity;
import android.content.Intent;

import cn.symevia.android.talkmed.old.model.bean.LiveAdBean;
import cn.symevia.android.talkmed.old.utils.preferences.AdPreferences;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.activity.LiveAdActivity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LiveAdUtil {
    public static final String TAG = "LiveAdUtil";

    /**
     * @param type              广告投放类型
     * @param typeId            广告投放类型对应的type_id
     * @param typeIdStringValue 与用户ID、广告ID、typeId一起组成记录已展示广告的key
     * @param isLandscape       是否是横屏广告
     */
    public static void loadAd(final Activity activity, final int type, final int typeId, final String typeIdStringValue, final boolean isLandscape) {

        // Tagging the request with the activity ties it to that activity, so OkGo can cancel it by
        // tag.
        OkGo.post(ApiUrl.LIVEAD).tag(activity)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("type", type)
                .params("type_id", typeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e(TAG, "loadAd:" + s);
                        LiveAdBean liveAdBean = JSON.parseObject(s, LiveAdBean.class);

                        // Any code other than 200 only logs the server's error message. A missing
                        // data or ad object ends the callback quietly.
                        if (liveAdBean.getCode() == 200) {
                            if (liveAdBean.getData() == null) {
                                return;
                            }
                            LiveAdBean.DataBean.AdBean ad = liveAdBean.getData().getAd();
                            if (ad == null) {
                                return;
                            }

                            AdPreferences adPreferences = PreferencesFactory.getsAdPreferences();
                            String userId = PreferencesFactory.getsUserPreferences().getUserId();

                            // A repeat value of "0" means show once: the ad opens only when the id
                            // stored under this key differs from the current ad id, and the id is
                            // then stored. Every other value, null included, shows the ad each
                            // time.
                            if ("0".equals(ad.getRepeat())) {
                                String adId = ad.getId();
                                // The parts are joined with no separator; for example "live" + "7"
                                // + "12" + 3 gives "live7123".
                                String key = typeIdStringValue + userId + adId + typeId;
                                String advertId = adPreferences.getAdvertLiveId(key);
                                if (!adId.equals(advertId)) {
                                    startAdvertising(activity, type, ad, isLandscape);
                                }
                                adPreferences.putLiveAdvertId(key, adId);
                            } else {
                                startAdvertising(activity, type, ad, isLandscape);
                            }
                        } else {
                            XLog.e(TAG, "live ad error msg:" + liveAdBean.getError_msg());
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Logs the HTTP status when a response exists, and an empty prefix
                        // otherwise.
                        XLog.e(TAG, (response != null ? response.code() : "") + "loadAd:" + e);
                    }
                });
    }

    private static void startAdvertising(Activity activity, int type, LiveAdBean.DataBean.AdBean ad, boolean isLandscape) {
        // The placement type, url, ad_model, value and orientation travel as extras named type,
        // url, model, value and isLandscape.
        Intent intent = new Intent(activity, LiveAdActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", ad.getUrl());
        intent.putExtra("model", ad.getAd_model());
        intent.putExtra("value", ad.getValue());
        intent.putExtra("isLandscape", isLandscape);
        activity.startActivity(intent);
    }
}
