// Stand-in for ExpandableRecyclerViewAdapter (com.hgdendi.expandablerecycleradapter), not served here: a
// RecyclerView adapter of groups, each followed by its children while it is expanded; tapping a group folds or
// expands it.
package com.hgdendi.expandablerecycleradapter;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CHILD = 1 << 20;
    private final Set<GroupBean> expandGroupSet = new HashSet<>();

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) { super(itemView); }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public int getGroupType(GroupBean groupBean) { return 0; }

    public int getChildType(GroupBean groupBean, ChildBean childBean) { return 0; }

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    public final boolean isGroupExpanding(GroupBean groupBean) { return expandGroupSet.contains(groupBean); }

    public final boolean expandGroup(GroupBean groupBean) {
        if (!groupBean.isExpandable() || !expandGroupSet.add(groupBean)) return false;
        int position = adapterPosition(groupBean);
        notifyItemRangeInserted(position + 1, groupBean.getChildCount());
        return true;
    }

    public final boolean foldGroup(GroupBean groupBean) {
        if (!expandGroupSet.remove(groupBean)) return false;
        notifyItemRangeRemoved(adapterPosition(groupBean) + 1, groupBean.getChildCount());
        return true;
    }

    private int adapterPosition(GroupBean target) {
        int position = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            GroupBean group = getGroupItem(g);
            if (group == target) return position;
            position += 1 + (isGroupExpanding(group) ? group.getChildCount() : 0);
        }
        return -1;
    }

    /** {group index, child index or -1 for the group row} of an adapter position. */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            GroupBean group = getGroupItem(g);
            if (position == 0) return new int[]{g, -1};
            int children = isGroupExpanding(group) ? group.getChildCount() : 0;
            if (position <= children) return new int[]{g, position - 1};
            position -= 1 + children;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            GroupBean group = getGroupItem(g);
            count += 1 + (isGroupExpanding(group) ? group.getChildCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        GroupBean group = getGroupItem(at[0]);
        return at[1] < 0 ? getGroupType(group) : TYPE_CHILD + getChildType(group, group.getChildAt(at[1]));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType >= TYPE_CHILD ? onCreateChildViewHolder(parent, viewType - TYPE_CHILD) : onCreateGroupViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        GroupBean group = getGroupItem(at[0]);
        if (at[1] >= 0) {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(at[1]));
            return;
        }
        onBindGroupViewHolder((GroupViewHolder) holder, group, isGroupExpanding(group));
        // A tap always folds or expands an expandable group, because this stub has no click
        // listener for the library to consult or notify first.
        holder.itemView.setOnClickListener(v -> {
            if (!group.isExpandable()) return;
            boolean expanding = !isGroupExpanding(group);
            if (expanding) expandGroup(group);
            else foldGroup(group);
            ((GroupViewHolder) holder).onExpandStatusChanged(this, expanding);
        });
    }
}
