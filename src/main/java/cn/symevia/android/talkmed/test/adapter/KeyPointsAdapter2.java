/*
 * Shows course keywords as plain text labels, taking each name from getData() by position. The
 * style given at construction picks the layout: 0 gives course_live_child2, and anything else
 * gives course_live_child. Style is read when a holder is built, and unlike KeyPointsAdapter, no
 * colors are applied here.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseDetailApi;

public class KeyPointsAdapter2 extends AppAdapter<CourseDetailApi.Keywords> {

    private int style = 0;


    public KeyPointsAdapter2(@NonNull Context context) {
        super(context);
    }

    public KeyPointsAdapter2(@NonNull Context context, int style) {
        super(context);
        this.style = style;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {


        private final TextView infoText;

        private ViewHolder() {
            super(style == 0 ? R.layout.course_live_child2 : R.layout.course_live_child);


            infoText = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            infoText.setText(getData().get(position).getName());
        }
    }
}
