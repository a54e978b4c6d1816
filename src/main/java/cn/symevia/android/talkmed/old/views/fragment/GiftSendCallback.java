/*
 * Handles the server's reply to a gift-send request for the live-video fragment, passed in at
 * construction. Either outcome first hides the fragment's progress bar. A reply whose code is
 * "200" broadcasts the gift through the fragment, deducts its price from the stored available
 * score, and plays its visual effect. Any other code shows the server's error message as a toast.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.symevia.android.talkmed.old.model.bean.GiftsBean;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Tied to one gift and one fragment; it reads and changes the fragment's progressBar and
 * rootLayout fields directly.
 */
class GiftSendCallback extends StringCallback {
    public final TrtcFunctionalFragment fragment;
    public final GiftsBean.DataBean gift;

    public GiftSendCallback(TrtcFunctionalFragment tkVideoFunctionalFragment, GiftsBean.DataBean gift1) {
        this.fragment = tkVideoFunctionalFragment;
        this.gift = gift1;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // Done on both paths so the spinner never outlives the request.
        if (this.fragment.progressBar != null)
            this.fragment.progressBar.setVisibility(View.GONE);
        XLog.e("TKVideoFunctionalFragment", "RECORD_GIFT onError:" + e);
        ToastUtils.showLong("赠送失败");
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        if (this.fragment.progressBar != null)
            this.fragment.progressBar.setVisibility(View.GONE);
        XLog.e("TKVideoFunctionalFragment", "RECORD_GIFT onSuccess:" + s);
        GiftsBean giftsBean = JSON.parseObject(s, GiftsBean.class);
        // The code is compared as text, so only the exact string "200" counts as success.
        if (TextUtils.equals(giftsBean.getCode(), "200")) {
            this.fragment.sendGiftMessage(gift);
            // The balance is updated locally rather than re-read from the server, e.g. a score of
            // 100 and a price of 30 store 70.
            int userAvailatalscore = PreferencesFactory.getsUserPreferences().getUserAvailatalscore();
            userAvailatalscore -= gift.getPrice();
            PreferencesFactory.getsUserPreferences().setUserAvailatalscore(userAvailatalscore);

            // Show types 1 to 4 get an image animation plus a banner; every other type gets only
            // the banner.
            if (gift.getShow_type() == 1 || gift.getShow_type() == 2 || gift.getShow_type() == 3 || gift.getShow_type() == 4) {
                ImageView imageView = new ImageView(this.fragment.getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                // The view is attached before loading starts, so it already has a parent when the
                // animation runs.
                this.fragment.rootLayout.addView(imageView, params);
                Glide.with(this.fragment.getContext()).load(CDNUtil.getCdnPath(gift.getThumb_img())).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        // Animation and banner wait until the thumbnail has loaded.
                        GiftSendCallback.this.fragment.showGiftAnimation(gift, imageView);
                        GiftSendCallback.this.fragment.showGiftBanner(gift);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Detaches the empty view added above, so a failed load leaves nothing
                        // behind.
                        GiftSendCallback.this.fragment.rootLayout.removeView(imageView);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                this.fragment.showGiftBanner(gift);
            }
            // Shown as soon as the request succeeds, without waiting for the image.
            ToastUtils.showLong("赠送成功");
        } else {
            ToastUtils.showLong(giftsBean.getError_msg());
        }
    }
}
