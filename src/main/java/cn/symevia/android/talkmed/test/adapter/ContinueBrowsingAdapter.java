/*
 * Shows History records as item_my_again rows in a vertical list, each with a cover and a title.
 * The holder finds both views once in its constructor. onBindView sets the title from the record
 * at the position, then loads the cover through Glide with all four corners rounded by dp_5 in
 * pixels. The bundled default image, center-cropped and rounded the same way, serves as the
 * thumbnail. generateDefaultLayoutManager gives the list a vertical LinearLayoutManager.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.db.History;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ContinueBrowsingAdapter extends AppAdapter<History> {

    public ContinueBrowsingAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        // 封面
        public final ImageView coverView;
        // 标题
        public final TextView titleView;

        public ViewHolder() {
            super(R.layout.item_my_again);
            coverView = findViewById(R.id.iv_img);
            titleView = findViewById(R.id.tv_title);
        }

        @Override
        public void onBindView(int position) {
            History historyBean = getData().get(position);
            // The title is set before the cover request starts. Glide loads asynchronously, so the
            // text appears at once while the thumbnail and then the cover fill in later.
            titleView.setText(historyBean.getTitle());

            // 加载网络图片
            GlideApp.with(ContinueBrowsingAdapter.this.getContext())
                    .load(historyBean.getCover())
                    .thumbnail(
                            Glide.with(ContinueBrowsingAdapter.this.getContext())
                    .load(R.mipmap.default_image)
                    .apply(new RequestOptions().centerCrop().transform(
                            new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5))
                    ))
                    ).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                    .into(coverView);
        }
    }

    /** 设置布局管理器 */
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // The orientation is set explicitly to vertical on the layout manager this adapter offers
        // by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
}
