// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: screen sizes.
package com.cy.tablayoutniubility;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
}
