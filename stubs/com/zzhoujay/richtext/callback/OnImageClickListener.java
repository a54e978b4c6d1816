// Stand-in for RichText (com.zzhoujay.richtext), not served here: a tap on an image of the rich text.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
