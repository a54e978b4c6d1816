/*
 * Binds course items into a sideways-scrolling list, where each row shows a round avatar, the
 * item's name and a hot badge when the item is flagged. The adapter supplies a horizontal
 * LinearLayoutManager as its default and creates one holder type. Each holder reads its item from
 * getData() by position when it is bound.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class HomeRecommendAdapter extends AppAdapter<CourseApi.Items> {

    public HomeRecommendAdapter(@NonNull Context context) {
        super(context);
    }


    /**
     * Lists that take this adapter's default layout manager scroll horizontally rather than
     * vertically.
     */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        return linearLayoutManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * Inflates item_recommed once per holder and caches its four views, so binding only sets data.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final TextView titleText;
        private final ImageView hotIcon;
        private final RelativeLayout hotLayout;
        private final ImageView avatar;

        private ViewHolder() {
            super(R.layout.item_recommed);

            titleText = findViewById(R.id.tv_name);
            hotIcon = findViewById(R.id.iv_hot);
            hotLayout = findViewById(R.id.rl_hot);
            avatar = findViewById(R.id.iv_avartar);
        }

        @Override
        public void onBindView(int position) {

            CourseApi.Items items = getData().get(position);


            // The default avatar, cropped and circled the same way, shows as a thumbnail until the
            // item's avatar loads, and then the real image fades in over 1000 ms; both go through
            // GlideCircleTransform, so the shape stays round when one replaces the other.
            GlideApp.with(getContext())
                    .load(items.getAvatar())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.avatar_default)
                            .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .transform(new GlideCircleTransform(getContext()))
                    .transition(DrawableTransitionOptions.withCrossFade(1000))
                    .into(avatar);

            titleText.setText(items.getName());
            // Only an is_hot of exactly 1 shows the badge; 0 or any other value hides it, and GONE
            // also frees its space in the row.
            hotLayout.setVisibility(items.getIs_hot()==1?View.VISIBLE:View.GONE);
            // The animated badge is loaded on every bind, including rows where its layout is
            // hidden.
            GlideApp.with(getContext()).asGif().load(R.drawable.live_status_white).into(hotIcon);
        }
    }
}
