// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: the view of one tab of a tab bar that does not scroll.
package com.cy.tablayoutniubility;

import android.view.View;

public class TabNoScrollViewHolder extends TabViewHolder {
    public TabNoScrollViewHolder(View itemView) { super(itemView); }
}
