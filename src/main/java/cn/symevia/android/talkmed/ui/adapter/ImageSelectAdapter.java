/*
 * Shows image paths in a four-column grid, each cell with a thumbnail and a checkbox whose state
 * comes from the selected list. That list is the caller's own object, held by reference and not
 * copied, so selection changes made elsewhere appear only when a cell is bound again.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import java.util.List;

public final class ImageSelectAdapter extends AppAdapter<String> {

    /** 已经选中的图片地址，如果集合中存在这个地址，代表这个图片已被选择*/
    public final List<String> selected;

    public ImageSelectAdapter(Context context, List<String> selectAlbum) {
        super(context);
        selected = selectAlbum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Four columns per row: 10 paths fill two full rows and two cells of a third.
        return new GridLayoutManager(context, 4);
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final ImageView image;
        public final CheckBox check;

        private ViewHolder() {
            super(R.layout.image_select_item);
            image = (ImageView) findViewById(R.id.iv_image_select_image);
            check = (CheckBox) findViewById(R.id.iv_image_select_check);
        }

        @Override
        public void onBindView(int position) {
            String path = getItem(position);
            // asBitmap decodes the path as a still image, so an animated file shows a single
            // frame.
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(path)
                    .into(image);
            /** 判断选中的图片集合中是否包含此选中图片*/
            check.setChecked(selected.contains(path));
        }
    }
}
