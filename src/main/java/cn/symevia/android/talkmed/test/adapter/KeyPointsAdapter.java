/*
 * Shows course keywords as labels. Style 0, the default, uses course_live_child2 and tints each
 * label from textColor, while any other style uses course_live_child with that layout's own
 * colors. Both style and textColor are read when a holder is built, so they must be set before the
 * list creates its holders; setTextColor returns the adapter for chaining.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;

import com.blankj.utilcode.util.ColorUtils;
import com.hjq.shape.view.ShapeTextView;

public class KeyPointsAdapter extends AppAdapter<CourseDetailApi.Keywords> {

    private int style = 0;
    /**
     * A value of 0 means no custom color, so the theme's primary colors are used instead; as a
     * result, fully transparent black cannot be picked as a text color.
     */
    private int textColor = 0;

    public KeyPointsAdapter(@NonNull Context context) {
        super(context);
    }

    public KeyPointsAdapter(@NonNull Context context, int style) {
        super(context);
        this.style = style;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public KeyPointsAdapter setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {


        private final ShapeTextView infoText;

        private ViewHolder() {
            super(style == 0 ? R.layout.course_live_child2 : R.layout.course_live_child);

            infoText = findViewById(R.id.tv_info);

            if (style == 0) {
                // For example, a textColor of 0xFF3366CC colors the text exactly, and the fill
                // keeps the same 0x3366CC with about a tenth of full opacity.
                infoText.setTextColor(textColor == 0 ? getColor(R.color.colorPrimary) : textColor);

                // Background is the text color at 10% alpha, or the light primary color by default
                infoText.getShapeDrawableBuilder()
                        .setSolidColor(textColor == 0 ? getColor(R.color.colorPrimaryLight) : ColorUtils.setAlphaComponent(textColor, 0.1f))
                        .intoBackground();


            }
        }

        @Override
        public void onBindView(int position) {
            infoText.setText(getData().get(position).getName());
        }
    }
}
