/*
 * Holds a list of strings for an AppAdapter whose rows use the item_simple layout.
 */
package cn.symevia.android.talkmed.test.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

public class SimpleAdapter extends AppAdapter<String> {
    public SimpleAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * The layout id goes to the parent holder constructor; onBindView leaves the row as inflated
     * and does not touch label.
     */
    public final class ViewHolder extends AppAdapter<String>.ViewHolder {
        public TextView label;

        public ViewHolder() {
            super(R.layout.item_simple);
        }
        @Override
        public void onBindView(int position) {

        }
    }
}
