// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: a tab bar whose tabs share its width.
package com.cy.tablayoutniubility;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayoutMulti extends TabLayoutScroll {
    public TabLayoutMulti(Context context) { this(context, null); }

    public TabLayoutMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
    }
}
