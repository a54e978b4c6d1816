/*
 * Shows a popup for uploading slides. It inflates its layout, binds the annotated views, and sets
 * the first text view to the share base URL plus "/uploadfile" when a detail is present. Taps on
 * that text or its warning copy the shown text to the clipboard. The scan button opens
 * ScanActivity with upload parameters, the file button dismisses the popup and opens
 * FileSelectActivity, and close only dismisses. Scanning and file selection do nothing when detail
 * is null, because both need its id.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.bean.PushDetailBean;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.views.activity.FileSelectActivity;
import cn.symevia.android.talkmed.old.views.activity.ScanActivity;

/**
 * des:上传PPT弹窗
 */

public class LivePPTPopupWindow extends PopupWindow {
    public static final String TAG = "RewardPopupWindow";

    public Context context;

    public View contentView;

    /**
     * Can be null. When present, its id is the target of the scan and file-selection actions.
     */
    public PushDetailBean.DataBean detail;

    @BindView(R.id.tv_qr_value)
    public TextView tvQrValue;

    @BindView(R.id.tv_qr_value_warn)
    public TextView tvQrValueWarn;

    @BindView(R.id.btn_toscanqr)
    public Button btnToscanqr;

    @BindView(R.id.tv_close)
    public TextView tvClose;

    @BindView(R.id.btn_select_file)
    public Button btnSelectFile;


    /**
     * initView runs inside the constructor, so context and detail must be assigned first, as they
     * are here.
     */
    public LivePPTPopupWindow(Context context, PushDetailBean.DataBean detail) {
        this.context = context;
        this.detail = detail;
        initView();
    }

    public final void initView() {
        // The layout is inflated with no parent, so its root layout params are not applied from a
        // container.
        contentView = LayoutInflater.from(context).inflate(R.layout.live_ppt_popup_layout, null);
        setContentView(contentView);
        // Binding fills the @BindView fields and attaches the @OnClick handler below. Every bound
        // field is null until this line runs.
        ButterKnife.bind(this, contentView);

        // The URL is set only when detail exists. With a null detail the text view keeps the text
        // from the layout, and that is also what copyQrValue copies.
        if (detail != null && tvQrValue != null)
            tvQrValue.setText(ApiUrl.BASE_SHARE_URL+"/uploadfile");
    }


    /**
     * Both the URL text and its warning copy the same value, so a tap on either gives the same
     * clipboard content.
     */
    @OnClick({R.id.tv_qr_value, R.id.tv_qr_value_warn, R.id.btn_toscanqr, R.id.tv_close, R.id.btn_select_file})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_qr_value:
                copyQrValue();
                break;
            case R.id.tv_qr_value_warn:
                copyQrValue();
                break;
            case R.id.btn_toscanqr:
                if (detail == null) {
                } else {
                    // With an id of 42, for example, params becomes "&model=upload&id=42". The
                    // leading "&" shows it is meant to be appended after other query parameters.
                    String params = "&model=upload" + "&id=" + detail.getId();
                    ScanActivity.start(context, params);
                }
                break;
            case R.id.tv_close:
                dismiss();
                break;
            case R.id.btn_select_file:
                if (detail != null) {
                    // The popup is dismissed before the file picker starts, so it is not left
                    // showing behind the new screen.
                    dismiss();
                    FileSelectActivity.start(context, "" + detail.getId());
                }

                break;
        }
    }

    /**
     * Copies whatever tvQrValue currently shows, which is the upload URL after initView. The
     * confirmation toast appears only when the clipboard service could be obtained.
     */
    public final void copyQrValue() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // 将文本内容放到系统剪贴板里。
            cm.setText(tvQrValue.getText());
            ToastUtils.showShort(context.getString(R.string.liveppt_popup_cliped));
        }

    }
}
