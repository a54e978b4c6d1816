/*
 * Records the direction of the latest scroll step. When scrolling settles, it asks the layout
 * manager for the last visible position and calls onLoadMore only if that is the last adapter item
 * and the last step went down.
 */
package cn.symevia.android.talkmed.old.views.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when a list stops scrolling with its last item on screen after a downward scroll.
 */
public abstract class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener {

    private boolean scrolledDown;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This is overwritten on every scroll step, so only the final step's direction counts; a
        // fling that ends moving up does not trigger loading.
        scrolledDown = dy > 0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !scrolledDown || manager == null) {
            return;
        }
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // In a staggered grid each span reports its own last position, and the highest is
            // used; for example, {7, 9} gives 9.
            last = positions.length == 0 ? 0 : positions[positions.length - 1];
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            // Any other layout manager never triggers loading.
            return;
        }
        // With 10 items, a last position of 9 meets itemCount - 1 and triggers. With an empty
        // list, -1 (no visible item) also passes.
        if (last >= manager.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
