/*
 * Base screen that wires up a custom toolbar: subclasses supply the toolbar, and the base looks up
 * a title text, an action button and two icons inside it by fixed ids. onCreate calls
 * createToolbar but discards the return value, so a subclass must assign the toolbar field itself
 * before any lookup can succeed. Each helper does nothing while toolbar is null. Installing the
 * support action bar hides the built-in title; setTitle turns it back on, routes navigation clicks
 * to back, and writes the text into the custom title view.
 */
package cn.symevia.android.talkmed.old.kotlin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.symevia.android.talkmed.R;

public abstract class BaseActivity extends AppCompatActivity {
    public TextView actionButton;
    public ImageView iconView;
    public ImageView leftIconView;
    public TextView titleView;
    public Toolbar toolbar;

    private void initActionButton() {
        ViewGroup viewGroup = this.toolbar;
        if (viewGroup != null) {
            this.actionButton = (TextView) viewGroup.findViewById(R.id.base_btn);
        }
    }

    private void initIcon() {
        ViewGroup viewGroup = this.toolbar;
        if (viewGroup != null) {
            this.iconView = (ImageView) viewGroup.findViewById(R.id.base_icon);
        }
    }

    private void initTitleView() {
        ViewGroup viewGroup = this.toolbar;
        if (viewGroup != null) {
            this.titleView = (TextView) viewGroup.findViewById(R.id.base_title);
        }
    }

    /**
     * Configures the toolbar first so the navigation listener is in place, then looks the title
     * view up again on every call before writing to it.
     */
    private void applyTitle(CharSequence title, boolean customActionBar) {
        configureToolbar(customActionBar);
        initTitleView();
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    private void configureToolbar(boolean customActionBar) {
        // Only this branch installs the navigation listener; the false branch just hides the
        // built-in title.
        if (customActionBar) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }
            Toolbar toolbar = this.toolbar;
            if (toolbar != null) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        BaseActivity.this.onBackPressed();
                    }
                });
                return;
            }
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public final void initLeftIcon() {
        ViewGroup viewGroup = this.toolbar;
        if (viewGroup != null) {
            this.leftIconView = (ImageView) viewGroup.findViewById(R.id.base_icon_left);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createToolbar();
    }

    public abstract Toolbar createToolbar();

    /**
     * Looks the icon up, makes it visible and attaches the listener; with no toolbar, or no view
     * with that id, nothing happens.
     */
    public void setIconClickListener(View.OnClickListener listener) {
        initIcon();
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            this.iconView.setOnClickListener(listener);
        }
    }

    /**
     * Hides the action bar's own title right after installing the toolbar, so only the custom
     * title view shows text until setTitle is called.
     */
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Overrides Activity's title handling without calling super, sending the text to the custom
     * title view instead.
     */
    public void setTitle(CharSequence title) {
        applyTitle(title, true);
    }
}
