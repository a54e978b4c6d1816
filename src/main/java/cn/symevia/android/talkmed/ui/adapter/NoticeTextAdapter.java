package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeView;

/**
 * Notice rows with a round icon, title, content, unread dot and an arrow for items that carry an
 * action.
 */
public class NoticeTextAdapter extends AppAdapter<CourseApi.Items> {
    public NoticeTextAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder{
        public final ImageView pic;
        public final TextView title;
        public final TextView info;
        public final ImageView arrow;
        public final ShapeView dot;
        public ViewHolder() {
            super(R.layout.item_notice_text);
            pic = findViewById(R.id.notice_pic);
            title = findViewById(R.id.notice_title);
            info = findViewById(R.id.notice_info);
            arrow = findViewById(R.id.iv_into);
            dot = findViewById(R.id.dot);
        }

        @Override
        public void onBindView(int position) {
            final CourseApi.Items item = getData().get(position);
            // The circle transform is applied both to the icon and to the nested default_image
            // request.
            GlideApp.with(getContext()).load(item.getIcon())
                    .transform(new GlideCircleTransform(getContext()))
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .into(pic);

            title.setText(item.getTitle());
            info.setText(item.getContent());
            // The dot shows only for unread items.
            dot.setVisibility(item.getIs_read() ? View.GONE : View.VISIBLE);
            // The early return leaves the arrow's visibility as it was. Only items with a non-null
            // action set it to VISIBLE.
            if (item.getAction() == null) return;
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
