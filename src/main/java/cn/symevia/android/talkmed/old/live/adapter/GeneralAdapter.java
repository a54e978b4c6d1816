/*
 * Adapts a RecyclerView to an OpenPresenter by forwarding counts, view types, holder creation and
 * lifecycle callbacks to the presenter. On construction the adapter hands itself to the presenter,
 * so the presenter can trigger refreshes later. Each RecyclerView holder wraps the presenter's own
 * holder and remembers which presenter made it. Bind, attach, detach and recycle unwrap it and
 * call back into that presenter.
 */
package cn.symevia.android.talkmed.old.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GeneralAdapter extends RecyclerView.Adapter {
    public OpenPresenter presenter;

    public OpenPresenter getPresenter() {
        return presenter;
    }

    public GeneralAdapter(OpenPresenter presenter) {
        this.presenter = presenter;
        // A null presenter is accepted here, but item count, view type and holder creation all
        // dereference it. One must therefore be present before the adapter is attached to a
        // RecyclerView.
        if (this.presenter != null) {
            this.presenter.attachAdapter(this);
        }

    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not stay stable across inserts or removals.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was created by
        // onCreateViewHolder below.
        ViewHolder vh = (ViewHolder) holder;
        vh.getPresenter().bindViewHolder(vh.getPresenterHolder(), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OpenPresenter curPresenter = presenter;
        OpenPresenter.ViewHolder vh = curPresenter.createViewHolder(parent, viewType);
        final View view = vh.itemView;

        return new ViewHolder(view, curPresenter, vh);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        vh.getPresenter().onViewAttached(vh.getPresenterHolder());
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        vh.getPresenter().onViewDetached(vh.getPresenterHolder());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        vh.getPresenter().onViewRecycled(vh.getPresenterHolder());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final OpenPresenter presenter;
        public final OpenPresenter.ViewHolder presenterHolder;

        public ViewHolder(View itemView, OpenPresenter presenter, OpenPresenter.ViewHolder presenterHolder) {
            super(itemView);
            this.presenter = presenter;
            this.presenterHolder = presenterHolder;
        }

        public OpenPresenter getPresenter() {
            return presenter;
        }

        public OpenPresenter.ViewHolder getPresenterHolder() {
            return presenterHolder;
        }
    }
}
