// Stand-in for Pager2Banner (com.to.aboomy.pager2banner, not served here): the indicator a Banner drives.
package com.to.aboomy.pager2banner;

import android.view.View;
import android.widget.RelativeLayout;

public interface Indicator {

    void initIndicatorCount(int pagerCount);

    void onPageSelected(int position);

    View getView();

    RelativeLayout.LayoutParams getParams();
}
