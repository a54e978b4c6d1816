// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: the page adapter for a tab bar whose tabs share its width.
package com.cy.tablayoutniubility;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public abstract class FragPageAdapterVpNoScroll<T> extends BaseFragPageAdapterVp<T, TabNoScrollViewHolder> {
    public FragPageAdapterVpNoScroll(@NonNull FragmentManager fm, int behavior) { super(fm, behavior); }

    @Override
    TabNoScrollViewHolder createViewHolder(View itemView) { return new TabNoScrollViewHolder(itemView); }
}
