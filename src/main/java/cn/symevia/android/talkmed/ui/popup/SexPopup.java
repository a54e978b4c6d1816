/*
 * Shows a bottom sheet for picking a sex code with two radio buttons, 1 for the men button and 2
 * for the women button. The constructor turns 0 into 1, and onCreate checks the matching radio.
 * onSexChanged keeps the sex field in step with the group. Save closes the sheet and then passes
 * the current value to the listener, if one was set.
 */
package cn.symevia.android.talkmed.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.symevia.android.talkmed.R;

import com.lxj.xpopup.core.BottomPopupView;

public class SexPopup extends BottomPopupView implements View.OnClickListener {

    public TextView cancelView;
    public TextView saveView;
    public RadioGroup sexGroup;
    public int sex = 1;
    public OnSaveListerner saveListener;

    public SexPopup(@NonNull Context context, int sex) {
        super(context);
        // A value of 0 becomes 1 so that men is preselected; any value other than 1 makes onCreate
        // check the women button.
        this.sex = (sex == 0) ? 1 : sex;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        cancelView = findViewById(R.id.tv_cancel);
        saveView = findViewById(R.id.tv_save);
        sexGroup = findViewById(R.id.mRadioGroup);
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        sexGroup.check(sex == 1 ? R.id.rb_men : R.id.rb_women);
        // Registered after the initial check, so the preset does not fire it and sex keeps the
        // constructor's value until the user changes the selection.
        sexGroup.setOnCheckedChangeListener(this::onSexChanged);

    }

    private void onSexChanged(RadioGroup group, int checkedId) {

        // Any checked id other than rb_men, including none, maps to 2.
        if (group.getCheckedRadioButtonId() == R.id.rb_men) sex = 1;
        else sex = 2;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.sex_popup;
    }

    public SexPopup setOnSaveListener(OnSaveListerner listener) {
        this.saveListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();

        } else if (v == saveView) {
            dismiss();
            // The sheet is dismissed first and the listener is called afterwards with the latest
            // value.
            if (saveListener != null) saveListener.onSave(sex);


        }
    }


    public interface OnSaveListerner {
        void onSave(int sex);
    }
}
