/*
 * Shows each CourseApi.Items as a single SettingBar row whose left text is the item's text, laid
 * out as a vertical list by default.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.CourseApi;

import com.hjq.widget.layout.SettingBar;

public class TextItemAdapter extends AppAdapter<CourseApi.Items> {

    public TextItemAdapter(@NonNull Context context) {
        super(context);
    }
    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<TextItemAdapter>.ViewHolder {

        public final SettingBar settingBar;

        public ViewHolder() {
            super(R.layout.item_text);
            settingBar = findViewById(R.id.settingbar);
        }

        @Override
        public void onBindView(int position) {
            // Reads straight from the backing list, so a position outside it throws
            // IndexOutOfBoundsException.
            CourseApi.Items item = getData().get(position);
            settingBar.setLeftText(item.getText());
        }
    }
}
