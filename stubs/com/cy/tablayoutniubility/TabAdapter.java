// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: the tabs of a tab bar kept in step with a ViewPager: a tap turns the page, a turned page selects its tab.
package com.cy.tablayoutniubility;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class TabAdapter<T> implements ITabAdapter<T> {
    private final TabLayoutScroll tabLayout;
    private final ViewPager viewPager;
    private final BaseFragPageAdapterVp pageAdapter;
    private final List<T> beans = new ArrayList<>();
    private final List<TabViewHolder> holders = new ArrayList<>();

    TabAdapter(TabLayoutScroll tabLayout, ViewPager viewPager, BaseFragPageAdapterVp pageAdapter) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.pageAdapter = pageAdapter;
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { bindTabs(); }
        });
    }

    @Override
    public TabAdapter<T> add(List<T> list) {
        for (T bean : list) {
            int position = beans.size();
            beans.add(bean);
            View tab = LayoutInflater.from(tabLayout.getContext()).inflate(pageAdapter.getTabLayoutID(position, bean), tabLayout.row, false);
            TabViewHolder holder = pageAdapter.createViewHolder(tab);
            holders.add(holder);
            tabLayout.addTab(tab);
            tab.setOnClickListener(v -> {
                pageAdapter.onTabClick(holder, position, bean);
                viewPager.setCurrentItem(position);
            });
        }
        bindTabs();
        return this;
    }

    private void bindTabs() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < holders.size(); i++) pageAdapter.bindDataToTab(holders.get(i), i, beans.get(i), i == current);
        tabLayout.select(current);
    }
}
