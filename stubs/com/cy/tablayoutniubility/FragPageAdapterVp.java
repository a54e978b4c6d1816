// Stand-in for TabLayoutNiubility (com.cy.tablayoutniubility), not served here: the page adapter for a scrolling tab bar.
package com.cy.tablayoutniubility;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

public abstract class FragPageAdapterVp<T> extends BaseFragPageAdapterVp<T, TabViewHolder> {
    public FragPageAdapterVp(@NonNull FragmentManager fm, int behavior) { super(fm, behavior); }

    @Override
    TabViewHolder createViewHolder(View itemView) { return new TabViewHolder(itemView); }
}
