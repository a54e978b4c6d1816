// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: a FragmentStatePagerAdapter with one fragment per bean, which also lays out each bean's tab.
package com.cy.tablayoutniubility;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragPageAdapterVp<T, V extends TabViewHolder> extends FragmentStatePagerAdapter implements IBaseTabPageAdapter<T, V> {
    private final List<T> list_bean = new ArrayList<>();

    public BaseFragPageAdapterVp(@NonNull FragmentManager fm, int behavior) { super(fm, behavior); }

    public abstract Fragment createFragment(T bean, int position);

    abstract V createViewHolder(View itemView);

    @NonNull
    @Override
    public Fragment getItem(int position) { return createFragment(list_bean.get(position), position); }

    @Override
    public int getCount() { return list_bean.size(); }

    @Override
    public void onTabClick(V holder, int position, T bean) {}

    @Override
    public BaseFragPageAdapterVp<T, V> add(List<T> beans) {
        list_bean.addAll(beans);
        notifyDataSetChanged();
        return this;
    }
}
