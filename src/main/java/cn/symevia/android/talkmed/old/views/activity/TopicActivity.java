/*
 * Shows one topic. Its id arrives as an intent extra, loadTopicInfo fetches the topic's title and
 * image into a collapsible header, and the embedded TopicListLayer is shown for that topic. When
 * the layer asks for a picture, permissions are checked, the image picker opens, the chosen file
 * is uploaded and the returned file value is sent through the layer. Tapping the header opens the
 * topic's origin as a web page or a live session, using topicInfo, which stays null until the info
 * request succeeds.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.AccessTokenUtil;
import cn.symevia.android.talkmed.old.utils.AnimationUtil;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.LiveOpenUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;
import cn.symevia.android.talkmed.old.views.listener.HideLayerListener;
import cn.symevia.android.talkmed.old.views.popuplayout.TopicListLayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 指定话题下的参与界面
 */
public class TopicActivity extends BaseActivity implements TopicListLayer.OnChoosePicListener, EasyPermissions.PermissionCallbacks {
    public static final String TAG = "TopicActivity";
    /**
     * Holds the same key as EXTRA_TOPIC_ID_KEY, so either constant names the one extra read in
     * onCreate.
     */
    public final static String EXTRA_TOPIC_ID = "key_topic_id";
    public static final String EXTRA_TOPIC_ID_KEY = "key_topic_id";

    /**
     * Null when the starting intent carries no topic id extra.
     */
    public String topicId;

    public static final int PERMISSION_REQUEST_CODE = 100;//权限请求码
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    public static final int REQUEST_PICK_IMAGE = 101;
    public AndroidImagePicker imagePicker;
    @BindView(R.id.base_toolbar)
    public Toolbar baseToolbar;
    @BindView(R.id.tv_tittle)
    public TextView tvTittle;
    @BindView(R.id.iv_arrow)
    public ImageView ivArrow;
    @BindView(R.id.rl_arrow)
    public RelativeLayout rlArrow;
    @BindView(R.id.iv_img)
    public ImageView ivImg;
    @BindView(R.id.rl_wrap)
    public RelativeLayout rlWrap;
    @BindView(R.id.layout_topiclistlayer)
    public TopicListLayer layoutTopiclistlayer;

    /**
     * Set only when TOPICINFO answers with code 200. It is read by the header click handler.
     */
    public JSONObject topicInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        setSupportActionBar(baseToolbar);
        setTitle(getString(R.string.topicactivity_tilte));
        // Read before loadTopicInfo and the layer's show call, both of which use it.
        topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID_KEY);
        imagePicker = AndroidImagePicker.getInstance();
        loadTopicInfo();
        layoutTopiclistlayer.setOnChoosePicListener(this);
        layoutTopiclistlayer.show(getString(R.string.topicactivity_title), topicId, hideLayerListener);
        layoutTopiclistlayer.hideTopBar();
    }

    /**
     * Passed to the layer's show call. Hiding the layer needs no extra work in this activity.
     */
    public HideLayerListener hideLayerListener = new HideLayerListener() {
        @Override
        public void onHideLayer() {
        }
    };

    public static void startWithTopicId(Context context, String topicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID_KEY, topicId);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posts the topic id together with the access token. On code 200 it stores the data object,
     * loads its image through the CDN path and sets the title. Any other code, or a failure,
     * leaves topicInfo null and the header unfilled.
     */
    public final void loadTopicInfo() {
        OkGo.<String>post(ApiUrl.TOPICINFO)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("topicid", topicId)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        XLog.e(TAG, "TOPICINFO onError:" + e);
                    }

                    @Override
                    public void onSuccess(String res, Call call, Response response) {
                        XLog.e(TAG, "TOPICINFO onSuccess:" + response + "|" + res);
                        JSONObject jsonObject = JSON.parseObject(res);
                        int code = jsonObject.getIntValue("code");
                        if (code == 200) {
                            topicInfo = jsonObject.getJSONObject("data");
                            // Loading through the application context keeps the Glide request from
                            // being tied to this activity's lifecycle. The placeholder shows while
                            // the image loads and when it fails.
                            Glide.with(TopicActivity.this.getApplicationContext())
                                    .load(CDNUtil.getCdnPath(topicInfo.getString("topicimg")))
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(ivImg);

                            tvTittle.setText(topicInfo.getString("title"));
                            setTitle(topicInfo.getString("title"));
                            // The header stays visible for two seconds after loading and then
                            // collapses, with the arrow switching to its down state, matching the
                            // collapsed state of the rl_arrow toggle.
                            tvTittle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlWrap.setVisibility(View.GONE);
                                    ivArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                                }
                            }, 2000);
                        }

                    }
                });
    }

    /**
     * Uploads one picked image and sends the returned file value to the topic layer.
     */
    public final void uploadImage(File file) {
        XLog.e(TAG, "file.getAbsolutePath():" + file.getAbsolutePath());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the image header to get the MIME type, without
        // allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        String mimeType = options.outMimeType;
        XLog.e(TAG, "image type:" + mimeType);
        String fileName = file.getName();
        // If the file cannot be decoded, outMimeType is null and the original file name is kept,
        // as it is for types not listed.
        switch (mimeType == null ? "" : mimeType) {
            // For example, a PNG reports image/png and is sent as talkmed.png whatever its name on
            // disk. Only the upload name changes, not the file's bytes.
            case "image/jpeg":
                fileName = "talkmed.jpg";
                break;
            case "image/gif":
                fileName = "talkmed.gif";
                break;
            case "image/png":
                fileName = "talkmed.png";
                break;
            case "application/x-png":
                fileName = "talkmed.png";
                break;
            case "application/x-jpg":
                fileName = "talkmed.jpg";
                break;
            case "application/x-bmp":
                fileName = "talkmed.bmp";
                break;
        }
        // The multipart part carries the derived name and the decoded MIME type as its content
        // type, or null as the type when none was found.
        OkGo.<String>post(ApiUrl.UPLOAD_IMG)
                .tag(TopicActivity.this)
                .params("accesstoken", PreferencesFactory.getsUserPreferences().getAccessToken())
                .params("platform", "android")
                .params("img", file, fileName, mimeType == null ? null : MediaType.parse(mimeType))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String res, Call call, Response response) {
                        AccessTokenUtil.checkCode(TopicActivity.this, res);
                        XLog.e(TAG, "图片cdn上传结果：" + res);
                        JSONObject jsonObject = JSON.parseObject(res);
                        int code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("error_msg");
                        // On success, data.file is sent to the layer with empty text. A missing
                        // data object ends the callback without feedback, and a non-200 code shows
                        // error_msg in a toast.
                        if (code == 200) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            if (object == null)
                                return;
                            String file = object.getString("file");
                            layoutTopiclistlayer.sendTopic("", file);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * The result comes back to onActivityResult under REQUEST_PICK_IMAGE. Cropping is off, and the
     * select mode and camera option are set on the shared picker instance before the picker
     * activity starts.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(TopicActivity.this, PickerImgActivity.class);
        boolean isCrop = false;
        intent.putExtra("isCrop", isCrop);
        imagePicker.setSelectMode(0);
        imagePicker.setShouldShowCamera(true);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Opens the picker directly when all three permissions are held; otherwise it asks for them.
     * The annotation makes EasyPermissions call this method again once every permission is
     * granted, and that call opens the picker.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.topicactivity_need_permission), PERMISSION_REQUEST_CODE, permissions);
        } else {
            openImagePicker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected image is used, and it is uploaded only while the topic layer is
        // visible. A cancelled pick or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            List<ImageItem> list = imagePicker.getSelectedImages();
            String path = list.get(0).path;
            File file = new File(path);
            if(layoutTopiclistlayer.getVisibility()==View.VISIBLE){
                uploadImage(file);
            }
        }
    }

    @Override
    public void onChoosePic() {
        requestPermissions();
    }

    /**
     * The default back handling runs first, and then the topic layer is hidden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        layoutTopiclistlayer.hide();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The picker is opened by requestPermissions once all permissions have been granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denying any of the permissions only shows a toast, and the picker is not opened.
        Toast.makeText(this, R.string.topicactivity_permission_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the result to EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied
     * and re-runs the annotated requestPermissions once all are granted. The superclass method is
     * not called.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * rl_arrow toggles the header with a fade and flips the arrow icon, up while the header is
     * shown. rl_wrap opens the first entry of news_live_target. An empty or newsorigin origin type
     * opens a web page, liveorigin opens the live session by id, and any other type does nothing.
     */
    @OnClick({R.id.rl_arrow, R.id.rl_wrap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_arrow:
                if (rlWrap.getVisibility() == View.VISIBLE) {
                    AnimationUtil.fadeOutView(rlWrap);
                    ivArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                } else {
                    AnimationUtil.fadeInView(rlWrap);
                    ivArrow.setBackgroundResource(R.drawable.icon_arrow_up);
                }
                break;
            case R.id.rl_wrap:
                // topicInfo is null until the info request has succeeded, so a tap before then
                // only shows a toast.
                if (topicInfo == null) {
                    ToastUtils.showShort("参数有误");
                    return;
                }
                JSONArray news_live_target = topicInfo.getJSONArray("news_live_target");
                if (news_live_target == null||news_live_target.size()<1) {
                    return;
                }
                JSONObject origin = news_live_target.getJSONObject(0);
                if (origin == null)
                    return;
                // With an access token, the URL uses BASE_WEB_URL and carries the token. For
                // example, detail_url page.html with id 7 gives BASE_WEB_URL +
                // "/page.html?id=7&accesstoken=" + token + "&platform=android". Without a token it
                // uses BASE_WEB_URL_V2 and leaves the token out.
                if (TextUtils.isEmpty(topicInfo.getString("origintype")) || TextUtils.equals("newsorigin", topicInfo.getString("origintype"))) {
                    WebViewActivity.startWithUrl(this,
                            (!TextUtils.isEmpty(PreferencesFactory.getsUserPreferences().getAccessToken()) ? ApiUrl.BASE_WEB_URL + "/" + origin.getString("detail_url") + "?id=" + origin.getIntValue("id") + "&accesstoken=" + PreferencesFactory.getsUserPreferences().getAccessToken() + "&platform=android" :
                                    ApiUrl.BASE_WEB_URL_V2 + "/" + origin.getString("detail_url") + "?id=" + origin.getIntValue("id") + "&platform=android"));

                } else if (TextUtils.isEmpty(topicInfo.getString("origintype")) || TextUtils.equals("liveorigin", topicInfo.getString("origintype"))) {
                    LiveOpenUtil.enterLiveInfo(this,origin.getIntValue("id")+"");
                }
                break;
        }
    }
}
