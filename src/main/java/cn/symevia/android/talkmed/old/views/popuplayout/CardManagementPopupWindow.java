/*
 * A popup window offers two choices with caller-given titles plus a cancel action, and reports the
 * chosen one to an optional listener as the string "1" or "2". The constructor stores the titles
 * and builds the view at once. It inflates the layout, writes the titles into their text views and
 * binds the three clicks through ButterKnife to onViewClicked. Every handled click dismisses the
 * window, whether or not a listener is set.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;

public class CardManagementPopupWindow extends PopupWindow {

    public static final String CARD_MANAGEMENT_TAG = "CardManagementPopupWindow";

    public Context context;

    public String titleOne;
    public String titleTwo;

    /**
     * Passed to onItemSelected for tv_title_one, as POSITION_TWO is for tv_title_two.
     */
    public static final String POSITION_ONE = "1";

    public static final String POSITION_TWO = "2";

    public View contentView;

    public CardManagementPopupWindow(Context context, String titleOne, String titleTwo) {
        this.context = context;
        this.titleOne = titleOne;
        this.titleTwo = titleTwo;
        initView();
    }

    public final void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.card_management_popup_layout, null);
        setContentView(contentView);
        TextView tvTitleOne = contentView.findViewById(R.id.tv_title_one);
        tvTitleOne.setText(titleOne);
        TextView tvTitleTwo = contentView.findViewById(R.id.tv_title_two);
        tvTitleTwo.setText(titleTwo);
        // Binding must follow setContentView; without it none of the three views reacts to clicks.
        ButterKnife.bind(this, contentView);
    }

    /**
     * Null until setOnItemClickListener is called, and onViewClicked checks for that.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemSelected(String position);
    }

    @OnClick({R.id.tv_title_one, R.id.tv_title_two, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_one:
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(POSITION_ONE);
                }
                dismiss();
                break;
            case R.id.tv_title_two:
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(POSITION_TWO);
                }
                dismiss();
                break;
            // Cancel only dismisses and does not notify the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
