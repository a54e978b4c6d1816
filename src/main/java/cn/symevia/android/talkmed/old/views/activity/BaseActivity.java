/*
 * Base activity that gives subclasses a shared toolbar setup, status-bar styling and slide
 * transitions between screens. The toolbar is stored only when setSupportActionBar is called. The
 * title view and the left and right buttons are then looked up inside it on first use and cached
 * in the public fields. A subclass must therefore register its toolbar before calling setTitle,
 * setRightBtn or the related setters. startActivity, startActivityForResult and finish each
 * replace the window transition with slide animations.
 */
package cn.symevia.android.talkmed.old.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.old.utils.XLog;

public class BaseActivity extends AppCompatActivity {

        public static final String TAG = "BaseActivity";

        /**
         * Null until setSupportActionBar runs; every init method and setBackEnabled depend on it.
         */
        public Toolbar toolbar;
        public TextView titleView;
        /**
         * Cached toolbar children, filled lazily by the matching init methods and reused
         * afterwards.
         */
        public TextView rightBtn;
        public ImageView rightIcon;
        public ImageView leftIcon;

        /**
         * 退出activity栈删除时的动画
         */
        @Override
        public void finish() {
                super.finish();
                // Calling overridePendingTransition right after finish sets the closing animation:
                // the previous screen slides in from the left while this one slides out to the
                // right.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right2);
        }

        /**
         * 安卓初始化右边按钮
         */
        public void initRightBtn() {
                // Only the cached field is checked for null here; toolbar itself must already be
                // set, unlike in initTitleView.
                if (rightBtn == null) {
                        rightBtn = toolbar.findViewById(R.id.base_btn);
                }
        }

        /**
         * 安卓初始化右边图标按钮
         */
        public void initRightIcon() {
                if (rightIcon == null) {
                        rightIcon = toolbar.findViewById(R.id.base_icon);
                }
        }

        /**
         * 安卓初始化左边图标按钮
         */
        public void initLeftIcon() {
                if (leftIcon == null) {
                        leftIcon = toolbar.findViewById(R.id.base_icon_left);
                }
        }

        /**
         * 初始化标题
         */
        public void initTitleView() {
                // Also checks toolbar, so on screens without one titleView simply stays null and
                // setTitleAndBack skips the text.
                if (titleView == null && toolbar != null) {
                        titleView = toolbar.findViewById(R.id.base_title);
                }
        }

        /**
         * 获取状态栏高度
         */
        public int getStatusBarHeight(){
                int result = 0;
                // Looks up the platform's status_bar_height dimension by name. getIdentifier
                // returns 0 when the name is not found, and the method then returns 0 instead of
                // failing.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                        "android");
                if (resourceId > 0) {
                        result = getResources().getDimensionPixelSize(resourceId);
                }
                return result;
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Colors the status bar before the base layout is installed. Subclasses that call
                // super.onCreate get both.
                setStatusBarColor("#00948C");
                setContentView(R.layout.activity_base);
        }

        @Override
        public void onPause() {
                super.onPause();
        }

        @Override
        public void onResume() {
                super.onResume();
                // Logs each resume with the concrete class name appended, for example
                // "onResumeBandMobileActivity".
                XLog.logError("onResume","onResume" + this.getClass().getSimpleName());
        }

        public Toolbar getToolbar() { return toolbar; }

        /**
         * 设置状态栏颜色和背景
         */
        public final void setStatusBarColor(String color) {
                // Does nothing below API 21. Color.parseColor throws IllegalArgumentException for
                // a string it cannot parse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Window window = getWindow();
                        // The window must draw the system bar backgrounds itself, otherwise
                        // setStatusBarColor has no visible effect.
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.parseColor(color));
                }
        }

        /**
         * 设置状态栏白底黑字
         */
        public void setLightStatusBar(boolean dark) {
                // Ignored below API 23. The method reads the current flags, then sets or clears
                // only the light-status-bar bit and writes them back, so other visibility flags
                // are kept. true gives dark icons for a light bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {      // 6.0
                        int uiVisibility = this.getWindow().getDecorView().getSystemUiVisibility();
                        if (dark) {
                                uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                                uiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        this.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
                }
        }

        /**
         * 设置标题标签 默认是返回箭头
         */
        public void setTitleAndBack(CharSequence title, boolean isBack) {
                // Runs first because setBackEnabled registers the toolbar as the action bar again
                // before the title text is set.
                setBackEnabled(isBack);
                //有些地方没 toolbar 返回的就是null
                initTitleView();
                if (titleView != null) {
                        titleView.setText(title);
                }

        }

        @Override
        public void setSupportActionBar(@Nullable Toolbar toolbar) {
                super.setSupportActionBar(toolbar);
                // Hides the action bar's own title so that only the base_title TextView shows the
                // screen title.
                getSupportActionBar().setDisplayShowTitleEnabled(false);  //将标题文字取消
                this.toolbar = toolbar;
        }

        @Override
        public void setTitle(CharSequence title) {
                // Always shows the back arrow; call setTitleAndBack(title, false) for a title
                // without one.
                setTitleAndBack(title, true);

        }

        @Override
        public void startActivity(Intent intent) {
                super.startActivity(intent);
                // Entering animation: the new screen slides in from the right and the current one
                // slides out to the left. The same pair is used for startActivityForResult.
                overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left);
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
                super.startActivityForResult(intent, requestCode);
                overridePendingTransition(R.anim.slide_in_right2, R.anim.slide_out_left);
        }

        public void setBackEnabled(boolean enable) {
                if (toolbar != null) {
                        // Re-registering goes through the override above, which hides the built-in
                        // title again and stores the same toolbar.
                        setSupportActionBar(toolbar);
                        if (enable) {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // The navigation click goes through onBackPressed,
                                                // so a subclass that overrides it handles the
                                                // toolbar arrow as well as the system back action.
                                                onBackPressed();
                                        }
                                });
                        } else {
                                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        }
                }
        }

        /**
         * 设置标题内右边按钮
         */
        public void setRightBtn(String buttonName, View.OnClickListener clickListener) {
                initRightBtn();
                if (rightBtn != null) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setText(buttonName);
                        // A null listener leaves any listener set earlier in place; the button is
                        // still shown with the new text.
                        if (clickListener != null) {
                                rightBtn.setOnClickListener(clickListener);
                        }
                }
        }

        /**
         * 设置标题内右边按钮 带图标
         */
        public void setRightIcon(View.OnClickListener clickListener) {
                initRightIcon();
                if (rightIcon != null) {
                        rightIcon.setVisibility(View.VISIBLE);
                        if (clickListener != null) {
                                rightIcon.setOnClickListener(clickListener);
                        }
                }
        }

        /**
         * 设置标题内左边按钮
         */
        public void setLeftIcon(View.OnClickListener clickListener) {
                initLeftIcon();
                if (leftIcon != null) {
                        // Turns off the home-as-up arrow so the custom left icon takes the place
                        // of the navigation button.
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                        leftIcon.setVisibility(View.VISIBLE);
                        if (clickListener != null) {
                                leftIcon.setOnClickListener(clickListener);
                        }
                }
        }
}
