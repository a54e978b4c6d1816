/*
 * Binds speaker column entries into item_category rows for a RecyclerView. The adapter only
 * creates holders, and each holder reads its entry by position from the base adapter's data list
 * in onBindView. The cover is loaded through Glide with a local default image as a thumbnail. The
 * text rows show the title, the description and an update line built from the issue number.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.SpeakerColumnApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.util.StringUtil;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;

public class SpeakeColumnAdapter extends AppAdapter<SpeakerColumnApi.Bean> {

    public SpeakeColumnAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SpeakeColumnAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView coverView = findViewById(R.id.iv_img);
        public final TextView titleView = findViewById(R.id.tv_title);
        public final TextView infoView = findViewById(R.id.tv_info);
        public final TextView messageView = findViewById(R.id.tv_msg);

        public ViewHolder() {
            super(R.layout.item_category);
        }

        @Override
        public void onBindView(int position) {
            SpeakerColumnApi.Bean item = getData().get(position);
            titleView.setText(item.getTitle());
            // The center-cropped placeholder thumbnail and the final cover both get
            // GranularRoundedCorners. Only the top-left and top-right corners are rounded, by the
            // dp_5 dimension truncated to whole pixels, so the placeholder and the loaded image
            // share one shape.
            GlideApp.with(getContext())
                    .load(item.getCover())
                    .thumbnail(GlideApp.with(getContext())
                            .load(R.mipmap.default_image)
                            .apply(new RequestOptions().centerCrop()
                                    .transform(new GranularRoundedCorners(
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                            (int) getResources().getDimension(R.dimen.dp_5),
                                            0, 0))))
                    .transform(new GranularRoundedCorners((int) getResources().getDimension(R.dimen.dp_5),
                            (int) getResources().getDimension(R.dimen.dp_5),
                            0, 0))
                    .into(coverView);
            infoView.setText(item.getDesc());
            // The update line joins the common_update_to text, the issue count passed through
            // StringUtil.toChineseNumber and the common_periodical text, with no spaces between
            // them.
            messageView.setText(getString(R.string.common_update_to) + StringUtil.toChineseNumber(item.getIssue()) + getString(R.string.common_periodical));
        }
    }
}
