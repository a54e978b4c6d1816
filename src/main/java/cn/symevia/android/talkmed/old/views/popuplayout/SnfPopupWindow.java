/*
 * Shows a popup containing a QR code rendered from qrText and a text button labelled with
 * exitLiveText. The constructor stores both strings and calls initView. That method inflates the
 * layout, binds its views, sizes the content square to the screen width and shows the QR image. A
 * tap on the text is forwarded to the optional OnEventListener.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.ZXingUtils;

public class SnfPopupWindow extends PopupWindow {
    public final static String TAG = "SnfPopupWindow";
    public Context context;
    @BindView(R.id.tv_exit_live)
    public TextView tv_exit_live;
    @BindView(R.id.iv_qr)
    public ImageView iv_qr;
    @BindView(R.id.ll_content)
    public LinearLayout llContent;
    public View contentView;
    public String qrText;
    public String exitLiveText;
    /**
     * Read only at click time, so it can be set or replaced after construction.
     */
    public OnEventListener listener;

    public SnfPopupWindow(Context context, String qrText, String exitLiveText) {
        this.context = context;
        this.qrText = qrText;
        this.exitLiveText = exitLiveText;
        // Both strings are assigned before this call because initView reads them.
        initView();
    }

    public OnEventListener getListener() {
        return listener;
    }

    /**
     * Final because it is called from the constructor, so a subclass override cannot run before
     * that subclass's own fields are set.
     */
    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_slf_code, null);
        setContentView(contentView);
        // The @BindView fields stay null until this bind, so it must come after inflating and
        // before any of them is used.
        ButterKnife.bind(this, contentView);

        int screenWidth = (int) DensityUtil.getWidthInPx(context);
        // 根据屏幕宽度设置LinearLayout宽高
        LinearLayout.LayoutParams contentParmams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        // The content is kept square at 38% of the screen width: for a 1080 px screen, 1080 * 0.38
        // = 410.4, which is truncated to 410 px per side.
        contentParmams.height = contentParmams.width = (int) (screenWidth * 0.38);
        llContent.setLayoutParams(contentParmams);

        tv_exit_live.setText(exitLiveText);

        // The bitmap is rendered at 200 dp square. If it comes back null, iv_qr keeps its layout
        // size and shows no image.
        Bitmap bitmap = ZXingUtils.createQRImage(qrText, DensityUtil.dip2px(context, 200), DensityUtil.dip2px(context, 200), null);
        if (null != bitmap) {
            // 根据屏幕宽度直接设置二维码宽高
            LinearLayout.LayoutParams imageParmams = (LinearLayout.LayoutParams) iv_qr.getLayoutParams();
            // The QR view is displayed at 30% of the screen width, for example 324 px on a 1080 px
            // screen, inside the 410 px content square.
            imageParmams.height = imageParmams.width = (int) (screenWidth * 0.3);
            iv_qr.setLayoutParams(imageParmams);
            iv_qr.setImageBitmap(bitmap);
        }
        //PopupWindow外面可点击
        setOutsideTouchable(true);
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener has been set.
     */
    @OnClick(R.id.tv_exit_live)
    public void onViewClicked() {
        if (null != listener) {
            listener.onExitLive();
        }
    }

    public interface OnEventListener {
        void onExitLive();
    }
}
