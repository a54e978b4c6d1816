/*
 * A popup shows an avatar and a QR image loaded from two URLs, with the QR view made square at 80%
 * of the display width. The constructor stores both URLs and builds the view at once, so they must
 * be passed at construction. Only initView loads images, so later changes to the URL fields are
 * not shown.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.Glide;

public class ExportQRPopupWindow extends PopupWindow {


    public static final String REWARD_QR_TAG = "RewardPopupWindow";
    public Context context;
    public String avatarUrl;
    public String qrUrl;
    public View contentView;

    public ExportQRPopupWindow(Context context, String avatarUrl, String qrUrl) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.qrUrl = qrUrl;
        initView();
    }

    public final int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * Filled by ButterKnife.bind in initView, as are rlQr and ivAvatar.
     */
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.rl_qr)
    public RelativeLayout rlQr;

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;

    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    /**
     * Both images load through Glide after each URL passes through CDNUtil.getCdnPath. The avatar
     * is cropped by GlideCircleTransform and shows default_head while loading and on error; the QR
     * image shows placeholder in both cases.
     */
    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.expert_qr_popup, null);
        setContentView(contentView);
        // Must run before ivQr is used below, since it is what fills the bound fields.
        ButterKnife.bind(this, contentView);

        // The size is 80% of the width, truncated, for both sides: a 1080-pixel-wide display gives
        // 864 by 864.
        int qrSize = (int) (getScreenWidth() * 0.8f);
        ViewGroup.LayoutParams qrParams = ivQr.getLayoutParams();
        qrParams.width = qrSize;
        qrParams.height = qrSize;
        ivQr.setLayoutParams(qrParams);


        //加载头像
        Glide.with(context)
                .load(CDNUtil.getCdnPath(avatarUrl))
                .transform(new GlideCircleTransform(context))
                .placeholder(R.drawable.default_head)
                .error(R.drawable.default_head)
                .into(ivAvatar);


        //二维码地址
        Glide.with(context)
                .load(CDNUtil.getCdnPath(qrUrl))
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(ivQr);
    }
}
