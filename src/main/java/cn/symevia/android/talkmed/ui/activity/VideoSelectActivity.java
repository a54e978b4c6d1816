/*
 * Lists videos from the media store, newest modified first, with their duration and size, and
 * returns the chosen ones as Parcelable VideoBean objects. start clamps the maximum to at least 1
 * and maps the returned list to an OnVideoSelectListener. Taps toggle videos in selectVideos, the
 * same list the adapter holds. With a maximum of one, a tap selects a video and returns at once
 * through onRightClick, the same path the title bar button uses. VideoBean's path-based equality
 * is what lets a second tap find and remove a selected item.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.adapter.VideoSelectAdapter;

/**
 * 选择视频：列出媒体库中的视频（时长、大小），点选后由标题栏“确定”返回；只选一个时点选即返回
 */
public final class VideoSelectActivity extends AppActivity {

    private static final String INTENT_KEY_IN_MAX_SELECT = "maxSelect";
    private static final String INTENT_KEY_OUT_VIDEO_LIST = "videoList";

    /**
     * Handed to the adapter at construction. Membership uses VideoBean.equals, so two beans with
     * the same path count as one.
     */
    private final ArrayList<VideoBean> selectVideos = new ArrayList<>();
    private VideoSelectAdapter adapter;
    private int maxSelect;

    public static void start(BaseActivity activity, int maxSelect, OnVideoSelectListener listener) {
        Intent intent = new Intent(activity, VideoSelectActivity.class).putExtra(INTENT_KEY_IN_MAX_SELECT, Math.max(1, maxSelect));
        activity.startActivityForResult(intent, (resultCode, data) -> {
            // The list is rebuilt through VideoBean.CREATOR. A missing or empty list, or any
            // result other than RESULT_OK, is reported as a cancel.
            ArrayList<VideoBean> list = data == null ? null : data.getParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST);
            if (listener == null) {
                return;
            }
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Reuses the image selection layout and its list view id.
        return R.layout.image_select_activity;
    }

    @Override
    protected void initView() {
        maxSelect = getIntent().getIntExtra(INTENT_KEY_IN_MAX_SELECT, 1);
        setTitle("选择视频");
        if (getTitleBar() != null && maxSelect > 1) {
            getTitleBar().setRightTitle("确定");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_image_select_list);
        adapter = new VideoSelectAdapter(this, selectVideos);
        adapter.setOnItemClickListener((parent, itemView, position) -> {
            VideoBean bean = adapter.getItem(position);
            if (selectVideos.remove(bean)) {
                adapter.notifyItemChanged(position);
            } else if (maxSelect == 1) {
                selectVideos.add(bean);
                // onRightClick ignores its view argument, so the tapped item view here only
                // satisfies the signature, and the one-item selection is returned right away.
                onRightClick(itemView);
            } else if (selectVideos.size() >= maxSelect) {
                toast("最多只能选择 " + maxSelect + " 个视频");
            } else {
                selectVideos.add(bean);
                adapter.notifyItemChanged(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        List<VideoBean> videos = new ArrayList<>();
        // The column order matters: getString(0), getLong(1) and getLong(2) read path, duration
        // and size in that order.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    videos.add(new VideoBean(path, cursor.getLong(1), cursor.getLong(2)));
                }
            }
        } catch (RuntimeException e) {
            // On failure the list is shown empty, with no separate empty-list message.
            toast("无法读取视频");
        }
        adapter.setData(videos);
    }

    @Override
    public void onRightClick(View view) {
        if (selectVideos.isEmpty()) {
            toast("请选择视频");
            return;
        }
        // Each bean is written through writeToParcel and rebuilt by CREATOR in start's callback.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(INTENT_KEY_OUT_VIDEO_LIST, selectVideos));
        finish();
    }

    /** 视频选择监听 */
    public interface OnVideoSelectListener {

        void onSelected(List<VideoBean> data);

        default void onCancel() {}
    }

    /** 视频信息：路径、时长（毫秒）、大小（字节） */
    public static final class VideoBean implements Parcelable {

        private final String path;
        private final long duration;
        private final long size;

        public VideoBean(String path, long duration, long size) {
            this.path = path;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public long getDuration() {
            return duration;
        }

        public long getSize() {
            return size;
        }

        @Override
        public boolean equals(Object o) {
            // Equality and the hash use the path alone, so a bean from a new query or an
            // unparceled copy still matches the selected one.
            return o instanceof VideoBean && path.equals(((VideoBean) o).path);
        }

        @Override
        public int hashCode() {
            return path.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in createFromParcel: path, duration, size.
            dest.writeString(path);
            dest.writeLong(duration);
            dest.writeLong(size);
        }

        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the first readLong yields the
                // duration and the second the size.
                return new VideoBean(in.readString(), in.readLong(), in.readLong());
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };
    }
}
