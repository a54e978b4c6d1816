/*
 * Shows a bottom sheet for uploading certificate images. Type 0 takes an identity card front and
 * back, type 1 a medical qualification and type 2 a practising certificate; the last two take only
 * one image. Tapping an image area checks the media permission, opens the image picker, compresses
 * the first chosen file and uploads it with UserCertUploadApi. The returned URL goes into frontUrl
 * or backUrl and the preview is shown. The upload button sends the stored URLs through
 * UserCertImgApi, then notifies the listener and dismisses the sheet. The casts require the
 * context to be a BaseActivity that is also a LifecycleOwner and an OnHttpListener.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.UserCertImgApi;
import cn.symevia.android.talkmed.http.api.UserCertUploadApi;
import cn.symevia.android.talkmed.http.api.UserImgApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.other.permission.PermissionInterceptor;
import cn.symevia.android.talkmed.ui.activity.ImageSelectActivity;
import cn.symevia.android.talkmed.ui.adapter.CertificationAdapter;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.List;

public class UploadIdCardPopup extends BottomPopupView implements View.OnClickListener {

    public ImageView backButton;
    public ImageView frontImageView;
    public ImageView backImageView;
    public TextView frontInfo;
    public TextView backInfo;
    public TextView uploadButton;
    public TextView titleView;
    /**
     * 0 is the two-sided identity card; any other value hides the back side, and only 1 and 2 set
     * a title and hint.
     */
    public int type = 0;
    public LinearLayout backLayout;
    public LinearLayout frontLayout;
    public CertificationAdapter.OnCertificationListener listener;
    /**
     * Stays empty until an upload for that side succeeds, and submitCert refuses to send while a
     * required URL is empty.
     */
    public String frontUrl = "";
    public String backUrl = "";
    /**
     * Leaves type at 0, so the two-sided identity layout is used.
     */
    public UploadIdCardPopup(@NonNull Context context) {
        super(context);

    }
    public UploadIdCardPopup(@NonNull Context context, int type) {
        super(context);
        this.type = type;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        backButton = findViewById(R.id.iv_back);
        frontImageView = findViewById(R.id.iv);
        backImageView = findViewById(R.id.iv2);
        frontInfo = findViewById(R.id.tv_info1);
        backInfo = findViewById(R.id.tv_info2);
        uploadButton = findViewById(R.id.tv_upload);
        titleView = findViewById(R.id.tv_title);
        backLayout = findViewById(R.id.ll_iv2);
        frontLayout = findViewById(R.id.ll_iv);
        backButton.setOnClickListener(this);
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // The back image area and its hint are shown only for the two-sided type 0.
        backLayout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        backInfo.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        switch (type) {
            // Type 0 changes only the title and keeps the layout's own front hint text.
            case 0:
                titleView.setText(R.string.common_identity_information);
                break;
            case 1:
                // The hint joins the click-to-add text with the name of the document being
                // requested.
                frontInfo.setText(getContext().getString(R.string.common_click_to_add_upload) + getContext().getString(R.string.common_medical_qualification));
                titleView.setText(R.string.common_medical_qualification);

                break;
            case 2:
                frontInfo.setText(getContext().getString(R.string.common_click_to_add_upload) + getContext().getString(R.string.common_practising_certificate));
                titleView.setText(R.string.common_practising_certificate);
                break;

        }


    }

    @Override
    public void onClick(View v) {
        // Each of the four listened views leads to exactly one action: close, pick front, pick
        // back or submit.
        if (v == backButton) dismiss();
        else if (v == frontLayout)
            pickImageWithPermission(frontImageView);
        else if (v == backLayout)
            pickImageWithPermission(backImageView);
        else if(v == uploadButton)
            submitCert();

    }

    public final void pickImageWithPermission(View view) {

        // If READ_MEDIA_IMAGES is already granted, the picker opens without a permission request.
        if (XXPermissions.isGranted(getContext(), Manifest.permission.READ_MEDIA_IMAGES)) {
            pickImage(view);

        } else {
            XXPermissions.with(getContext())

                    .interceptor(new PermissionInterceptor())
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // A partial grant only shows a toast and does not open the picker.
                            if (all) {

                                pickImage(view);

                            } else {
                                ToastUtils.show("部分权限未正常授予，功能可能无法使用");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The interface's default denial handling runs before this popup's own
                            // toast.
                            OnPermissionCallback.super.onDenied(permissions, never);
                            // For a permanent denial, the user is sent to the app's system
                            // permission settings with the denied permissions.
                            if (never) {

                                ToastUtils.show("被永久拒绝授权，请手动授予储存和相机权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                ToastUtils.show("获取储存和相机权限失败");
                            }

                        }
                    });
        }
    }

    public final void pickImage(View view) {
        // The context must be a BaseActivity, otherwise this cast throws ClassCastException.
        ImageSelectActivity.start(((BaseActivity) getContext()), new ImageSelectActivity.OnPhotoSelectListener() {

            @Override
            public void onSelected(List<String> result) {

                // Only the first selected path is used. It is compressed to a JPEG of quality 80
                // within 1000 by 1000 pixels, written to the public Pictures directory, and that
                // compressed file is uploaded. The tapped view is passed along so that the
                // response knows which side it belongs to.
                File file = new File(result.get(0));
                startUpload(new CompressHelper.Builder(getContext())
                        .setMaxWidth(1000.0f)
                        .setMaxHeight(1000.0f)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(file), view);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.upload_popup;
    }

    public UploadIdCardPopup setListener(CertificationAdapter.OnCertificationListener listener) {
        this.listener = listener;
        return this;
    }

    public final void submitCert() {

        UserCertImgApi api;
        // Type 0 needs both sides and is sent as server type 1; other popup types need only the
        // front. Popup type 1 is sent as 2 and every other value as 3, e.g. type 2 gives 3.
        if (type == 0) {

            if (StringUtils.isEmpty(frontUrl) || StringUtils.isEmpty(backUrl)) {
                ToastUtils.show("请选择图片");
                return;
            }

            api = new UserCertImgApi().setImgFront(frontUrl).setImgBack(backUrl).setType(1);

        } else {

            if (StringUtils.isEmpty(frontUrl)) {
                ToastUtils.show("请选择图片");
                return;
            }

            api = new UserCertImgApi().setImgFront(frontUrl).setType(type == 1 ? 2 : 3);

        }

        EasyHttp.post((LifecycleOwner) getContext()).api(api).request(new HttpCallback<HttpData<UserImgApi.Bean>>((OnHttpListener<?>) getContext()) {

            @Override
            public void onSucceed(HttpData<UserImgApi.Bean> result) {
                // The base callback's success handling runs first; the listener is then notified
                // before the sheet closes.
                super.onSucceed(result);

                if (listener != null) listener.onAction3();
                UploadIdCardPopup.this.dismiss();

            }
        });
    }

    public final void startUpload(File file, View view) {

        EasyHttp.post((LifecycleOwner) getContext())
                .api(new UserCertUploadApi()
                        .setImg(file)).request(new HttpCallback<HttpData<UserImgApi.Bean>>(((OnHttpListener) getContext())) {
                    @Override
                    public void onSucceed(HttpData<UserImgApi.Bean> result) {

                        UserImgApi.Bean bean = result.getData();

                        // For type 0 the tapped view decides whether the URL is stored as front or
                        // back; every other type stores it in frontUrl.
                        if (type == 0) {

                            if (frontImageView == view) {
                                frontUrl = bean.getImg();

                            } else if (backImageView == view) {
                                backUrl = bean.getImg();

                            }
                        } else frontUrl = bean.getImg();
                        // The preview loads the local compressed file, not the server URL, and
                        // only after the upload succeeds; the default image is used as placeholder
                        // and on error.
                        GlideApp.with(getContext())
                                .load(file.getAbsolutePath())
                                .error(R.mipmap.default_image)
                                .placeholder(R.mipmap.default_image)
                                .into((ImageView) view);

                    }
                });
    }
}
