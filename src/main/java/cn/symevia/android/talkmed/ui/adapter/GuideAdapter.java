/*
 * Backs a three-page guide. The constructor adds three drawable ids as the list data. Each holder
 * inflates guide_item, uses its root view as the image, and shows the drawable for its position.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

/**
 * 引导页适配器
 */
public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideAdapter.ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView imageView;

        private ViewHolder() {
            super(R.layout.guide_item);
            // The root of guide_item must itself be an ImageView, or this cast throws
            // ClassCastException.
            imageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The item is a drawable resource id, so it is set directly as the image resource.
            imageView.setImageResource(getItem(position));
        }
    }
}
