// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: a page adapter that also describes its tabs.
package com.cy.tablayoutniubility;

import java.util.List;

public interface IBaseTabPageAdapter<T, V extends TabViewHolder> {
    void bindDataToTab(V holder, int position, T bean, boolean isSelected);

    int getTabLayoutID(int position, T bean);

    void onTabClick(V holder, int position, T bean);

    IBaseTabPageAdapter<T, V> add(List<T> beans);
}
