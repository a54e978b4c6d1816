/*
 * Centered message dialog with an optional title and body passed to the constructor. During
 * initPopupContent each text view gets its string and is hidden when that string is null or empty.
 * It sets no click listeners of its own.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class CenterMsgPopup extends CenterPopupView {
    public TextView titleText, contentText;
    public String title, content;

    public CenterMsgPopup(@NonNull Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            contentText.setText(content);

        }
        // GONE rather than INVISIBLE, so an absent title or body takes up no space and the other
        // text moves up.
        titleText.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
        contentText.setVisibility(StringUtils.isEmpty(content) ? GONE : VISIBLE);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_center_msg;
    }
}
