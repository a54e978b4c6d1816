/*
 * Lists a course's organizers as styled text chips, each row showing only the organizer's title.
 * The type passed at construction picks the row layout, and for type 0 the chip is tinted with
 * color or with default theme colors. Both values are read in the ViewHolder constructor, so
 * setColor has to be called before holders are created; holders already made keep their styling.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;
import cn.symevia.android.talkmed.widget.MyLayoutManager;

import com.blankj.utilcode.util.ColorUtils;
import com.hjq.shape.view.ShapeTextView;

public class OrganizerAdapter extends AppAdapter<CourseDetailApi.Organizer> {
    public int type = 0;
    public int color = 0;
    public OrganizerAdapter(@NonNull Context context) {
        super(context);
    }
    public OrganizerAdapter(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        // Auto-measure has the layout manager measure its rows during onMeasure, so a wrap_content
        // list takes the size of its content.
        RecyclerView.LayoutManager linearLayoutManager = new MyLayoutManager();
        linearLayoutManager.setAutoMeasureEnabled(true);
        return linearLayoutManager;
    }

    @NonNull
    @Override
    public OrganizerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrganizerAdapter.ViewHolder();
    }

    public OrganizerAdapter setColor(int color) {
        this.color = color;
        return this;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder {
        public final ShapeTextView infoText;
        public ViewHolder() {
            super(type == 0 ? R.layout.course_live_child2 : R.layout.course_live_child);
            infoText = findViewById(R.id.tv_info);
            if (type == 0) {
                // A color of 0 means none was set, so the text uses colorPrimary on
                // colorPrimaryLight. Otherwise the text uses color and the background uses the
                // same color at 10% opacity.
                infoText.setTextColor(color == 0 ? getColor(R.color.colorPrimary) : color);
                infoText.getShapeDrawableBuilder().setSolidColor(color == 0 ? getColor(R.color.colorPrimaryLight) : ColorUtils.setAlphaComponent(color, 0.1f)).intoBackground();
            }
        }

        @Override
        public void onBindView(int position) {
            infoText.setText(getData().get(position).getTitle());
        }
    }
}
