/*
 * Shows a list of image address strings, one per item, each loaded by Glide into a PhotoView.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.github.chrisbanes.photoview.PhotoView;

public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {

        public final PhotoView photo;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The layout's root view itself is cast, so image_preview_item must have a PhotoView
            // as its root or construction fails with ClassCastException.
            photo = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {

            // The item string goes to Glide unchanged as the load source.
            GlideApp.with(getContext()).load(getItem(position)).into(photo);
        }
    }
}
