/*
 * Binds CourseApi.Items to rows that combine a circular image and title with a rounded cover,
 * content text, a description line, an unread dot and an arrow. Two Glide loads run per bind, each
 * showing the bundled avatar_default picture as a circular thumbnail until its own image arrives.
 */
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeView;

public class NoticeTextImgAdapter extends AppAdapter<CourseApi.Items> {
    public NoticeTextImgAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder{
        public final ImageView noticePic;
        public final TextView noticeTitle;

        public final ImageView pic;
        public final TextView title;
        public final TextView time;
        public final ImageView arrow;
        public final ShapeView dot;
        public ViewHolder() {
            super(R.layout.item_notice_text_img);
            noticePic = findViewById(R.id.notice_pic);
            noticeTitle = findViewById(R.id.notice_title);

            pic = findViewById(R.id.iv_pic);
            title = findViewById(R.id.tv_title);
            time = findViewById(R.id.tv_time);
            arrow = findViewById(R.id.iv_into);
            dot = findViewById(R.id.dot);
        }

        @Override
        public void onBindView(int position) {
            final CourseApi.Items item = getData().get(position);
            // The item's image is circle-cropped through GlideCircleTransform, and its thumbnail
            // is center-cropped and then circled the same way, so placeholder and result share the
            // round shape.
            GlideApp.with(getContext()).load(item.getImage())
                    .transform(new GlideCircleTransform(getContext()))
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default)
                            .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .into(noticePic);
            // The cover gets dp_5 rounded corners, in pixels truncated to int, while its
            // placeholder thumbnail is circled, so the shape changes when the cover replaces it.
            GlideApp.with(getContext()).load(item.getCover())
                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.avatar_default)
                            .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(getContext()))))
                    .into(pic);

            noticeTitle.setText(item.getTitle());
            title.setText(item.getContent());
            time.setText(item.getDesc());
            // The dot shows for unread items and hides once getIs_read reports true.
            dot.setVisibility(item.getIs_read() ? View.GONE : View.VISIBLE);
            // Only an item with an action reaches the next line; for one without, the arrow keeps
            // whatever visibility the layout or an earlier bind gave it.
            if (item.getAction() == null) return;
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
