/*
 * Lists BaseAction.Buttons as single-text rows from item_text2, each showing the button's title;
 * no click handling or per-row state is kept here.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;
import cn.symevia.android.talkmed.http.api.BaseAction;

public class ListPopupAdapter extends AppAdapter<BaseAction.Buttons> {
    public ListPopupAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends AppAdapter<?>.ViewHolder{
        public final TextView info;
        public ViewHolder() {
            super(R.layout.item_text2);
            info = findViewById(R.id.tv_info);
        }

        @Override
        public void onBindView(int position) {
            // The button is read by position from the adapter's data list, and only its title is
            // shown.
            BaseAction.Buttons buttons = getData().get(position);
            info.setText(buttons.getTitle());
        }
    }
}
