// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: joins a scrolling tab bar to a ViewPager.
package com.cy.tablayoutniubility;

import androidx.viewpager.widget.ViewPager;

public class TabMediatorVp<T> {
    private final TabLayoutScroll tabLayout;
    private final ViewPager viewPager;

    public TabMediatorVp(TabLayoutScroll tabLayout, ViewPager viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public <E> TabAdapter<E> setAdapter(FragPageAdapterVp<E> pageAdapter) { return new TabAdapter<>(tabLayout, viewPager, pageAdapter); }
}
