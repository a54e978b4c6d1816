/*
 * Binds FavoriteNewsApi.Bean items to rows with a rounded cover image, a title and one info line
 * joining speaker, creation day and view count with " | ". Glide shows the bundled default image,
 * center-cropped and rounded, until the cover arrives.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.FavoriteNewsApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Date;

public class InfomationAdapter extends AppAdapter<FavoriteNewsApi.Bean> {
    public InfomationAdapter(@NonNull Context context) {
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
        public ViewHolder() {
            super(R.layout.infomation_item);
            pic = findViewById(R.id.iv_pic);
            title = findViewById(R.id.tv_title);
            info = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            final FavoriteNewsApi.Bean item = getData().get(position);
            // The corner radius is the dp_5 dimension in pixels truncated to int; the thumbnail
            // request gets the same rounding so the placeholder and the cover share a shape.
            GlideApp.with(getContext()).load(item.getCover())
                    .thumbnail(GlideApp.with(getContext()).load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop().transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))))
                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_5)))
                    .into(pic);

            title.setText(item.getTitle());
            // created_at holds seconds as a string; multiplying by 1000 gives the milliseconds
            // Date expects, e.g. "1" becomes 1000. A non-numeric or null value makes
            // Long.parseLong throw NumberFormatException and the bind fails.
            info.setText(item.getSpeaker() + " | " + TimeUtils.date2String(new Date(Long.parseLong(item.getCreated_at())*1000), "yyyy-MM-dd") + " | 阅读" + item.getView_count());
        }
    }
}
