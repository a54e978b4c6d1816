/*
 * Base for list presenters driven by GeneralAdapter: only createViewHolder is required. Every
 * other hook defaults to no items, view type 0 or a no-op. Its ViewHolder just keeps the inflated
 * item view for the adapter to wrap.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.view.View;
import android.view.ViewGroup;

public abstract class OpenPresenter {
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public int getItemCount() {
        return 0;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void bindViewHolder(ViewHolder vh, int position) {
    }

    public void bindPayload(ViewHolder vh, Object payload) {

    }

    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public void onViewRecycled(ViewHolder holder) {
    }

    public void onViewAttached(ViewHolder holder) {
    }

    public void onViewDetached(ViewHolder holder) {
    }

    public void attachAdapter(GeneralAdapter adapter) {

    }
}
