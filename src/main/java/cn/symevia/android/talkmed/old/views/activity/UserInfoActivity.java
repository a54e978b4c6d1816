/*
 * Shows the signed-in user's profile from the stored user preferences and sends each profile row
 * to its own editing screen or flow. Changing the avatar is a chain of steps: a click asks for
 * camera and storage permissions, then opens the picker screen with cropping. The crop listener
 * receives the cropped bitmap and uploads it to ApiUrl.UPLOAD_IMG, and the returned file key is
 * then sent to ApiUrl.USER_UPDATE. On success the new avatar is stored and a "user_info_update"
 * EventBus event is posted; this activity receives that event too and rebinds the whole screen.
 * onDestroy undoes the EventBus and crop-listener registrations made during onCreate.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.model.bean.AvatarUpdateBean;
import cn.symevia.android.talkmed.old.model.event.MessageEvent;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.SdkUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.util.WXUtil;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;
import cn.symevia.android.talkmed.old.widget.LoadingLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the crop listener and the EasyPermissions callbacks, so the image picker and the
 * permission library both report back into this activity.
 */
public class UserInfoActivity extends BaseActivity implements AndroidImagePicker.OnImageCropCompleteListener, EasyPermissions.PermissionCallbacks {

    public static final String TAG = "UserInfoActivity";
    public static final int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.base_toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.ll_avatar)
    public LinearLayout mLlAvatar;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.ll_name)
    public LinearLayout llName;
    @BindView(R.id.tv_phone)
    public TextView tvPhone;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.iv_phone_back)
    public ImageView ivPhoneBack;
    @BindView(R.id.tv_email)
    public TextView tvEmail;
    @BindView(R.id.ll_email)
    public LinearLayout llEmail;
    @BindView(R.id.iv_email_back)
    public ImageView ivEmailBack;
    @BindView(R.id.tv_introduce)
    public TextView tvIntroduce;
    @BindView(R.id.ll_introduce)
    public LinearLayout llIntroduce;
    @BindView(R.id.tv_hospital)
    public TextView tvHospital;
    @BindView(R.id.ll_hospital)
    public LinearLayout llHospital;
    @BindView(R.id.tv_department)
    public TextView tvDepartment;
    @BindView(R.id.ll_department)
    public LinearLayout llDepartment;
    @BindView(R.id.tv_authentication)
    public TextView tvAuthentication;
    @BindView(R.id.ll_authentication)
    public LinearLayout llAuthentication;
    @BindView(R.id.iv_icon_author)
    public ImageView ivIconAuthor;
    @BindView(R.id.tv_third_acount_binding)
    public TextView tvThirdAcountBinding;
    @BindView(R.id.ll_third_acount_binding)
    public LinearLayout llThirdAcountBinding;
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;

    @BindView(R.id.iv_icon_weixin)
    public ImageView ivIconWeixin;
    /**
     * Assigned in setupViews and read by openImagePicker and onImageCropComplete, so it must be
     * set before any avatar click can happen.
     */
    public AndroidImagePicker imagePicker;
    /**
     * One listener serves every row and picks the action by view id. The phone and email rows are
     * attached to it only by bindUserInfo, and only while the stored value is empty.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.ll_avatar:
                    launchPermissionRequest(UserInfoActivity.this);
                    break;
                case R.id.ll_name:
                    // Passes the row title, the text currently shown and the field key "nickname";
                    // the trailing 3 and true are passed through unchanged.
                    UserInfoUpdateActivity.launch(UserInfoActivity.this, getString(R.string.userinfoactivity_nickname), tvName.getText() .toString(), "nickname", 3, true);
                    break;
                case R.id.ll_introduce:
                    UserInfoUpdateActivity.launch(UserInfoActivity.this, getString(R.string.userinfoactivity_intro), tvIntroduce.getText()
                            .toString(), "introduce", 3, true);
                    break;
                case R.id.ll_hospital:
                    intent = new Intent(UserInfoActivity.this, UserHospitalUpdateActivity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_department:
                    intent = new Intent(UserInfoActivity.this, UserDiseaseUpdateActivity.class);
                    // Passes the stored disease-interest ids, so the next screen starts from the
                    // user's current selection.
                    intent.putExtra("intent_key_my_diseaseids", PreferencesFactory.getsUserPreferences()
                            .getUserDiseaseInsterest());
                    intent.putExtra("intent_key_select", 0);
                    startActivity(intent);
                    break;
                case R.id.ll_authentication:
                    startActivity(new Intent(UserInfoActivity.this, AuthenticationActivity.class));
                    break;
                case R.id.ll_phone:
                    intent = new Intent(UserInfoActivity.this, BandMobileActivity.class);
                    // Phone and email both open BandMobileActivity; key_for_email picks which one
                    // is bound, and key_for_find_pwd is false in both cases.
                    intent.putExtra("key_for_email", false);
                    intent.putExtra("key_for_find_pwd", false);
                    startActivity(intent);
                    break;

                case R.id.ll_email:
                    intent = new Intent(UserInfoActivity.this, BandMobileActivity.class);
                    intent.putExtra("key_for_email", true);
                    intent.putExtra("key_for_find_pwd", false);
                    startActivity(intent);
                    break;

                case R.id.ll_third_acount_binding:
                    // A non-empty unionid means WeChat is already bound, so the click does
                    // nothing. bindUserInfo uses the same test to choose the label.
                    if (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserUnionid())){
                        return;
                    }

                    if (!WXUtil.isWeixinAvilible(UserInfoActivity.this)) {
                        ToastUtils.showShort(getString(R.string.no_install_wecaht));
                        return;
                    }
                    // Builds a WeChat auth request with the user-info scope. The same tag goes
                    // into both state and transaction, and WeChat returns state in its auth
                    // response.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "talkmed_wx_bind";
                    req.transaction = "talkmed_wx_bind";
                    SdkUtil.INSTANCE.getmIWXAPI().sendReq(req);

                    break;
            }
        }
    };

    /**
     * EasyPermissions runs this method again once all three permissions are granted, and that
     * re-run is what opens the picker after a full grant (onPermissionsGranted opens it after a
     * partial one).
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestPermissions() {
        // These three permissions must stay in step with the list checked in onPermissionsGranted.
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.userinfoactivity_need_permission), PERMISSION_REQUEST_CODE, perms);
        } else {
            openImagePicker();
        }
    }

    /**
     * Static entry point for the click listener; it only forwards to the private permission
     * method.
     */
    public static void launchPermissionRequest(UserInfoActivity userInfoActivity) {
        userInfoActivity.requestPermissions();
    }

    /**
     * Static entry point that the upload callback uses to hand the new file key to updateAvatar.
     */
    public static void updateAvatarOf(UserInfoActivity userInfoActivity, String fileName) {
        userInfoActivity.updateAvatar(fileName);
    }

    /**
     * Refills every field from the user preferences without a network call, so it shows whatever
     * the preferences hold at that moment.
     */
    public final void bindUserInfo() {

        // The stored avatar key becomes a URL through CDNUtil and is drawn as a circle. The
        // default photo is shown while the image loads and if loading fails.
        Glide.with(UserInfoActivity.this).load(CDNUtil.getCdnPath(PreferencesFactory.getsUserPreferences().getUserAvatar()))
                .transform(new GlideCircleTransform(UserInfoActivity.this))
                .placeholder(R.drawable.photodeficon)
                .error(R.drawable.photodeficon)
                .into(ivAvatar);
        tvName.setText(PreferencesFactory.getsUserPreferences().getUserNickname());

        // With an empty email the arrow is shown and the row becomes clickable to bind one. A
        // listener attached earlier stays in place even when an email is later present.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserEmail())) {
            ivEmailBack.setVisibility(View.VISIBLE);
            llEmail.setOnClickListener(onClickListener);
        } else {
            ivEmailBack.setVisibility(View.GONE);
        }

        // Follows the same rule for the mobile number as for the email.
        if (TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserMobile())) {
            ivPhoneBack.setVisibility(View.VISIBLE);
            llPhone.setOnClickListener(onClickListener);
        } else {
            ivPhoneBack.setVisibility(View.GONE);
        }
        tvPhone.setText(PreferencesFactory.getsUserPreferences().getUserMobile());

        tvEmail.setText(PreferencesFactory.getsUserPreferences().getUserEmail());
        tvIntroduce.setText(PreferencesFactory.getsUserPreferences().getUserIntroduce());
        tvHospital.setText(PreferencesFactory.getsUserPreferences().getUserHospitalName());

        // The WeChat icon and the bound or unbound label both depend only on whether the stored
        // unionid is empty.
        ivIconWeixin.setVisibility(TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserUnionid()) ? View.GONE : View.VISIBLE);
        tvThirdAcountBinding.setText(TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getUserUnionid()) ? getString(R.string.userinfoactivity_no_band) : getString(R.string.userinfoactivity_banded));

        // Levels 1 to 3 clear the text and show the matching badge; for example, level 2 gives an
        // empty text and icon_author_2. Any other value leaves the text and icon as the previous
        // bind set them.
        if (PreferencesFactory.getsUserPreferences().getUserAuthLevel() == 0) {
            tvAuthentication.setText(R.string.userinfoactivity_no_authentication);
            ivIconAuthor.setVisibility(View.GONE);
        } else if (PreferencesFactory.getsUserPreferences().getUserAuthLevel() == 1) {
            tvAuthentication.setText("");
            ivIconAuthor.setVisibility(View.VISIBLE);
            ivIconAuthor.setBackgroundResource(R.drawable.icon_author_1);
        } else if (PreferencesFactory.getsUserPreferences().getUserAuthLevel() == 2) {
            tvAuthentication.setText("");
            ivIconAuthor.setVisibility(View.VISIBLE);
            ivIconAuthor.setBackgroundResource(R.drawable.icon_author_2);
        } else if (PreferencesFactory.getsUserPreferences().getUserAuthLevel() == 3) {
            tvAuthentication.setText("");
            ivIconAuthor.setVisibility(View.VISIBLE);
            ivIconAuthor.setBackgroundResource(R.drawable.icon_author_3);
        }
    }

    /**
     * Runs on create and again on every "user_info_update" event. That re-registers the crop
     * listener on the picker instance each time, replacing the earlier registration, and also
     * writes push_switch = true each time.
     */
    public final void setupViews() {
        SPUtils.getInstance().getBoolean("push_switch", true);
        mLlAvatar.setOnClickListener(onClickListener);
        llName.setOnClickListener(onClickListener);
        llIntroduce.setOnClickListener(onClickListener);
        llHospital.setOnClickListener(onClickListener);
        llDepartment.setOnClickListener(onClickListener);
        llAuthentication.setOnClickListener(onClickListener);
        llThirdAcountBinding.setOnClickListener(onClickListener);

        // Removing the listener before adding it keeps one registration, even though setupViews
        // runs again on each update event.
        imagePicker = AndroidImagePicker.getInstance();
        imagePicker.removeOnImageCropCompleteListener(this);
        imagePicker.addOnImageCropCompleteListener(this);        //添加图片裁剪监听器

        bindUserInfo();
    }

    /**
     * The picker is configured before PickerImgActivity starts. With isCrop set, the result comes
     * back through onImageCropComplete rather than through an activity result.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(this, PickerImgActivity.class);
        intent.putExtra("isCrop", true);     //需要对选择的图片进行裁剪
        imagePicker.setSelectMode(0);
        imagePicker.setShouldShowCamera(true);
        startActivity(intent);
    }

    /**
     * Takes the key returned by uploadImage and sets it as the user's avatar on the server.
     */
    public final void updateAvatar(String key) {
        OkGo.post(ApiUrl.USER_UPDATE)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("avatar", key)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network failure is only logged; the user sees no message.
                        XLog.e(TAG, "USER_UPDATE onError:" + e);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Runs on the raw response before parsing.
                        AccessTokenUtil.checkCode(UserInfoActivity.this, s);
                        XLog.e(TAG, "USER_UPDATE onSuccess:" + Thread.currentThread()
                                .getName() + response + "|" + s);
                        AvatarUpdateBean loginBean = JSON.parseObject(s, AvatarUpdateBean.class);
                        // On code 200 the preferences store the avatar value the server returns,
                        // not the key that was sent. The image is reloaded straight away, and the
                        // event then makes setupViews rebind the whole screen.
                        if (loginBean.getCode() == 200) {
                            ToastUtils.showShort(getString(R.string.userinfoactivity_updateavatar_ok));
                            PreferencesFactory.getsUserPreferences().setUserAvatar(loginBean.getData().getAvatar());
                            Glide.with(AppApplication.context).load(CDNUtil.getCdnPath(loginBean.getData().getAvatar()))
                                    .transform(new GlideCircleTransform(AppApplication.context))
                                    .into(ivAvatar);
                            EventBus.getDefault().post(new MessageEvent("user_info_update"));
                        } else {
                            ToastUtils.showShort(loginBean.getError_msg());
                        }
                    }
                });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // With all three granted, the @AfterPermissionGranted re-run of requestPermissions opens
        // the picker; with only some granted that re-run does not happen, so it is opened here.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openImagePicker();
        }
    }

    /**
     * Called by the picker once cropping finishes. A null bitmap is ignored; otherwise the bitmap
     * is written to a file and that file is uploaded.
     */
    @Override
    public void onImageCropComplete(Bitmap bmp, float ratio) {
        if (bmp != null) {
            uploadImage(imagePicker.bitmapToFile(bmp, this));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(UserInfoActivity.this, R.string.userinfoactivity_permission_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must come after setContentView, because it looks up views in the inflated layout, and
        // before setSupportActionBar and setupViews, which use the bound fields.
        ButterKnife.bind(this);
        setSupportActionBar(mToolBar);
        setTitle(getString(R.string.userinfoactivity_title));
        // Registered before setupViews, so an update event posted by this screen's own avatar
        // upload is received here as well.
        EventBus.getDefault().register(this);
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus and removing the crop listener stop the bus and the shared
        // picker from calling back into a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (imagePicker != null) {
            imagePicker.removeOnImageCropCompleteListener(this);
        }
    }

    /**
     * Only "user_info_update" triggers a full rebind; any other message is ignored.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (TextUtils.equals("user_info_update", event.message)) {
            setupViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions. Without this call, neither the granted and
        // denied callbacks nor the @AfterPermissionGranted re-run would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 判断图片类型，确定上传文件名
     *
     * @param file
     */
    public final void uploadImage(File file) {
        XLog.e(TAG, "file.getAbsolutePath():" + file.getAbsolutePath());
        String filename = "";
        // With inJustDecodeBounds set, only the image header is read: no pixel memory is
        // allocated, and outMimeType is filled in.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mimeType = options.outMimeType;//判断图片格式
        XLog.e(TAG, "image type:" + mimeType);
        // The detected type picks the upload file name. For example, a PNG is sent as
        // "talkmed.png" whatever its name on disk, while a type not listed here keeps the file's
        // own name.
        switch (mimeType) {
            case "application/x-bmp":
                filename = "talkmed.bmp";
                break;
            case "image/png":
            case "application/x-png":
                filename = "talkmed.png";
                break;
            case "image/jpeg":
            case "application/x-jpg":
                filename = "talkmed.jpg";
                break;
            case "image/gif":
                filename = "talkmed.gif";
                break;
            default:
                filename = file.getName();
                break;
        }

        OkGo.post(ApiUrl.UPLOAD_IMG)
                .tag(this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("img", file, filename, MediaType.parse(mimeType))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        AccessTokenUtil.checkCode(UserInfoActivity.this, s);
                        XLog.e(TAG, "图片cdn上传结果：" + s);
                        JSONObject jObject = JSON.parseObject(s);
                        // On code 200 the "file" field under data becomes the avatar key for
                        // updateAvatar. If data is missing, nothing further happens and no message
                        // is shown.
                        if (jObject.getIntValue("code") == 200) {
                            JSONObject jsonObject = jObject.getJSONObject("data");
                            if (jsonObject != null) {
                                String key = jsonObject.getString("file");
                                updateAvatarOf(UserInfoActivity.this, key);
                            }
                        } else {
                            ToastUtils.showShort(jObject.getString("error_msg"));
                        }
                    }
                });
    }
}
