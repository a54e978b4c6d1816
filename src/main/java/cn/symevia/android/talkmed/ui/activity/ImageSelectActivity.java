/*
 * Lists gallery images, newest modified first, and returns the chosen file paths. start stores the
 * maximum selection count, at least 1, in the intent and turns the returned list back into an
 * OnPhotoSelectListener call. With one allowed image a tap returns at once. Otherwise taps toggle
 * entries in selectImages and the title bar's right button returns them.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.adapter.ImageSelectAdapter;

/**
 * 选择图片：列出相册中的图片（新的在前），点选后由标题栏“确定”返回所选路径；只选一张时点选即返回
 */
public final class ImageSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    /**
     * The adapter receives this same list at construction; each change here is followed by
     * notifyItemChanged for the tapped row.
     */
    private final ArrayList<String> selectImages = new ArrayList<>();
    private ImageSelectAdapter adapter;
    private int maxSelect;

    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        start(activity, 1, listener);
    }

    public static void start(BaseActivity activity, int maxSelect, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        // Clamps zero or negative counts to 1, which selects the single-tap mode.
        intent.putExtra(INTENT_KEY_IN_MAX_SELECT, Math.max(1, maxSelect));
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST);
            if (resultCode == RESULT_OK && list != null) {
                // Drops paths whose files vanished before the result arrived. If none remain, the
                // listener gets onCancel rather than an empty list.
                list.removeIf(path -> !new File(path).isFile());
                if (!list.isEmpty()) {
                    listener.onSelected(list);
                    return;
                }
            }
            listener.onCancel();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        setTitle("选择图片");
        if (getTitleBar() != null && maxSelect > 1) {
            getTitleBar().setRightTitle("确定");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        adapter = new ImageSelectAdapter(this, selectImages);
        adapter.setOnItemClickListener((parent, itemView, position) -> {
            String path = adapter.getItem(position);
            // Tapping a selected image unselects it. remove returns false for an unselected image,
            // which then goes on to the add checks below.
            if (selectImages.remove(path)) {
                adapter.notifyItemChanged(position);
                return;
            }
            if (maxSelect == 1) {
                selectImages.add(path);
                finishSelect();
                return;
            }
            // At the limit, new picks are refused with a toast, while unselecting still works
            // through the branch above.
            if (selectImages.size() >= maxSelect) {
                toast("最多只能选择 " + maxSelect + " 张图片");
                return;
            }
            selectImages.add(path);
            adapter.notifyItemChanged(position);
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        List<String> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Queries only the file path column. Try-with-resources closes the cursor, and a null
        // cursor just leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips media entries whose file no longer exists on disk.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        } catch (RuntimeException e) {
            // A failed query leaves the list empty, so the empty-gallery toast below also shows.
            toast("无法读取相册");
        }
        adapter.setData(images);
        if (images.isEmpty()) {
            toast("相册中没有图片");
        }
    }

    @Override
    public void onRightClick(View view) {
        if (selectImages.isEmpty()) {
            toast("请选择图片");
            return;
        }
        finishSelect();
    }

    private void finishSelect() {
        // Returns the selected paths with RESULT_OK; start checks again that each file still
        // exists.
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selectImages));
        finish();
    }

    /** 图片选择监听 */
    public interface OnPhotoSelectListener {

        void onSelected(List<String> data);

        default void onCancel() {}
    }
}
