/*
 * Builds a share popup for a live session, article, short video or subscription. Each constructor
 * stores the identifiers and URLs, then calls setupView, which inflates the layout, binds views
 * and shows the portrait or landscape QR panel according to the orientation at that moment. WeChat
 * buttons build either a mini-program or a webpage message, load a thumbnail through Glide and
 * hand off to sendToWeChat, which shrinks the thumbnail, sends the request and dismisses the
 * popup. Taps on the QR image or save text pass a storage permission check before downloadQrCode
 * saves the image, and taps on the link text copy it to the clipboard.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.model.Video;
import cn.symevia.android.talkmed.old.utils.ApiUrl;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import cn.symevia.android.talkmed.old.utils.ClickUtil;
import cn.symevia.android.talkmed.old.utils.DensityUtil;
import cn.symevia.android.talkmed.old.utils.SdkUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.utils.preferences.PreferencesFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.FileContentResolver;
import com.hjq.http.model.HttpMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so EasyPermissions can report the outcome of the storage request
 * made in requestWritePermissions back to this popup.
 */
public class SharePopupWindow extends PopupWindow implements EasyPermissions.PermissionCallbacks {
    /**
     * Portrait panel views, filled by ButterKnife.bind in setupView; they are null until that call
     * runs.
     */
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_live_id)
    TextView tvLiveId;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_qr_value)
    TextView tvQrValue;
    @BindView(R.id.tv_qr_value_warn)
    TextView tvQrValueWarn;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.ll_weixn)
    LinearLayout llWeixn;
    @BindView(R.id.ll_weixn_pyq)
    LinearLayout llWeixnPyq;
    @BindView(R.id.ll_weixn_shoucang)
    LinearLayout llWeixnShoucang;
    @BindView(R.id.tv_sava_qr)
    TextView tvSavaQr;
    @BindView(R.id.ll_qr_wrap)
    LinearLayout llQrWrap;
    @BindView(R.id.tv_tittle1)
    TextView tvTittle1;

    /**
     * Landscape counterparts of the portrait views; setupView never shows both wrappers at once,
     * and copyQrValue relies on that to pick which link text to copy.
     */
    @BindView(R.id.tv_live_id_landscanp)
    TextView tvLiveIdLandscanp;
    @BindView(R.id.tv_title_landscanp)
    TextView tvTitleLandscanp;
    @BindView(R.id.tv_qr_value_landscanp)
    TextView tvQrValueLandscanp;
    @BindView(R.id.tv_qr_value_warn_landscanp)
    TextView tvQrValueWarnLandscanp;
    @BindView(R.id.tv_sava_qr_landscanp)
    TextView tvSavaQrLandscanp;
    @BindView(R.id.ll_qr_wrap_landscanp)
    LinearLayout llQrWrapLandscanp;
    @BindView(R.id.iv_qr_landscanp)
    ImageView ivQrLandscanp;
    private Context context;
    /**
     * Values used when building share messages; subscribeUrl is set only by the eight-argument
     * constructor and is read only for TYPE_SUBSCRIBE webpage shares.
     */
    private String videoId, title, thumbUrl, shareUrl, subscribeUrl;
    private static final int PERMISSION_REQUEST_CODE = 1;
    public static final String TAG = "SharePopupWindow";
    /**
     * Set only by the Video constructor; setupView and downloadQrCode check it for null before
     * reading the QR code URL.
     */
    private Video video;
    private boolean showQrCode = true; //默认显示二维码

    private View rootView;
    /**
     * Evaluated once at class load: the external storage root when storage is mounted, otherwise a
     * fixed fallback path.
     */
    public static final String externalStorageDir = Environment.getExternalStorageState()
            .equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory()
            .getAbsolutePath() : "/mnt/sdcard";
    /**
     * Folder that downloadQrCode writes into below Android 10; it ends with a separator so a file
     * name can follow directly.
     */
    private static final String talkMedSavePath = externalStorageDir + File.separator + "ShareKit" + File.separator;

    public static final String TYPE_LIVE = "live";
    public static final String TYPE_READ = "read";
    public static final String TYPE_SHORTVIDEO = "shortvideo";
    public static final String TYPE_SUBSCRIBE = "subscribe";

    /**
     * Selects the URL scheme in both share methods; a value other than the read, subscribe and
     * short-video constants takes the default, live-style branch.
     */
    private String shareType = TYPE_LIVE;

    //video参数构造器
    public SharePopupWindow(Context context, Video video, boolean showQrCode) {
        // Video constructor: shareType keeps its TYPE_LIVE default and subscribeUrl stays null.
        this.context = context;
        this.video = video;
        shareUrl = video.getShare_url();
        // Concatenating with an empty string turns the numeric id into text, because the share
        // URLs and paths are built by string joins.
        videoId = video.getId() + "";
        title = video.getTitle();
        thumbUrl = video.getImg_thumb();
        this.showQrCode = showQrCode;
        setupView();
    }

    //不带订阅链接参数构造器
    public SharePopupWindow(Context context, String videoId, String title, String thumbUrl, String shareUrl,  String shareType, boolean showQrCode) {
        // Seven-argument constructor: subscribeUrl stays null, so a TYPE_SUBSCRIBE webpage share
        // built from it carries a null URL.
        this.context = context;
        this.shareUrl = shareUrl;
        this.videoId = videoId;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.showQrCode = showQrCode;
        this.shareType = shareType;
        setupView();
    }

    /**
     * Same as the seven-argument constructor but also stores the subscription link used by the
     * webpage share for TYPE_SUBSCRIBE.
     */
    public SharePopupWindow(Context context, String videoId, String title, String thumbUrl, String shareUrl,String subscribeUrl, String shareType, boolean showQrCode) {
        this.context = context;
        this.shareUrl = shareUrl;
        this.videoId = videoId;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.showQrCode = showQrCode;
        this.subscribeUrl = subscribeUrl;
        this.shareType = shareType;
        setupView();
    }


    private void setupView() {
        // Inflated with no parent, so the root's own layout attributes are not applied; the whole
        // view becomes the popup content.
        rootView = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);

        // Clicks that reach the root, meaning those not consumed by a child view, dismiss the
        // popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopupWindow.this.dismiss();
            }
        });

        //横竖屏切换的处理
        int orientation = context.getResources().getConfiguration().orientation;
        // Orientation is read only once, here at construction; rotating while the popup is open
        // does not switch panels.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            llQrWrap.setVisibility(View.GONE);
            llQrWrapLandscanp.setVisibility(View.VISIBLE);
            if (showQrCode) {
                ViewGroup.LayoutParams params;
                params = llQrWrapLandscanp.getLayoutParams();
                // Example: on a landscape 2400 by 1080 display the panel is 1920 wide, and if
                // dip2px(100) gives 300 px its height is (1080 - 300) * 0.8 = 624.
                int width =  (int)(getScreenWidth() * 0.8f);
                int height = (int)((getScreenHeight() - DensityUtil.dip2px(context, 100))*0.8f);
                params.width = width;
                params.height = height;
                llQrWrapLandscanp.setLayoutParams(params);

                params = ivQrLandscanp.getLayoutParams();
                // The QR image is square at 70 percent of the panel height; with the 624 px height
                // above that makes 436 px.
                params.width = params.height = (int) (height * 0.7f);
                ivQrLandscanp.setLayoutParams(params);

                // Without a Video the ID, title, link and QR image keep their layout defaults, so
                // copying the link copies that default text.
                if (video != null) {
                    tvLiveIdLandscanp.setText(context.getString(R.string.share_popup_liveid) + video.getId());
                    tvTitleLandscanp.setText(video.getTitle());
                    // The link shown ends with the video id, and copyQrValue copies exactly this
                    // text.
                    tvQrValueLandscanp.setText(ApiUrl.BASE_SHARE_URL + "/live/" + video.getId());
                    // Glide shows the placeholder while loading and again if the QR image fails to
                    // load.
                    Glide.with(context).load(CDNUtil.getCdnPath(video.getQrcode())).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(ivQrLandscanp);
                }
            } else {
                // With the QR code off, both panels are hidden and only the share buttons remain.
                llQrWrap.setVisibility(View.GONE);
                llQrWrapLandscanp.setVisibility(View.GONE);
            }
        } else {//竖屏
            llQrWrap.setVisibility(View.VISIBLE);
            llQrWrapLandscanp.setVisibility(View.GONE);
            if (showQrCode) {
                llQrWrap.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params;
                params = llQrWrap.getLayoutParams();
                // Portrait sizing only sets the width; on a 1080 px wide screen the panel is 864
                // px and the square QR image is 691 px.
                int width = params.width = (int) (getScreenWidth() * 0.8f);
                llQrWrap.setLayoutParams(params);

                params = ivQr.getLayoutParams();
                params.width = params.height = (int) (width * 0.8f);
                ivQr.setLayoutParams(params);

                if (video != null) {
                    tvLiveId.setText(context.getString(R.string.share_popup_liveid) + video.getId());
                    tvTitle.setText(video.getTitle());
                    tvQrValue.setText(ApiUrl.BASE_SHARE_URL + "/live/" + video.getId());
                    Glide.with(context).load(CDNUtil.getCdnPath(video.getQrcode())).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(ivQr);
                }
            } else {
                llQrWrap.setVisibility(View.GONE);
                llQrWrapLandscanp.setVisibility(View.GONE);
            }
        }

    }

    private int getScreenWidth() {
        // Uses the system display metrics, meaning the full display size rather than the size of
        // this window.
        return Math.round(Resources.getSystem().getDisplayMetrics().widthPixels);
    }

    private int getScreenHeight() {
        return Math.round(Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    /**
     * ll_mini_weixn is handled here even though no field is bound to it; the landscape-only ids go
     * to onViewsClicked.
     */
    @OnClick({R.id.iv_qr,
            R.id.tv_qr_value,
            R.id.tv_qr_value_warn,
            R.id.tv_cancel,
            R.id.ll_weixn,
            R.id.ll_mini_weixn,
            R.id.ll_weixn_pyq,
            R.id.ll_weixn_shoucang,
            R.id.tv_sava_qr,
    })
    public void onViewClicked(View view) {
        // The preference is read on every click; only the exact value "1" makes the chat button
        // send a mini-program instead of a webpage.
        String shareWechatSmall = PreferencesFactory.getsStoragePreferences().
                getString("share_wechat_small", "");
        XLog.e(TAG, "shareWechatSmall:" + shareWechatSmall);
        switch (view.getId()) {
            case R.id.iv_qr:
            case R.id.tv_sava_qr:
                requestWritePermissions();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_mini_weixn:
                //小程序分享
                shareMiniProgram(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_weixn:
                //网页分享
                if (ClickUtil.isValidClick()) {
                    if (TextUtils.equals("1", shareWechatSmall)) {
                        shareMiniProgram(SendMessageToWX.Req.WXSceneSession);
                    } else {
                        shareWebpage(SendMessageToWX.Req.WXSceneSession);
                    }
                }
                break;
            case R.id.ll_weixn_pyq:
                // Timeline and favorites always use a webpage share, whatever the mini-program
                // preference says.
                if (ClickUtil.isValidClick()) {
                    shareWebpage(SendMessageToWX.Req.WXSceneTimeline);
                }
                break;
            case R.id.ll_weixn_shoucang:
                if (ClickUtil.isValidClick()) {
                    shareWebpage(SendMessageToWX.Req.WXSceneFavorite);
                }
                break;
            // Both the link and its warning text copy the link.
            case R.id.tv_qr_value:
            case R.id.tv_qr_value_warn:
                copyQrValue();
                break;
        }
    }

    /**
     * Handles the landscape panel's QR image, save and link views; cancel and the share buttons
     * are shared with portrait and go to onViewClicked.
     */
    @OnClick({R.id.iv_qr_landscanp,
            R.id.tv_qr_value_landscanp,
            R.id.tv_qr_value_warn_landscanp,
            R.id.tv_sava_qr_landscanp})
    public void onViewsClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_qr_landscanp:
            case R.id.tv_sava_qr_landscanp:
                //横屏保存下载
                requestWritePermissions();
                break;
            case R.id.tv_qr_value_landscanp:
            case R.id.tv_qr_value_warn_landscanp:
                copyQrValue();
                break;
        }
    }


    /**
     * EasyPermissions calls this method again after the grant, so downloadQrCode may also run from
     * onPermissionsGranted as well for the same request.
     */
    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void requestWritePermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The context is cast to Activity, so building the popup from a non-Activity context
        // throws ClassCastException on the first save tap.
        if (!EasyPermissions.hasPermissions((Activity) context, perms)) {
            EasyPermissions.requestPermissions((Activity) context,
                    context.getString(R.string.share_popup_need_permission),
                    PERMISSION_REQUEST_CODE, perms);
            XLog.e(TAG, "EasyPermissions.requestPermissions");
        } else {
            XLog.e(TAG, "had permission");
            downloadQrCode();
        }
    }


    // 权限授予回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        XLog.e(TAG, "onPermissionsGranted");
        // Runs the download for any granted request without checking requestCode.
        downloadQrCode();
    }

    // 权限拒绝回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only shows a toast; nothing is retried.
        ToastUtils.showShort(context.getString(R.string.share_popup_permission_denied));
        XLog.e(TAG, "onPermissionsDenied");
    }

    /**
     * Results are passed on to EasyPermissions so that it can call onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        XLog.e(TAG, "onRequestPermissionsResult");
    }

    /**
     * 分享小程序到微信
     *
     * @param flag 聊天界面    WXSceneSession
     *             朋友圈       WXSceneTimeline
     *             微信收藏  WXSceneFavorite
     */
    private void shareMiniProgram(final int flag) {

        XLog.e(TAG, "currentThread:"+Thread.currentThread().getName());

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // WXMiniProgramObject needs a webpage URL as well as the mini-program path; older clients
        // open the URL when they cannot open the mini program.
        miniProgramObj.miniprogramType = 0;
        //小程序网页 兼容低版本
        switch (shareType) {
            // default is matched only when no case fits, even though it is written first; live and
            // unknown types end here. Example: shareUrl "a" and videoId "42" give BASE_SHARE_URL +
            // "/a?sharetoken=<token>&id=42&type=live".
            default:
                miniProgramObj.webpageUrl = ApiUrl.BASE_SHARE_URL + "/" + shareUrl + "?sharetoken=" + PreferencesFactory.getsUserPreferences().getUserSharetoken() + "&id=" + videoId + "&type=live";
                miniProgramObj.path = "pages/live/follow?id=" + videoId; //小程序路径
                break;
            // Read, subscribe and short-video types ignore shareUrl and build fixed URLs and paths
            // from the id alone.
            case TYPE_READ:
                miniProgramObj.webpageUrl = "https://www.sharekit.example/read/" + videoId;
                miniProgramObj.path = "pages/read/detail?id=" + videoId;
                break;
            case TYPE_SUBSCRIBE:
                miniProgramObj.webpageUrl = "https://www.sharekit.example/subscribe/" + videoId;
                miniProgramObj.path = "pages/subscribe/list?id=" + videoId;
                break;
            case TYPE_SHORTVIDEO:
                miniProgramObj.webpageUrl ="https://www.sharekit.example/shortvideo/"+videoId;
                miniProgramObj.path ="pages/shortvideo/detail?id="+videoId;
                break;
        }

        // Account name of the target mini program, which the WeChat SDK requires alongside the
        // path.
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";
        WXMediaMessage wxMsg = new WXMediaMessage(miniProgramObj);
        wxMsg.title = title;

        // A one-element array lets the anonymous Glide target pass a bitmap on; sendToWeChat
        // writes the chosen thumbnail into it.
        final Bitmap[] thumb = {null};
        //用 Glide 载入缩略图后再发送
        String imgUrl = CDNUtil.getCdnPath(thumbUrl);
        // The load is asynchronous and skips both caches, so the thumbnail is fetched fresh on
        // every share. Success and failure both call sendToWeChat, and a failure falls back to the
        // bundled icon.
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        sendToWeChat(resource, thumb, wxMsg, flag);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        sendToWeChat(null, thumb, wxMsg, flag);
                    }

                    // Nothing keeps the bitmap after sending, so there is nothing to release when
                    // Glide clears the target.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });




    }


    /**
     * Webpage share: the read type uses the share URL pattern with type=news, subscribe uses
     * subscribeUrl as given, short video uses a fixed URL built from the id, and all others use
     * the live pattern.
     */
    private void shareWebpage(final int flag) {

        WXWebpageObject webpage = new WXWebpageObject();
        switch (shareType) {
            case TYPE_READ:
                webpage.webpageUrl = ApiUrl.BASE_SHARE_URL + "/" + shareUrl + "?sharetoken=" + PreferencesFactory.getsUserPreferences().getUserSharetoken() + "&id=" + videoId + "&type=news";
                break;
            case TYPE_SUBSCRIBE:
                webpage.webpageUrl = subscribeUrl;
                break;
            case TYPE_SHORTVIDEO:
                webpage.webpageUrl ="https://www.sharekit.example/shortvideo/"+videoId;
                break;
            default:
                webpage.webpageUrl = ApiUrl.BASE_SHARE_URL + "/" + shareUrl + "?sharetoken=" + PreferencesFactory.getsUserPreferences().getUserSharetoken() + "&id=" + videoId + "&type=live";
                break;

        }
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        final Bitmap[] thumb = {null};
        String imgUrl = CDNUtil.getCdnPath(thumbUrl);
        // Same thumbnail path as the mini-program share: no caching, and a load failure still
        // sends with the bundled icon.
        Glide.with(context)
                .asBitmap()
                .load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        sendToWeChat(resource, thumb, msg, flag);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        sendToWeChat(null, thumb, msg, flag);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });







    }

    /**
     * Only creates a MediaStore row and returns its Uri; no image bytes are written here. It
     * returns null below Android 10 or for an empty path, and otherwise returns whatever insert
     * gives, which may be null.
     */
    private Uri insertImageToMediaStore(String fileName, String type, String path) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        } else {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            ContentResolver contentResolver = context.getContentResolver();

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + type);
            // The path argument is stored as RELATIVE_PATH, the folder the media store files the
            // entry under.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, path);

            Uri insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            return insertUri;
        }
    }

    /**
     * Downloads the QR image with OkGo into the app's external files folder and then registers it
     * with the media store. Unlike downloadQrCode it reads video without a null check.
     */
    private void saveQrCode() {
        if (TextUtils.isEmpty(video.getQrcode()) || TextUtils.isEmpty(CDNUtil.getCdnPath(video.getQrcode()))) {
            ToastUtils.showShort(context.getString(R.string.share_popup_invalid_site));
            return;
        }

        XLog.e(TAG, "getAbsolutePath()" + Environment.getExternalStorageDirectory().getAbsolutePath());
        XLog.e(TAG, "SAVE_REAL_PATH" + talkMedSavePath);
        // getExternalFilesDir is the app-specific external folder, which on Android 4.4 and later
        // can be written without the storage permission.
        String talkMedSavePath2 = context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + "ShareKit" + File.separator;
        XLog.e(TAG, "SAVE_REAL_PATH2" + talkMedSavePath2);

        OkGo.get(CDNUtil.getCdnPath(video.getQrcode()))
                .tag(context)
                .execute(new FileCallback(talkMedSavePath2, null) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        XLog.e(TAG, response + file.getPath());
                        // Only a 200 response counts as success; if the media store call throws,
                        // the file is still on disk and a different toast is shown.
                        if (response.code() == 200) {
                            try {
                                insertImageToMediaStore(video.getTitle(), "jpeg", file.getAbsolutePath());
                                ToastUtils.showShort(context.getString(R.string.share_popup_qr_download_ok));
                            } catch (Exception e) {
                                ToastUtils.showShort(context.getString(R.string.share_popup_qr_download_ok_noly));
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShort(context.getString(R.string.share_popup_qrdownload_fail));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors are only logged here, with no toast to the user.
                        super.onError(call, response, e);
                        XLog.e(TAG, e.toString());

                    }
                });
    }

    private void downloadQrCode() {
        // Shows the invalid-site toast and stops if there is no Video, no QR value, or the CDN
        // path is empty.
        if (video == null || TextUtils.isEmpty(video.getQrcode()) || TextUtils.isEmpty(CDNUtil.getCdnPath(video.getQrcode()))) {
            ToastUtils.showShort(context.getString(R.string.share_popup_invalid_site));
            return;
        }

        File downFileDir;
        // From Android 10 a media store row named sharekit is created first, and EasyHttp writes
        // into that Uri through FileContentResolver; if insert returns null the method stops
        // without any message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//如果是Android 10
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "sharekit");
            values.put(MediaStore.Images.Media.DESCRIPTION, "sharekit");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri insertUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri == null) return;
            downFileDir = new FileContentResolver(context, insertUri);//适配安卓10
        } else {
            // Below Android 10 the image always goes to sharekit.jpg in the ShareKit folder, the
            // same path on every save.
            downFileDir = new File(talkMedSavePath, "sharekit.jpg");
        }
        // The context is cast to LifecycleOwner so EasyHttp can tie the download to its lifecycle;
        // a context that is not one throws ClassCastException.
        EasyHttp.download((LifecycleOwner) context)
                .method(HttpMethod.GET)
                .file(downFileDir)
                .url(CDNUtil.getCdnPath(video.getQrcode()))
                .listener(new OnDownloadListener() {
                    @Override
                    public void onProgress(File file, int progress) {

                    }

                    @Override
                    public void onStart(File file) {

                    }

                    @Override
                    public void onError(File file, Exception e) {
                        // The error toast shows the exception message, and the completion toast
                        // shows the saved file path.
                        ToastUtils.showShort("下载出错：" + e.getMessage());
                    }

                    @Override
                    public void onComplete(File file) {
                        ToastUtils.showShort("下载完成：" + file.getPath());
                    }

                    @Override
                    public void onEnd(File file) {

                    }
                })
                .start();

    }

    private void copyQrValue() {
        // When the clipboard service is missing, nothing is copied and no toast is shown.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            //横屏时复制横屏布局中的链接
            cm.setText(llQrWrapLandscanp.getVisibility() == View.VISIBLE
                    ? tvQrValueLandscanp.getText() : tvQrValue.getText());
            ToastUtils.showShort(context.getString(R.string.share_popup_cliped));
        }

    }

    /**
     * Creates a media store row, then writes the bitmap into it as JPEG at quality 100, returning
     * true once the stream is closed. Any exception along the way is printed and returns false.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap, String displayName) {
        final String description = displayName;
        final String mimeType = "image/jpeg";
        Uri uri;
        ContentResolver resolver = context.getContentResolver();
        //设置文件参数到ContentValues中
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        //插入文件管理数据库
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream out = null;
        try {
            //使用流将内容写入该uri中
            out = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void sendToWeChat(Bitmap bitmapFromGlide, Bitmap[] thumb, WXMediaMessage msg, int flag) {
        // A null bitmap means the Glide load failed, so the bundled share icon is decoded instead.
        thumb[0] = bitmapFromGlide;
        if (thumb[0] == null) {
            //取不到时候用默认
            thumb[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_thumb);
        }
        if (thumb[0] != null) {
            // The byte count divided by 1024 uses integer division; a 200 by 200 bitmap at 4 bytes
            // per pixel logs 156kb.
            XLog.e(TAG, "before Bitmap size:" + (thumb[0].getByteCount()) / 1024 + "kb");
            //缩放为200*200
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb[0], 200, 200, true);
            XLog.e(TAG, "after Bitmap size:" + (scaledBitmap.getByteCount()) / 1024 + "kb");
            // JPEG bytes at quality 80 become the message's thumbData; their size is not checked
            // here.
            byte[] bytes = compressToJpeg(scaledBitmap);
            msg.thumbData = bytes;
        } else {
            // Reached only if the bundled icon also fails to decode; no request is sent and the
            // popup stays open.
            XLog.e(TAG, "thumb[0]空");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = flag;
        // The transaction string is "tag" followed by the scene constant, so each scene gets its
        // own fixed transaction value.
        req.transaction = "tag" + flag;
        // The request goes through the shared API instance held by SdkUtil.INSTANCE.
        SdkUtil.INSTANCE.getmIWXAPI().sendReq(req);

        // Dismissed only after a request has been sent, so a failed thumbnail path above leaves
        // the popup open.
        dismiss();
    }


    private byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 80 is applied to whatever bitmap is passed; sendToWeChat passes the 200 by 200
        // copy.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
        return output.toByteArray();

    }
}
