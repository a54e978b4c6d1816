/*
 * Shows a swipeable full-screen gallery of images and saves the image on screen to the device's
 * picture store. Each image is either an image URL or path, or a base64 data URI. launch passes
 * the list (unless isSingle), the start index and the delete-icon flag as intent extras. onCreate
 * reads them, or swaps in the static singleImageData when it is non-empty, and builds
 * SamplePagerAdapter over imageList. The page listener keeps currentPosition and the "n/total"
 * title in step, and the download button saves the entry at currentPosition through downloadImage.
 * The downloading flag and the hidden ivDownload keep a second network download from starting
 * while one is running.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppApplication;
import cn.symevia.android.talkmed.old.live.widget.PhotoView;
import cn.symevia.android.talkmed.old.utils.CDNUtil;
import com.blankj.utilcode.util.ToastUtils;
import cn.symevia.android.talkmed.old.utils.XLog;
import cn.symevia.android.talkmed.old.widget.GalleryViewPager;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public class PicPreviewActivity extends BaseActivity {
    public static final String TAG = "PicPreviewActivity";

    public static final String KEY_SHOW_DELETE_ICON = "isShowDeleIcon";
    /**
     * Worked out once, when the class loads: the external storage root if media is mounted, else a
     * fixed sdcard path. ALBUM_PATH adds a "TalkMed" folder under it, and network downloads are
     * written there.
     */
    public static final String savePath = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? android.os.Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    public static final String ALBUM_PATH = savePath + File.separator + "TalkMed" + File.separator;
    public static String EXTRA_IMAGE_LIST = "image_list";
    public static String EXTRA_IMAGE_POSITION = "image_position";
    @BindView(R.id.viewpager)
    public GalleryViewPager mViewPager;
    @BindView(R.id.base_toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.iv_download)
    public ImageView ivDownload;
    public List<String> imageList;
    public int currentPosition = 0;
    public boolean showDeleteIcon;
    /**
     * True from the start of a network download until its success or error callback runs;
     * onViewClicked ignores taps while it is set.
     */
    public boolean downloading;
    //单张图
    public static String singleImageData;

    /**
     * With isSingle the list is not put in the intent, so onCreate takes its one image from the
     * static singleImageData, which must be set before this call. position is passed either way
     * and must be a valid index into the list onCreate ends up with.
     */
    public static void launch(Context context, List<String> list, int position, boolean isShowDeleIcon, boolean isSingle) {
        Intent intent = new Intent(context, PicPreviewActivity.class);
        if (!isSingle) {
            intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) list);
        }
        intent.putExtra(EXTRA_IMAGE_POSITION, position);
        intent.putExtra(KEY_SHOW_DELETE_ICON, isShowDeleIcon);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_preview);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);


        // Null when the intent carries no list; one of this extra or singleImageData must supply
        // the images, because imageList.size() is called below.
        imageList = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        // A non-empty singleImageData replaces any list in the intent. The field is static, so it
        // keeps its value across launches, and nothing in this class clears it.
        if (!TextUtils.isEmpty(singleImageData)) {
            imageList = new ArrayList<>();
            imageList.add(singleImageData);
        }
        showDeleteIcon = getIntent().getBooleanExtra(KEY_SHOW_DELETE_ICON, false);

        currentPosition = getIntent().getIntExtra(EXTRA_IMAGE_POSITION, 0);
        pagerAdapter = new SamplePagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        // The title is 1-based: start index 2 in a list of 5 shows "3/5".
        setTitle((currentPosition + 1) + "/" + imageList.size());
        mViewPager.setCurrentItem(currentPosition, true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                int size = imageList.size();
                if (currentPosition == size) {
                    return;
                }
                //记录下滑动后的图片位置
                currentPosition = i;

                // Uses the new page index i, so swiping to i=0 in a list of 4 shows "1/4".
                PicPreviewActivity.this.setTitle((i + 1) + "/" + size);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick(R.id.iv_download)
    public void onViewClicked() {
        // Drops taps while a network download is pending. The base64 path never sets the flag
        // because it finishes inside the call.
        if (downloading) {
            return;
        }
        if (imageList != null) {
            String path = imageList.get(currentPosition);
            downloadImage(path);
        }
    }

    /**
     * 是否是base64图片
     */
    public static boolean isBase64Image(String data) {
        // Only these three exact prefixes count as base64. Any other data URI type, for example
        // "data:image/jpeg;base64,", is handled as a URL by the callers.
        if (!TextUtils.isEmpty(data) && (data.startsWith("data:image/png;base64,")
                || data.startsWith("data:image/*;base64,")
                || data.startsWith("data:image/jpg;base64,"))) {
            return true;
        } else {
            return false;
        }
    }

    public final void downloadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only checks the permissions and never asks for them. If either is missing, the user sees
        // a toast and nothing is saved.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(AppApplication.context, permissions)) {
            ToastUtils.showLong("需要访问文件权限，请先允许");
            return;
        }
        if (isBase64Image(path)) {
            // The text after the first comma is the payload, so "data:image/png;base64,AAAA"
            // yields "AAAA".
            Bitmap bitmap = decodeBase64Bitmap(path.split(",")[1]);
            // The bitmap goes straight into MediaStore under a timestamp title, and no file is
            // written under ALBUM_PATH. The success toast shows whatever insertImage returns.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, System.currentTimeMillis() + ".png", "file");
            Toast.makeText(this, "下载成功", Toast.LENGTH_LONG).show();
            return;
        }

        // Set before the request is queued; onSuccess and onError both clear it and show the
        // button again.
        downloading = true;
        ivDownload.setVisibility(View.GONE);
        // 根据图片的 URL 地址下载文件
        OkGo.get(CDNUtil.getCdnPath(path))
                .tag(this)
                .execute(new FileCallback(ALBUM_PATH, null) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        downloading = false;
                        ivDownload.setVisibility(View.VISIBLE);
                        XLog.e(TAG, response + file.getPath() + " AbsolutePath：" + file.getAbsolutePath());
                        // FileCallback has already written the body into ALBUM_PATH under a name
                        // it picks, because the name argument is null. Only a 200 response is then
                        // copied into the picture store.
                        if (response.code() == 200) {
                            try {
                                MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "", "");
                                ToastUtils.showShort(getString(R.string.preview_img_download_ok));
                            } catch (FileNotFoundException e) {
                                // insertImage throws this when it cannot open the downloaded file,
                                // and that case gets its own toast string.
                                ToastUtils.showShort(getString(R.string.share_popup_qr_download_ok_noly));
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.preview_img_download_fail));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Only resets the flag and the button; this callback adds no toast of its
                        // own.
                        super.onError(call, response, e);
                        downloading = false;
                        ivDownload.setVisibility(View.VISIBLE);
                    }
                });
    }

    public SamplePagerAdapter pagerAdapter;

    /**
     * Makes one PhotoView per page and reads imageList live. Any change to that list must be
     * followed by notifyDataSetChanged so the page count matches.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        private SamplePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // which is how removeItem refreshes after a deletion.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            String path = imageList.get(position);
            if (isBase64Image(path)) {
                // Base64 entries are decoded to bytes here and loaded by Glide as a bitmap. Every
                // other entry goes to Glide unchanged as a URL or path.
                byte[] bit64 = Base64.decode(path.split(",")[1], Base64.DEFAULT);
                Glide.with(PicPreviewActivity.this).asBitmap()
                        .load(bit64)
                        .placeholder(new ColorDrawable(0x330033))
                        .into(photoView);
            } else {
                Glide.with(PicPreviewActivity.this).load(path)
                        .placeholder(new ColorDrawable(0x330033))
                        .into(photoView);
            }

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 删除当前图片
         */
        public void removeItem(int pos) {
            // Changes the shared imageList only; currentPosition and the title are not updated
            // here.
            imageList.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Expects only the payload, without the data URI prefix. decodeByteArray returns null when the
     * bytes are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Unlike decodeBase64Bitmap, this takes the whole data URI and strips the prefix itself. Any
     * failure, including input with no comma, is only printed.
     */
    public static void saveBase64ToFile(String base64, String filePath) {
        try {
            byte[] bytes = android.util.Base64.decode(base64.split(",")[1], android.util.Base64.DEFAULT);
            FileOutputStream out = new FileOutputStream(filePath);
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
