/*
 * Supplies a fixed ten rows of the copy item layout, whatever data the adapter holds, and binds
 * nothing into them.
 */
package cn.symevia.android.talkmed.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.app.AppAdapter;

import com.hjq.base.BaseAdapter;

public final class CopyAdapter extends AppAdapter<String> {

    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CopyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        /**
         * Leaves the inflated layout unchanged, so every row looks the same.
         */
        @Override
        public void onBindView(int position) {

        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed and getData is not consulted, so setting data does not change the
        // number of rows.
        return 10;
    }
}
