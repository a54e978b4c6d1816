/*
 * Created through Builder, which collects the text views. build() registers the manager as a
 * watcher on each view and checks once. Every later text change rechecks all the views and sets
 * the main view enabled or disabled.
 */
package cn.symevia.android.talkmed.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables the main view (a submit button) only while every added text view holds text.
 */
public final class InputTextManager implements TextWatcher {

    private final List<TextView> views = new ArrayList<>();
    /**
     * Optional: without it, notifyChanged does nothing.
     */
    private View mainView;

    private InputTextManager() {}

    public static Builder with(Activity activity) {
        return new Builder();
    }

    public static final class Builder {
        private final InputTextManager manager = new InputTextManager();

        public Builder addView(TextView view) {
            manager.views.add(view);
            return this;
        }

        public Builder setMain(View view) {
            manager.mainView = view;
            return this;
        }

        public Builder setMainView(View view) {
            return setMain(view);
        }

        public InputTextManager build() {
            for (TextView view : manager.views) {
                view.addTextChangedListener(manager);
            }
            // Checks once at build time, so the button's first state matches any text already
            // present.
            manager.notifyChanged();
            return manager;
        }
    }

    public void notifyChanged() {
        if (mainView == null) {
            return;
        }
        for (TextView view : views) {
            // Only an empty string counts as missing, so a field holding just spaces counts as
            // filled.
            if (view.getText().toString().isEmpty()) {
                mainView.setEnabled(false);
                return;
            }
        }
        // Also reached when no views were added, which leaves the main view enabled.
        mainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }
}
