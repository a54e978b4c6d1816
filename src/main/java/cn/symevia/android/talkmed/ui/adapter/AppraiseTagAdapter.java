/*
 * Shows a list of strings as tags in a three-column grid, one string per cell. The adapter
 * supplies the grid as its default layout manager, and each holder inflates the section item
 * layout and writes the string at its position into its shaped text view.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;

/**
 *    desc   : 评论标签
 */
public class AppraiseTagAdapter extends AppAdapter<String> {

    public AppraiseTagAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Three columns per row, so seven tags fill three rows, with a single cell in the last
        // row.
        return new GridLayoutManager(context,3);
    }

    @NonNull
    @Override
    public AppraiseTagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ShapeTextView sectionText;

        public ViewHolder() {
            super(R.layout.item_section);
            sectionText = findViewById(R.id.tv_section);
        }

        @Override
        public void onBindView(int position) {
            sectionText.setText(getData().get(position));
        }
    }
}
