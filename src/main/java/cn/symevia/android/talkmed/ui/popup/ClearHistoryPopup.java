/*
 * Bottom sheet that asks the user to confirm deleting history; the constructor flag picks the
 * wording. The delete label calls the registered OnListerner, if there is one, and then closes the
 * sheet. Cancel only closes it. setListener returns the popup so it can be chained before the
 * popup is shown.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.lxj.xpopup.core.BottomPopupView;

public class ClearHistoryPopup extends BottomPopupView {
    public TextView deleteText, cancelText,titleText;
    public boolean deleteAll = false;
    public OnListerner listener;

    public ClearHistoryPopup setListener(OnListerner listener) {
        this.listener = listener;
        return this;
    }

    public ClearHistoryPopup(@NonNull Context context

            , boolean deleteAll
    ) {
        super(context);
        this.deleteAll = deleteAll;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        deleteText = findViewById(R.id.tv_delete);
        cancelText = findViewById(R.id.tv_cancel);
        titleText = findViewById(R.id.tv_title);
        // When deleteAll is true the title asks about deleting all history; when it is false it
        // asks about deleting only the selected entries.
        titleText.setText(deleteAll ? "删除全部历史记录?" : "删除所选历史记录?");
        deleteText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss. With no listener set, tapping delete just
                // closes the sheet.
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();


            }
        });
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.clear_history_popup;
    }

    /**
     * Fired once for each tap on delete. It carries no arguments.
     */
    public interface OnListerner {
        void onDelete();
    }

}
