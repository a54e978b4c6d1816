/*
 * Shows UserSearch words as rows laid out by MyLayoutManager, each with the word and a close icon
 * that appears only while the item's delete flag is set.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.db.UserSearch;
import cn.symevia.android.talkmed.widget.MyLayoutManager;

public class SearchHotAdapter extends AppAdapter<UserSearch> {
    public SearchHotAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public RecyclerView.LayoutManager generateDefaultLayoutManager(Context context) {
        MyLayoutManager myLayoutManager = new MyLayoutManager();
        // Auto-measure lets the RecyclerView size itself from its children when its own size is
        // wrap_content.
        myLayoutManager.setAutoMeasureEnabled(true);
        return myLayoutManager;
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder{
        public final TextView info;
        public final ImageView close;
        public ViewHolder() {
            super(R.layout.item_history);
            info = findViewById(R.id.tv_info);
            close = findViewById(R.id.iv_close);
        }

        @Override
        public void onBindView(int position) {
            final UserSearch item = getData().get(position);
            info.setText(item.getWord());
            // Visibility is set on every bind in both directions, so a recycled row never keeps
            // the close icon of the item it showed before.
            close.setVisibility(item.isDelete() ? View.VISIBLE : View.GONE);
        }
    }
}
