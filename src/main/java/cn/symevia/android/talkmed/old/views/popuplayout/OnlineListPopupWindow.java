/*
 * Builds a popup that shows a square image loaded from one URL and a circular avatar loaded from
 * another, with both addresses first passed through CDNUtil.getCdnPath. The constructor stores the
 * context and both URLs, then calls initView. initView inflates the layout, binds the views with
 * ButterKnife, sizes the image to 80% of the screen width and starts both Glide loads. The fields
 * must be set before initView runs, because it reads them directly.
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

/**
 * 定义一个显示PopupWindow的类
 */
public class OnlineListPopupWindow extends PopupWindow  {
    public static final String TAG = "RewardPopupWindow";
    //上下文对象
    public Context context;
    //嵌入PopupWindow的view
    public View contentView;
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.rl_qr)
    public RelativeLayout rlQr;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    public String qrUrl;
    public String avatarUrl;

    public OnlineListPopupWindow(Context context, String avatarUrl, String qrUrl) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.qrUrl = qrUrl;
        initView();
    }

    /**
     * 获取当前屏幕的高度
     *
     * @return int 高度（单位:px）
     */
    public final int getScreenHeight() {
        // Resources.getSystem() reports the whole display in pixels, whatever context was passed
        // in; heightPixels is already an int, so the rounding leaves it unchanged.
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * 获取当前屏幕的宽度
     *
     * @return int 宽度（单位:px）
     */
    public final int getScreenWidth() {
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }


    public final void initView() {
        //设置PopupWindow的view
        contentView = LayoutInflater.from(context).inflate(R.layout.expert_qr_popup, null);
        setContentView(contentView);
        // Binding has to follow inflation and come before the layout-param edits below, because
        // ivQr stays null until it is bound.
        ButterKnife.bind(this, contentView);

        // For example, a 1080 px wide screen gives 864 px; the same value goes to width and
        // height, so the image stays square.
        int height = (int) (getScreenWidth() * 0.8f);
        ViewGroup.LayoutParams layoutParams = ivQr.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        ivQr.setLayoutParams(layoutParams);

        // Both loads show a local drawable while loading and on error, so neither view is left
        // blank; only the avatar gets the circular transform.
        Glide.with(context).load(CDNUtil.getCdnPath(avatarUrl)).transform(new GlideCircleTransform(context)).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(ivAvatar);
        Glide.with(context).load(CDNUtil.getCdnPath(qrUrl)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(ivQr);
    }
}
