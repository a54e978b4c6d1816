/*
 * Banner adapter that shows one speaker per page: name, hospital plus first department, circular
 * avatar, a follow button and a tinted card background. The style field holds an optional accent
 * color set through setFollowStyle, and 0 means colorPrimary is used. Tapping the button passes
 * the page position, the speaker and an action code to the listener. style is read at bind time
 * and the listener at tap time, and both setters return the adapter for chaining.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.http.glide.GlideApp;
import cn.symevia.android.talkmed.old.widget.GlideCircleTransform;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * @description: 课程页面主讲适配器
 */

public class SpeakerPageAdapter extends BannerAdapter<CourseDetailApi.Speaker, SpeakerPageAdapter.ViewHolder> {

    public List<CourseDetailApi.Speaker> speakers;
    public Context context;
    public OnFollowListerner followListener;

    public SpeakerPageAdapter(List<CourseDetailApi.Speaker> speakers, Context context) {
        super(speakers);
        this.context = context;
        this.speakers = speakers;
    }

    @Override
    public SpeakerPageAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.page_speaker, parent, false));
    }

    public List<CourseDetailApi.Speaker> getSpeakers() {
        return speakers;
    }

    /**
     * 0 means no custom accent, so passing 0 to setFollowStyle selects colorPrimary.
     */
    public int style = 0;

    public SpeakerPageAdapter setFollowStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * Context.getColor(int) needs API 23, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindView(SpeakerPageAdapter.ViewHolder holder, CourseDetailApi.Speaker data, int position, int size) {
        int isFollow = data.getIsFollow();
        holder.name.setText(data.getName());
        // A missing hospital or an empty department list becomes an empty string. A null hospital
        // with department "Cardiology" therefore shows " Cardiology".
        String hospital = data.getHospital() != null ? data.getHospital().getName() : "";
        String deptName = data.getDepartment() != null && data.getDepartment().size() > 0 ? data.getDepartment().get(0).getTitle() : "";
        holder.info.setText(hospital + " " + deptName);

        GlideApp.with(context).
                load(data.getAvatar())
                .thumbnail(GlideApp.with(context).load(R.mipmap.avatar_default)
                        .apply(new RequestOptions().centerCrop().transform(new GlideCircleTransform(context)))).circleCrop()
                .into(holder.pic);

        // This local variable shadows the field and holds the resolved accent color.
        int style = this.style == 0 ? context.getColor(R.color.colorPrimary) : this.style;

        // isFollow 0 gives the accent fill and the focus_title text. Any other value gives the
        // font_edit_text_hint fill and focus_title2.
        holder.focus.getShapeDrawableBuilder().setSolidColor(isFollow == 0 ? style : context.getColor(R.color.font_edit_text_hint)).intoBackground();

        holder.focus.setText(isFollow == 0 ? context.getString(R.string.focus_title) : context.getString(R.string.focus_title2));


        // With no custom style the card uses colorPrimary_5. Otherwise it uses the accent at alpha
        // 0.05.
        holder.background.getShapeDrawableBuilder().setSolidColor(
                this.style == 0 ? context.getColor(R.color.colorPrimary_5) :
                        ColorUtils.setAlphaComponent(this.style, 0.05f)).intoBackground();

        // A new listener is set on every bind and captures this bind's position, data and
        // isFollow. The code passed on is 1 when isFollow is 0 and 2 otherwise. The button only
        // changes after the caller updates isFollow and the page is bound again.
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (followListener != null) {
                    followListener.onFollow(position, data, isFollow == 0 ? 1 : 2);
                }
            }
        });
    }

    public SpeakerPageAdapter setOnFollowListener(OnFollowListerner onFollowListener) {
        this.followListener = onFollowListener;
        return this;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView pic;
        public final TextView info;
        public final TextView name;
        public final ShapeTextView focus;

        public final ShapeRelativeLayout background;

        private ViewHolder(@NonNull View view) {
            super(view);
            this.pic = view.findViewById(R.id.iv_pic);
            this.info = view.findViewById(R.id.tv_info);
            this.name = view.findViewById(R.id.tv_name);
            this.focus = view.findViewById(R.id.sp_focus);
            this.background = view.findViewById(R.id.sl_bg);
        }
    }

    /**
     * followed is 1 when the tapped speaker's isFollow was 0, and 2 for any other value.
     */
    public interface OnFollowListerner {
        public void onFollow(int position, CourseDetailApi.Speaker speaker, int followed);
    }
}
