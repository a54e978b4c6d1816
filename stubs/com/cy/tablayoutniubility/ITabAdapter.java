// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: the tabs of a tab bar.
package com.cy.tablayoutniubility;

import java.util.List;

public interface ITabAdapter<T> {
    ITabAdapter<T> add(List<T> beans);
}
