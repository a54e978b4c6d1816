// Stand-in for DslTabLayout (com.angcyo.tablayout), not served here: the selection listener of a DslTabLayout.
package com.angcyo.tablayout;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Only the select listener is kept; the library's config also sets tab text colors and sizes.
 */
public class DslTabLayoutConfig {
    private Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> onSelectIndexChange;

    public DslTabLayoutConfig(DslTabLayout tabLayout) {}

    public Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> getOnSelectIndexChange() { return onSelectIndexChange; }

    /** Called with the index left, the indexes now selected, whether the same tab was tapped again and whether the user did it. */
    public void setOnSelectIndexChange(Function4<? super Integer, ? super List<Integer>, ? super Boolean, ? super Boolean, Unit> listener) {
        onSelectIndexChange = listener;
    }
}
