// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: joins a TabLayoutMulti to a ViewPager.
package com.cy.tablayoutniubility;

import androidx.viewpager.widget.ViewPager;

public class TabMediatorMultiVp<T> {
    private final TabLayoutMulti tabLayoutMulti;

    public TabMediatorMultiVp(TabLayoutMulti tabLayoutMulti) { this.tabLayoutMulti = tabLayoutMulti; }

    public ITabAdapter<T> setAdapter(ViewPager viewPager, IBaseTabPageAdapter<T, ?> pageAdapter) {
        return new TabAdapter<>(tabLayoutMulti, viewPager, (BaseFragPageAdapterVp<T, ?>) pageAdapter);
    }
}
