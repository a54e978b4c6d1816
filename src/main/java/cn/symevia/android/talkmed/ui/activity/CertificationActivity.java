/*
 * Shows the three qualification certificates (identity, medical qualification, practising) in a
 * list and lets the user upload an image for each one. initData builds three fixed beans, attaches
 * the adapter, then calls requsetAuth, which fills the beans from the server's status map. An
 * upload goes through these steps in order: permission check, image pick, compression, file
 * upload, then submitCertImage, which calls requsetAuth again to redraw. The idImg and licenseImg
 * fields carry state between separate uploads, because the type-0 and type-1 images are submitted
 * together as one record.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.UserAuthApi;
import cn.symevia.android.talkmed.http.api.UserCertImgApi;
import cn.symevia.android.talkmed.http.api.UserCertUploadApi;
import cn.symevia.android.talkmed.http.api.UserImgApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.other.AppConfig;
import cn.symevia.android.talkmed.other.permission.PermissionInterceptor;
import cn.symevia.android.talkmed.test.bean.CertificationBean;
import cn.symevia.android.talkmed.ui.adapter.CertificationAdapter;
import cn.symevia.android.talkmed.ui.popup.UploadIdCardPopup;
import cn.symevia.android.talkmed.util.StringUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资质认证
 */
@Route(path = "/talkmed/renZheng")
public class CertificationActivity extends AppActivity implements CertificationAdapter.OnUploadListerner {

    /**
     * Upload types passed into uploadCertImage. Types 0 and 1 are submitted together as server
     * type 1, type 2 goes alone as server type 3, and type 3 goes alone as server type 2.
     */
    public static final int TYPE_IDENTITY = 0;
    public static final int TYPE_MEDICAL_QUALIFICATION = 1;
    public static final int TYPE_PRACTISING_CERTIFICATE = 2;
    public static final int TYPE_OTHER = 3;

    public RecyclerView recyclerView;
    public CertificationAdapter adapter;
    /**
     * Server keys of the uploaded type-0 and type-1 images, empty until uploaded. Only
     * uploadCertImage assigns them, so after a submit they keep their values, and a later upload
     * of either side submits again with the other side's earlier key.
     */
    public String idImg = "";
    public String licenseImg = "";
    /**
     * Indexed 0 to 2 in display order. requsetAuth writes server key n into index n - 1, so the
     * keys must be "1" to "3".
     */
    public List<CertificationBean> certificationBeans = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.certification_activity;
    }

    @RequiresApi(api = 23)
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.mRecyclerView);
        BarUtils.setNavBarColor(this, getColor(R.color.metting_fragment_bg));

    }

    @Override
    public void initData() {
        initCertificationList();
        initRecyclerView();
        requsetAuth();
    }

    /**
     * Wraps one int in a new mutable list, which becomes the last constructor argument of a
     * CertificationBean.
     */
    public final List<Integer> getList(int i) {
        List<Integer> ii = new ArrayList<>();
        ii.add(i);
        return ii;
    }

    /**
     * 初始化认证列表
     */
    public final void initCertificationList() {
        certificationBeans.clear();
        certificationBeans.add(new CertificationBean(getString(R.string.common_identity_information), 0, 0, getList(0)));
        certificationBeans.add(new CertificationBean(getString(R.string.common_medical_qualification), 1, 1, getList(1)));
        certificationBeans.add(new CertificationBean(getString(R.string.common_practising_certificate), 2, 2, getList(2)));
    }

    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        adapter = new CertificationAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // Offsets are chosen per adapter position, so the flag list must line up with the
                // adapter's rows, child rows included.
                int position = parent.getChildLayoutPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                // Three rows means only the three group rows are showing, so every row gets the
                // normal 10dp gap.
                if (itemCount == 3) {
                    outRect.bottom = SizeUtils.dp2px(10);
                } else {
                    // 展开的条目与其子条目之间只留很小的间距
                    outRect.bottom = SizeUtils.dp2px(getExpandFlags().get(position) ? 1 : 10);
                }

            }
        });
        adapter.setUploadListener(this);
    }

    /**
     * Builds a flag per adapter row: each bean adds its expand state, and an expanded bean adds
     * one extra false for its single child row. Example: beans expanded [false, true, false] give
     * [false, true, false, false], so row 1 gets a 1dp gap and its child row 2 gets 10dp. This
     * only works while an expanded group shows exactly one child row.
     */
    public final List<Boolean> getExpandFlags() {
        List<CertificationBean> beans = adapter.getData();
        List<Boolean> isExpandLists = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            boolean expanded = beans.get(i).isExpand();
            isExpandLists.add(beans.get(i).isExpand());
            if (expanded) {
                isExpandLists.add(false);
            }
        }
        return isExpandLists;
    }


    /**
     * 选择照片
     */
    public final void chooseImage(View view, int type) {
        ImageSelectActivity.start(this, new ImageSelectActivity.OnPhotoSelectListener() {
            @Override
            public void onSelected(List<String> data) {
                // Only the first selected path is used; the image is shrunk to at most 1000x1000
                // at JPEG quality 80 and written to the app's private cache folder before upload.
                File file = new File(data.get(0));
                File outputFile;
                outputFile = new CompressHelper.Builder(getContext())
                        .setMaxWidth(1000.0f)
                        .setMaxHeight(1000.0f)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)  // 压缩为jpg格式
                        .setDestinationDirectoryPath(getContext().getCacheDir().getAbsolutePath())
                        .build()
                        .compressToFile(file);
                // Uploads the compressed copy rather than the original file; view and type pass
                // through to decide what happens with the server's reply.
                uploadCertImage(outputFile, view, type);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onIdentityClick() {
        showUploadPopup(0);
    }

    @Override
    public void onQualificationClick() {
        showUploadPopup(1);
    }

    @Override
    public void onPractisingClick() {
        showUploadPopup(2);
    }

    /**
     * Reads the group bean's status. Statuses 0 and 3 may upload, status 1 may upload only in
     * debug mode, and any other value is refused with a toast.
     */
    public final void onItemUploadClick(int position, View view, int type) {
        int status = adapter.getGroupItem(position).getStatus();
        if (status == 0 || status == 3) {
            checkPermissionThenChoose(view, type);
        } else if (status == 1) {
            if (AppConfig.isDebugMode()) {
                checkPermissionThenChoose(view, type);
            } else {
                toast("不允许修改！");
            }
        } else {
            toast("不允许修改！");
        }

    }

    /**
     * Pushes every bean through the adapter's per-item update after the data has been replaced.
     */
    public final void refreshItemStates() {
        for (CertificationBean bean : adapter.getData()) {
            adapter.updateItemState(bean);
        }
    }

    /**
     * 检查权限并打开选择图片界面
     */
    public final void checkPermissionThenChoose(View view, int type) {
        // Skips the request dialog when READ_MEDIA_IMAGES is already granted.
        if (XXPermissions.isGranted(getContext(), "android.permission.READ_MEDIA_IMAGES")) {
            chooseImage(view, type);
        } else {
            XXPermissions.with(getContext())
                    .interceptor(new PermissionInterceptor())
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                chooseImage(view, type);
                            } else {
                                toast("部分权限未正常授予，功能可能无法使用");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            // The default handler runs first. A permanent denial then opens the
                            // app's system permission page, because the dialog can no longer be
                            // shown.
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予储存和相机权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取储存和相机权限失败");
                            }
                        }
                    });
        }
    }

    /**
     * 正反两张图片都已上传时提交，否则只显示所选图片
     */
    public final void showOrUploadImage(String path, View view) {

        // Submits only once both the type-0 and type-1 keys exist, sending them as front and back
        // of server type 1. Until then the new image is only shown in view, which must be an
        // ImageView or the cast fails.
        if (!StringUtils.isEmpty(idImg) && !StringUtils.isEmpty(licenseImg)) {
            UserCertImgApi userCertImgApi = new UserCertImgApi();
            userCertImgApi.setImgFront(idImg);
            userCertImgApi.setImgBack(licenseImg);
            userCertImgApi.setType(1);
            submitCertImage(userCertImgApi, view);
        } else {
            GlideApp.with(getContext()).load(path).error(R.mipmap.default_image).placeholder(R.mipmap.default_image).into((ImageView) view);
        }

    }


    /**
     * 上传认证图片
     */

    public final void uploadCertImage(File file, View view, int type) {
        // Posts the file. The reply carries a storage key (getImg), which is used in submissions,
        // and a URL (getImg_url), which is used only for display.
        UserCertUploadApi userCertUploadApi = new UserCertUploadApi();
        userCertUploadApi.setImg(file);
        EasyHttp.post(this).api(userCertUploadApi).request(new HttpCallback<HttpData<UserImgApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpData<UserImgApi.Bean> rspBeans) {

                UserImgApi.Bean bean = rspBeans.getData();
                // An unknown type matches no case, so the uploaded image is never submitted or
                // shown.
                switch (type) {
                    case TYPE_IDENTITY:
                        idImg = bean.getImg();
                        showOrUploadImage(bean.getImg_url(), view);
                        break;
                    case TYPE_MEDICAL_QUALIFICATION:
                        licenseImg = bean.getImg();
                        showOrUploadImage(bean.getImg_url(), view);
                        break;
                    case TYPE_PRACTISING_CERTIFICATE:
                        UserCertImgApi userCertImgApi1 = new UserCertImgApi();
                        userCertImgApi1.setImgFront(bean.getImg());
                        userCertImgApi1.setType(3);
                        submitCertImage(userCertImgApi1, view);
                        break;
                    case TYPE_OTHER:
                        UserCertImgApi userCertImgApi = new UserCertImgApi();
                        userCertImgApi.setImgFront(bean.getImg());
                        userCertImgApi.setType(2);
                        submitCertImage(userCertImgApi, view);
                        break;
                }

            }
        });

    }


    /**
     * 弹出上传图片框
     */
    public final void showUploadPopup(int type) {
        // The popup can be dragged and is destroyed on dismiss. Of its callbacks, only onAction3
        // does anything, reloading the certificate status.
        new XPopup.Builder(getContext())
                .enableDrag(true).isDestroyOnDismiss(true)
                .asCustom(new UploadIdCardPopup(getContext(), type).setListener(new CertificationAdapter.OnCertificationListener() {
                    @Override
                    public void onAction1() {

                    }

                    @Override
                    public void onAction2() {

                    }

                    @Override
                    public void onAction3() {
                        requsetAuth();
                    }

                    @Override
                    public void onAction4() {

                    }

                    @Override
                    public void onAction5() {

                    }
                }))
                .show();
    }

    /**
     * 资质审核
     */
    public final void requsetAuth() {
        // Loads the status of every certificate and copies it into the matching bean.
        EasyHttp.get(this).api(new UserAuthApi()).request(new HttpCallback<HttpData>(this) {

            @Override
            public void onSucceed(HttpData rspBeans) {

                // The response data has no declared type, so it is converted to JSON with Gson and
                // parsed back as Map<String, UserAuthApi.Bean>.
                Gson gson = new Gson();
                String json = gson.toJson(rspBeans.getData());
                Map<String, UserAuthApi.Bean> userAuthApis = gson.fromJson(json, new TypeToken<Map<String, UserAuthApi.Bean>>() {
                }.getType());
                Set<String> beans = userAuthApis.keySet();
                for (String bean : beans) {
                    UserAuthApi.Bean bean1 = userAuthApis.get(bean);

                    // The key selects the bean, for example key "2" selects index 1, medical
                    // qualification. A non-numeric key, or a number outside 1 to 3, throws. Image
                    // URLs get the access parameters added before they are stored.
                    certificationBeans.get(Integer.parseInt(bean) - 1).setImg(StringUtil.appendAccessParams(bean1.getImg())).setStatus(bean1.getCert_status()).setImg_front(StringUtil.appendAccessParams(bean1.getImg_front())).setImg_back(StringUtil.appendAccessParams(bean1.getImg_back())).setError(bean1.getError());
                    // This runs once per key, so the adapter is reset and redrawn on each
                    // iteration. An empty map leaves the adapter without this data.
                    adapter.setData(certificationBeans);
                    adapter.notifyDataSetChanged();
                    refreshItemStates();
                }
            }
        });
    }

    /**
     * After the server accepts a submission, the default success handling runs, and the status is
     * then reloaded so the list shows the new review state.
     */
    public final void submitCertImage(UserCertImgApi userCertImgApi, View view) {
        EasyHttp.post(this).api(userCertImgApi).request(new HttpCallback<HttpData<UserImgApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserImgApi.Bean> rspBeans) {

                super.onSucceed(rspBeans);
                requsetAuth();
            }
        });
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is turned off for this screen.
        return false;
    }
}
