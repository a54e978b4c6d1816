/*
 * Inflates a popup holding a radio group of four rate choices, pre-checks the option at a given
 * index and reports the user's pick through OnEventListener before closing itself. The constructor
 * stores the activity and the index, then initView inflates the layout, binds fields with
 * ButterKnife and installs the change listener. setEventListener has to be called before the user
 * changes the selection, because the change handler calls the listener directly.
 */
package cn.symevia.android.talkmed.old.views.popuplayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.symevia.android.talkmed.R;

public class RatePopupWindow extends PopupWindow {
    private static final String TAG = "RatePopupWindow";

    private Activity activity;

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rg_rate)
    RadioGroup rgRate;

    public interface OnEventListener {
        /**
         * rateSpId is the option's position in the group, 0 to 3, and rate is the multiplier shown
         * for it, from 1.0 to 2.0.
         */
        void onItemRate(int rateSpId, float rate);
    }

    private OnEventListener eventListener;

    public OnEventListener getEventListener() {
        return eventListener;
    }

    public RatePopupWindow(Activity activity , int selectedRate) {
        this.activity = activity;
        this.selectedRate = selectedRate;
        initView();
    }

    /**
     * Assigned in the constructor before initView, which reads it through setupRateListener.
     */
    private int selectedRate;

    @SuppressLint("WrongConstant")
    private void initView() {

        @SuppressLint("InflateParams") View popupView = LayoutInflater.from(activity).inflate(R.layout.rate_popup_layout, null);

        setContentView(popupView);

        ButterKnife.bind(this, popupView);

        setupRateListener();
    }

    private void setupRateListener() {

        // The initial option is checked before the listener is attached, so this pre-selection
        // neither reports onItemRate nor dismisses the window.
        checkRate(selectedRate);

        rgRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button to a position and multiplier; for example, picking
                // rb_one_point_five_rate reports (2, 1.5f). An unknown id reports nothing but
                // still falls through to dismiss.
                switch (checkedId) {
                    case R.id.rb_one_rate:
                        eventListener.onItemRate(0, 1.0f);
                        break;
                    case R.id.rb_one_point_two_five_rate:
                        eventListener.onItemRate(1, 1.25f);
                        break;
                    case R.id.rb_one_point_five_rate:
                        eventListener.onItemRate(2, 1.5f);
                        break;
                    case R.id.rb_two_rate:
                        eventListener.onItemRate(3, 2.0f);
                        break;
                    default:
                        break;
                }
                dismiss();
            }
        });
    }

    public void checkRate(int id) {
        // id is a child index, not a view id: 1 checks the second child. Every child of rgRate
        // must be a RadioButton, and id must be between 0 and childCount-1.
        RadioButton itemView = (RadioButton) rgRate.getChildAt(id);
        itemView.setChecked(true);
    }

    public void setEventListener(OnEventListener listener) {
        this.eventListener = listener;
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }
}
