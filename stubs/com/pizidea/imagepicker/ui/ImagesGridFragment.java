// Stand-in for AndroidImagePicker (com.pizidea.imagepicker), not served here: a grid of the gallery's images (newest first), with a camera cell
// first when the picker shows the camera; taps on images go to the item click listener.
package com.pizidea.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.bean.ImageItem;
import java.io.File;
import java.util.List;

public class ImagesGridFragment extends Fragment {
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public void setOnImageItemClickListener(AdapterView.OnItemClickListener l) { mOnItemClickListener = l; }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidImagePicker picker = AndroidImagePicker.getInstance();
        List<ImageItem> items = picker.getImageItemsOfCurrentImageSet();
        items.clear();
        try (Cursor c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext())
                if (c.getString(0) != null && new File(c.getString(0)).exists()) items.add(new ImageItem(c.getString(0), c.getString(1), c.getLong(2)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        boolean camera = picker.isShouldShowCamera();
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return items.size() + (camera ? 1 : 0); }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                iv.setLayoutParams(new GridView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (camera && position == 0) iv.setImageResource(android.R.drawable.ic_menu_camera);
                else Glide.with(iv).load(new File(items.get(position - (camera ? 1 : 0)).path)).into(iv);
                return iv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (camera && position == 0) {
                // The photo taken is not added to the grid or selection, unlike the real picker.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(requireContext().getPackageManager()) != null) startActivity(intent);
                return;
            }
            if (picker.getSelectMode() == 1) {
                ImageItem item = items.get(position - (camera ? 1 : 0));
                if (picker.isSelect(position, item)) picker.deleteSelectedImageItem(position, item);
                else if (picker.getSelectImageCount() < picker.getSelectLimit()) picker.addSelectedImageItem(position, item);
            }
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(parent, view, position, id);
        });
        return grid;
    }
}
