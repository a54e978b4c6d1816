/*
 * Fills a five-column grid from the base adapter's data, each cell an image above a title. Both
 * the image and its default-image thumbnail go through GlideCircleTransform, and the loaded image
 * fades in.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class HomeHeadAdapter extends AppAdapter<CourseApi.Items> {

    public HomeHeadAdapter(@NonNull Context context ) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Five columns, so every fifth item starts a new row.
        return new GridLayoutManager(context, 5);
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }



    public final class ViewHolder extends AppAdapter<?>.ViewHolder {


        public final ImageView picView;
        public final  TextView titleView;

        private ViewHolder() {
            super(R.layout.item_head);
            picView = findViewById(R.id.iv_pic);
            titleView = findViewById(R.id.tv_tittle);
        }


        @Override
        public void onBindView(int position) {
            // Reads from getData(), so the grid shows whatever the base adapter holds.
            CourseApi.Items bean =  getData().get(position);
            // The default image shows while bean.getImage() loads, and the loaded image then
            // cross-fades in over 1000 ms. Loading into picView lets Glide replace an earlier
            // request on that view when the holder is reused.
            GlideApp.with(getContext()).load(bean.getImage())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image).
                            apply(new RequestOptions().centerCrop().
                                    transform(new GlideCircleTransform(getContext()))))
                    .transform(new GlideCircleTransform(getContext()))
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(picView);
            titleView.setText(bean.getTitle());
        }
    }

}
