/*
 * Shows the review state of the identity card (front and back), cyzs and yszgz certificates and
 * lets the user upload a photo for each one. On create it binds the views, registers one shared
 * click listener and fetches the certificate list; that response fills the status texts and
 * failure reasons, loads the stored images through getImgUrl and is kept in certificateListBean.
 * Tapping an image goes through selectImg, PickerImgActivity, onActivityResult and uploadImg in
 * that order, and the currentType field carries which slot is being replaced across those steps.
 * Tapping a section header only folds or unfolds that section, tracked by the sfxx, cyzs and yszgz
 * flags.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.model.bean.CertificateListBean;
import cn.symevia.android.talkmed.old.model.bean.UploadImgBean;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pizidea.imagepicker.AndroidImagePicker;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class AuthenticationActivity extends BaseActivity {

    /**
     * Log tag passed to XLog for the picked path, upload results and list results.
     */
    public static final String TAG = "AuthenticationActivity";

    /**
     * Installed as the support action bar in onCreate, after ButterKnife has filled it in.
     */
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    /**
     * Switched to its loading state before the list request and before each upload, and back to
     * content in both the success and error callbacks, so a failed request never leaves the
     * spinner showing.
     */
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.ll_sfxx)
    public LinearLayout llSfxx;
    @BindView(R.id.ll_sfxx_content)
    public LinearLayout llSfxxContent;
    @BindView(R.id.tv_sfxx_state)
    public TextView tvSfxxState;
    @BindView(R.id.ll_sfxx_fail)
    public LinearLayout llSfxxFail;
    @BindView(R.id.tv_sfxx_fail)
    public TextView tvSfxxFail;
    @BindView(R.id.iv_sfxx_arrow)
    public ImageView ivSfxxArrow;
    @BindView(R.id.ll_cyzs)
    public LinearLayout llCyzs;
    @BindView(R.id.ll_cyzs_content)
    public LinearLayout llCyzsContent;
    @BindView(R.id.ll_cyzs_fail)
    public LinearLayout llCyzsFail;
    @BindView(R.id.tv_cyzs_fail)
    public TextView tvCyzsFail;
    @BindView(R.id.iv_cyzs_arrow)
    public ImageView ivCyzsArrow;
    @BindView(R.id.tv_cyzs_state)
    public TextView tvCyzsState;
    @BindView(R.id.ll_yszgz)
    public LinearLayout llYszgz;
    @BindView(R.id.ll_yszgz_content)
    public LinearLayout llYszgzContent;
    @BindView(R.id.ll_yszgz_fail)
    public LinearLayout llYszgzFail;
    @BindView(R.id.tv_yszgz_fail)
    public TextView tvYszgzFail;
    @BindView(R.id.iv_yszgz_arrow)
    public ImageView ivYszgzArrow;
    @BindView(R.id.tv_yszgz_state)
    public TextView tvYszgzState;

    /**
     * All three flags start true, so the first tap on a header collapses its section and the next
     * tap expands it again.
     */
    public boolean sfxx = true;//身份信息是否显示
    public boolean cyzs = true;//从业证书是否显示
    public boolean yszgz = true;//医生资格证是否显示

    @BindView(R.id.iv_szxx_face)
    public ImageView ivSzxxFace;
    @BindView(R.id.iv_szxx_face_back)
    public ImageView ivSzxxFaceBack;
    @BindView(R.id.iv_cyzs)
    public ImageView ivCyzs;
    @BindView(R.id.iv_yszgz)
    public ImageView ivYszgz;

    //用于上传图片
    public AndroidImagePicker androidImagePicker;

    // 1(身份证正面),2(身份证反面),3(从业证书),4(医生资格证)
    public int currentType;
    /**
     * Values 1 to 4 match the literals passed to selectImg from the click handler and tested in
     * uploadImg, so any change here must be made in all three places.
     */
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int TYPE_CYZS = 3;
    public static final int TYPE_YSZGZ = 4;
    //自定义请求码，启动PickerImgActivity时使用，onActivityResult使用
    public static final int REQUEST_CODE_SELECT = 102;
    //外部存储下的talkmed目录
    public static final String SAVE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "talkmed" + File.separator;

    /**
     * Stays null until the certificate list request succeeds; the click handler checks it before
     * opening the picker.
     */
    public CertificateListBean certificateListBean;//获取的账号认证信息bean

    /**
     * 图片点击事件
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        // One listener is shared by the three section headers and the four image views, and the
        // view id chooses the branch.
        @Override
        public void onClick(View v) {
            // For the image cases, a status of 1 or 2 makes the tap do nothing, so only statuses 0
            // and 3 (or any other value) let a new photo be picked.
            switch (v.getId()) {
                case R.id.iv_szxx_face:
                    // The click handlers read certificateListBean, which is set only when the
                    // certificate list request succeeds. An image tapped before that response
                    // arrives, or without data, is ignored.
                    if (certificateListBean == null || certificateListBean.getData() == null || certificateListBean.getData()
                                 .getIdcard_status() == 1 || certificateListBean.getData()
                                                               .getIdcard_status() == 2)
                        return;
                    //选择图片上传
                    selectImg(1);
                    break;
                case R.id.iv_szxx_face_back:
                    if (certificateListBean == null || certificateListBean.getData() == null || certificateListBean.getData()
                                 .getIdcard_status() == 1 || certificateListBean.getData()
                                                               .getIdcard_status() == 2)
                        return;
                    selectImg(2);
                    break;
                case R.id.iv_cyzs:
                    if (certificateListBean == null || certificateListBean.getData() == null || certificateListBean.getData()
                                 .getCyzs_status() == 1 || certificateListBean.getData()
                                                             .getCyzs_status() == 2)
                        return;
                    selectImg(3);
                    break;
                case R.id.iv_yszgz:
                    if (certificateListBean == null || certificateListBean.getData() == null || certificateListBean.getData()
                                 .getYszgz_status() == 1 || certificateListBean.getData()
                                                               .getYszgz_status() == 2)
                        return;
                    selectImg(4);
                    break;
                // Toggling works the same way for all three headers: when the flag is true the
                // content is hidden and the up arrow shown, otherwise the content is shown with
                // the down arrow, and then the flag is flipped.
                case R.id.ll_sfxx:
                    if (sfxx) {//已展开，收起
                        llSfxxContent.setVisibility(View.GONE);
                        ivSfxxArrow.setBackgroundResource(R.drawable.icon_arrow_up);
                    } else {//未展开
                        llSfxxContent.setVisibility(View.VISIBLE);
                        ivSfxxArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                    }
                    sfxx = !sfxx;
                    break;
                case R.id.ll_cyzs:
                    if (cyzs) {//已展开，收起
                        llCyzsContent.setVisibility(View.GONE);
                        ivCyzsArrow.setBackgroundResource(R.drawable.icon_arrow_up);
                    } else {//未展开
                        llCyzsContent.setVisibility(View.VISIBLE);
                        ivCyzsArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                    }
                    cyzs = !cyzs;
                    break;
                case R.id.ll_yszgz:
                    if (yszgz) {//已展开，收起
                        llYszgzContent.setVisibility(View.GONE);
                        ivYszgzArrow.setBackgroundResource(R.drawable.icon_arrow_up);
                    } else {//未展开
                        llYszgzContent.setVisibility(View.VISIBLE);
                        ivYszgzArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                    }
                    yszgz = !yszgz;
                    break;
            }
        }
    };

    /**
     * 选择图片，检测权限
     *
     * @param type 上传图片的类型
     */
    private void selectImg(int type) {
        // All three permissions must be granted together; hasPermissions is false if any one of
        // them is missing.
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Camera and storage permissions are checked first. If any is missing, a toast is shown
        // and the permissions are requested; the picker opens on the next tap once granted.
        if (EasyPermissions.hasPermissions(AppApplication.context, perms)) {
            Intent intent = new Intent(this, PickerImgActivity.class);//跳转到自定义的图片选择器
            intent.putExtra("isCrop", false);//不裁剪
            // The picker is configured before launch because PickerImgActivity reads these
            // settings from the shared AndroidImagePicker instance returned by getInstance().
            androidImagePicker.setSelectMode(0);
            androidImagePicker.setShouldShowCamera(true);
            // currentType is stored only when the picker is actually launched, so a denied
            // permission leaves the previous type in place. onActivityResult and the upload
            // callback both read this field later.
            currentType = type;
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            ToastUtils.showShort(getString(R.string.authentication_activity_toast_no_permission));
            // The permission request reuses the number 102. Permission results come back through
            // the permission callback rather than onActivityResult, so they don't reach the picker
            // result check.
            EasyPermissions.requestPermissions(this, getString(R.string.authentication_activity_toast_no_permission),
                    REQUEST_CODE_SELECT, perms);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Binding must come before setSupportActionBar and initData, because both use view fields
        // that stay null until ButterKnife assigns them.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.authentication_activity_title));
        initData();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        //布局控件点击事件
        llSfxx.setOnClickListener(onClickListener);
        // Headers and images share the same listener; the switch in onClick tells them apart by
        // id.
        llCyzs.setOnClickListener(onClickListener);
        llYszgz.setOnClickListener(onClickListener);
        ivSzxxFace.setOnClickListener(onClickListener);
        ivSzxxFaceBack.setOnClickListener(onClickListener);
        ivCyzs.setOnClickListener(onClickListener);
        ivYszgz.setOnClickListener(onClickListener);

        //图片选择初始化
        androidImagePicker = AndroidImagePicker
                .getInstance();

        //加载认证信息
        loadingLayout.showLoading();
        // The loading state set just above is cleared by either callback of this request.
        getAuthenticationInfo();
    }

    /**
     * 获取图片选择器的返回信息
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker is handled; a cancelled pick leaves the screen
        // and currentType unchanged.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == RESULT_OK) {
            // Only the first selected image (index 0) is logged and uploaded.
            XLog.e(TAG, "path:" + androidImagePicker.getSelectedImages()
                                           .get(0).path);
            File file = new File(androidImagePicker.getSelectedImages()
                                          .get(0).path);
            // The spinner shows the uploading text until the upload callback calls showContent.
            loadingLayout.showLoading(getString(R.string.authentication_activity_img_uploaging));
            uploadImg(file);//图片上传
        }
    }

    /**
     * 图片上传
     *
     * @param file 要上传的图片文件
     */
    public final void uploadImg(final File file) {
        // Maps the slot number to the server's type name, for example currentType 3 gives "cyzs";
        // any value outside 1 to 4 leaves param null.
        String param = null;// 1(身份证正面),2(身份证反面),3(从业证书),4(医生资格证)
        if (currentType == 1)
            param = "idcard_front";
        else if (currentType == 2)
            param = "idcard_back";
        else if (currentType == 3)
            param = "cyzs";
        else if (currentType == 4)
            param = "yszgz";
        // The access token is read from the user preferences at call time, and the request is
        // tagged with this activity like the list request.
        PostRequest request = OkGo.post(ApiUrl.CERTIFICATE_UPLOAD)
                                                .tag(this)
                                                .params("accesstoken", PreferencesFactory.getsUserPreferences()
                                                                                   .getAccessToken())
                                                .params("platform", "android")
                                                .params("type", param)
                                                .params("img", file);
        request
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(AuthenticationActivity.this, s);
                        loadingLayout.showContent();
                        XLog.e(TAG, "图片cdn上传结果：" + s);
                        UploadImgBean uploadImgBean = JSON.parseObject(s, UploadImgBean.class);
                        // A code of 200 counts as success. The local file, not a server URL, is
                        // then shown in the slot chosen by currentType, and each branch is skipped
                        // when AnimationUtil reports the activity destroyed, so Glide isn't
                        // started on a dead activity.
                        if (uploadImgBean.getCode() == 200) {
                            if (currentType == 1 && !AnimationUtil.isDestroy(AuthenticationActivity.this)) {
                                Glide.with(AuthenticationActivity.this)
                                     .load(file)
                                     .into(ivSzxxFace);
                            } else if (currentType == 2 && !AnimationUtil.isDestroy(AuthenticationActivity.this)) {
                                Glide.with(AuthenticationActivity.this)
                                     .load(file)
                                     .into(ivSzxxFaceBack);
                            } else if (currentType == 3 && !AnimationUtil.isDestroy(AuthenticationActivity.this)) {
                                Glide.with(AuthenticationActivity.this)
                                     .load(file)
                                     .into(ivCyzs);
                            } else if (currentType == 4 && !AnimationUtil.isDestroy(AuthenticationActivity.this)) {
                                Glide.with(AuthenticationActivity.this)
                                     .load(file)
                                     .into(ivYszgz);
                            }
                            // The status text is not refreshed here; it keeps the value from the
                            // last list request until that request runs again.
                            ToastUtils.showShort(getString(R.string.authentication_activity_img_upload_ok));
                        } else {
                            // Any other code shows the server's error_msg as a toast, and the slot
                            // keeps its old image.
                            ToastUtils.showShort(uploadImgBean.getError_msg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The spinner is cleared first so the screen stays usable whatever the
                        // failure was.
                        loadingLayout.showContent();
                        super.onError(call, response, e);
                        XLog.e(TAG, "图片cdn上传失败：" + e);
                        ToastUtils.showShort(getString(R.string.msg_server_no_response));
                    }
                });
    }

    /**
     * 加载认证信息
     */
    public final void getAuthenticationInfo() {
        // Sends the same accesstoken and platform parameters as the upload, with no type or file.
        PostRequest request = OkGo.post(ApiUrl.CERTIFICATE_LIST)
                                                .tag(this)
                                                .params("accesstoken", PreferencesFactory.getsUserPreferences()
                                                                                   .getAccessToken())
                                                .params("platform", "android");
        request
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(AuthenticationActivity.this, s);
                        XLog.e(TAG, "获取信息结果：" + s);
                        // The bean is assigned even when code is not 200, and the click handlers
                        // read it as it is. If data is null in that case, tapping an image is ignored.
                        certificateListBean = JSON.parseObject(s, CertificateListBean.class);
                        // The cyzs and yszgz failure rows are hidden first and shown again below
                        // only when their status is 3.
                        if (certificateListBean.getCode() == 200) {
                            llCyzsFail.setVisibility(View.GONE);
                            llYszgzFail.setVisibility(View.GONE);
                            //设置数据显示
                            if (certificateListBean.getData()
                                    .getIdcard_status() == 0) {//未提交状态
                                tvSfxxState.setText(R.string.authentication_activity_no_commit);
                            } else if (certificateListBean.getData()
                                               .getIdcard_status() == 1) {//审核中
                                tvSfxxState.setText(R.string.authentication_activity_checking);
                            } else if (certificateListBean.getData()
                                               .getIdcard_status() == 2) {//审核通过
                                tvSfxxState.setText(R.string.authentication_activity_check_ok);
                            } else if (certificateListBean.getData()
                                               .getIdcard_status() == 3) {//审核失败
                                tvSfxxState.setText(R.string.authentication_activity_check_fail);
                                // Only the failed state turns the label red and fills the reason
                                // row from the matching error field.
                                tvSfxxState.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, R.color.red));
                                llSfxxFail.setVisibility(View.VISIBLE);//显示失败原因
                                tvSfxxFail.setText(certificateListBean.getData()
                                                            .getIdcard_error());
                            }
                            if (certificateListBean.getData()
                                    .getCyzs_status() == 0) {//未提交状态
                                tvCyzsState.setText(R.string.authentication_activity_no_commit);
                            } else if (certificateListBean.getData()
                                               .getCyzs_status() == 1) {//审核中
                                tvCyzsState.setText(R.string.authentication_activity_checking);
                            } else if (certificateListBean.getData()
                                               .getCyzs_status() == 2) {//审核通过
                                tvCyzsState.setText(R.string.authentication_activity_check_ok);
                            } else if (certificateListBean.getData()
                                               .getCyzs_status() == 3) {//审核失败
                                tvCyzsState.setText(R.string.authentication_activity_check_fail);
                                tvCyzsState.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, R.color.red));
                                llCyzsFail.setVisibility(View.VISIBLE);//显示失败原因
                                tvCyzsFail.setText(certificateListBean.getData()
                                                            .getCyzs_error());
                            }
                            if (certificateListBean.getData()
                                    .getYszgz_status() == 0) {//未提交状态
                                tvYszgzState.setText(R.string.authentication_activity_no_commit);
                            } else if (certificateListBean.getData()
                                               .getYszgz_status() == 1) {//审核中
                                tvYszgzState.setText(R.string.authentication_activity_checking);
                            } else if (certificateListBean.getData()
                                               .getYszgz_status() == 2) {//审核通过
                                tvYszgzState.setText(R.string.authentication_activity_check_ok);
                            } else if (certificateListBean.getData()
                                               .getYszgz_status() == 3) {//审核失败
                                tvYszgzState.setText(R.string.authentication_activity_check_fail);
                                tvYszgzState.setTextColor(ContextCompat.getColor(AuthenticationActivity.this, R.color.red));
                                llYszgzFail.setVisibility(View.VISIBLE);//显示失败原因
                                tvYszgzFail.setText(certificateListBean.getData()
                                                            .getYszgz_error());
                            }
                            //图片显示
                            Glide.with(AuthenticationActivity.this)
                                 .load(getImgUrl(certificateListBean.getData()
                                                       .getIdcard_front()))
                                 .placeholder(R.drawable.icon_add_img)
                                 .error(R.drawable.icon_add_img)
                                 .into(ivSzxxFace);
                            Glide.with(AuthenticationActivity.this)
                                 .load(getImgUrl(certificateListBean.getData()
                                                       .getIdcard_back()))
                                 .placeholder(R.drawable.icon_add_img)
                                 .error(R.drawable.icon_add_img)
                                 .into(ivSzxxFaceBack);
                            Glide.with(AuthenticationActivity.this)
                                 .load(getImgUrl(certificateListBean.getData()
                                                       .getCyzs()))
                                 .placeholder(R.drawable.icon_add_img)
                                 .error(R.drawable.icon_add_img)
                                 .into(ivCyzs);
                            Glide.with(AuthenticationActivity.this)
                                 .load(getImgUrl(certificateListBean.getData()
                                                       .getYszgz()))
                                 .placeholder(R.drawable.icon_add_img)
                                 .error(R.drawable.icon_add_img)
                                 .into(ivYszgz);
                        }
                        // Runs whatever the code was, so the spinner is cleared even when the
                        // status views are not updated.
                        loadingLayout.showContent();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The toast shows the raw response object and the exception text.
                        ToastUtils.showShort("CERTIFICATE_LIST onError:" + response + "|" + e);
                        loadingLayout.showContent();
                    }
                });
    }

    /**
     * 获取图片地址
     *
     * @param name 图片的路径
     * @return 完整图片地址
     */
    public final String getImgUrl(String name) {
        // The name is joined into the query string as it is, with no URL encoding. For example,
        // the name "a/b.jpg" gives BASE_API_URL + "/strorageimgshow?platform=android&accesstoken="
        // + token + "&path=a/b.jpg".
        return ApiUrl.BASE_API_URL + "/strorageimgshow?platform=android&accesstoken=" + PreferencesFactory.getsUserPreferences()
                                                                                                          .getAccessToken() + "&path=" + name;
    }
}
