/*
 * Collects a six-character password through a VerificationCodeView in steps tracked by status. The
 * steps are FIRST_INPUT then SECOND_INPUT when type is TYPE_SET, with an extra THIRD_INPUT step
 * for TYPE_UPDATE. onComplete stores each finished entry. The Enter key in dispatchKeyEvent
 * validates the current entry and either advances status through setStatus or triggers the commit
 * button. A commit shows progress, and 2 s later checkPasswordMatch compares the entries on the
 * device and either finishes or shows an error. onStart plays a chained title, info and fade-in
 * animation that reveals the code view. Back and the title bar's left button both ask for
 * confirmation before closing.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.Log;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.ui.dialog.MessageDialog;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.hanks.htextview.base.AnimationListener;
import com.hanks.htextview.base.HTextView;
import com.hjq.base.BaseDialog;
import com.hjq.widget.view.SubmitButton;
import com.jyn.vcview.VerificationCodeView;

import java.util.concurrent.TimeUnit;

public class PasswordSettingActivity extends AppActivity implements VerificationCodeView.OnCodeFinishListener {
    public static final String PWD_SETTING_TYPE_KEY = "pwd_setting_type";
    /**
     * Elsewhere type is also compared with the literal 0, which equals TYPE_SET.
     */
    public static final int TYPE_SET = 0;
    public static final int TYPE_UPDATE = 1;

    public SubmitButton commitButton;
    public HTextView titleText;
    public HTextView infoText;
    public VerificationCodeView codeView;

    /**
     * Filled by onComplete while status is FIRST_INPUT; secondPassword and thirdPassword are
     * filled in the SECOND_INPUT and THIRD_INPUT steps.
     */
    public String firstPassword;

    public String secondPassword;

    public String thirdPassword;

    /**
     * Set true when a match check starts and back to false only on a mismatch. After a match it
     * stays true, so onRightClick ignores further taps until the activity finishes.
     */
    public Boolean inProgress = false;

    public int type = 0;

    @Log
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);

        intent.putExtra(PWD_SETTING_TYPE_KEY, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.password_setting_activity;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.st_title);
        infoText = findViewById(R.id.st_info);
        codeView = findViewById(R.id.codeView);
        commitButton = findViewById(R.id.btn_commit);
        setOnClickListener(commitButton);
        codeView.setOnCodeFinishListener(this);
        // Hidden and disabled at first; setStatus makes the button visible, and onComplete enables
        // it once a valid entry has been made.
        commitButton.setVisibility(View.GONE);

        commitButton.setEnabled(false);

        // The width left after a 65 dp margin is split across six cells. For example, a 1080 px
        // screen at density 3 gives 1080 - 195 = 885, and 885 / 6 = 147 px per cell with integer
        // division.
        int size = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(65);
        codeView.setmEtWidth(size / 6);
    }

    @Override
    public void initData() {
        // Falls back to 0, which is TYPE_SET, when the extra is missing.
        type = getIntent().getIntExtra(PWD_SETTING_TYPE_KEY, 0);
        getTitleBar().setTitle(getString(type == TYPE_SET ? R.string.pwd_setting : R.string.pwd_update));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == commitButton) {
            commitButton.showProgress();
            // The progress animation runs for 2000 ms before the entries are compared.
            postDelayed(this::checkPasswordMatch, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onLeftClick(View v) {
        showExitDialog();
    }

    @Override
    public void onRightClick(View v) {
        // Taps are ignored while a check is running or after a successful match.
        if (inProgress) {
            return;
        }
        // The commit is rejected with a toast until setStatus has shown the button and a valid
        // entry has enabled it.
        if (commitButton.getVisibility() == View.GONE || !commitButton.isEnabled()) {
            toast(getString(R.string.pwd_setting_failed));
            return;
        }
        onClick(commitButton);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation runs from onStart, so it plays again each time the activity becomes
        // visible.
        startTitleAnimation();
    }

    @Override
    public void onTextChange(View view, String code) {

    }

    @Override
    public void onComplete(View view, String code) {
        // Runs when every cell is filled and only stores the code. The first entry does not touch
        // the button, and later entries enable it only when they are valid; showError is false
        // here, so no toast appears.
        if (status == Status.FIRST_INPUT) {
            firstPassword = code;
        } else if (status == Status.SECOND_INPUT) {
            //输入第二次
            secondPassword = code;
            boolean valid = checkPasswordValid(code, false);
            commitButton.setEnabled(valid);

        } else if (status == Status.THIRD_INPUT) {
            thirdPassword = code;
            boolean valid = checkPasswordValid(code, false);
            commitButton.setEnabled(valid);
        }
    }

    public final boolean checkPasswordValid(String password, boolean showError) {
        // Requires exactly six characters. Null or empty fails, and so does "12345", which has
        // length 5.
        boolean valid = !StringUtils.isEmpty(password) && password.length() == 6;
        if (!valid && showError) {
            toast(getString(R.string.pwd_ero_info));
        }
        return valid;
    }

    private void finishAfterSet() {
        toast(getString(R.string.pwd_setting_succes));
        finish();
    }

    private void finishAfterUpdate() {
        toast(getString(R.string.pwd_setting_succes));
        finish();
    }

    private void checkPasswordMatch() {
        inProgress = true;
        // Set mode compares the first and second entries, while update mode compares the second
        // and third.
        if (type == TYPE_SET) {
            boolean ok = StringUtils.equals(firstPassword, secondPassword);
            if (ok) {
                commitButton.showSucceed();
                postDelayed(this::finishAfterSet, 2000);
            } else {
                // Shows the error state for 1000 ms and clears inProgress so a retry is accepted.
                commitButton.showError(1000);
                inProgress = false;
            }
        } else {
            boolean ok = StringUtils.equals(secondPassword, thirdPassword);
            if (ok) {
                commitButton.showSucceed();
                postDelayed(this::finishAfterUpdate, 2000);
            } else {
                commitButton.showError(1000);
                inProgress = false;
            }
        }
    }

    public enum Status {
        FIRST_INPUT,
        SECOND_INPUT,
        THIRD_INPUT
    }

    /**
     * Every session starts at the first entry step.
     */
    public Status status = Status.FIRST_INPUT;

    public void setStatus(Status status) {
        this.status = status;
        // Clears the code view so the next step begins with empty cells; the null check covers
        // calls made before initView assigns codeView.
        if (codeView != null) {
            codeView.setEmpty();
        }
        if (status == Status.SECOND_INPUT) {
            infoText.animateText(getText(type != 0 ? R.string.pwd_setting_info : R.string.pwd_update_info_again));
            // In set mode the second step is the last one, so the button appears now; update mode
            // shows it only at THIRD_INPUT.
            commitButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        } else if (status == Status.THIRD_INPUT) {
            infoText.animateText(getText(R.string.pwd_update_info_again));
            commitButton.setVisibility(View.VISIBLE);
        }
    }

    public final void startTitleAnimation() {
        // The background task does nothing. The 10 ms scheduled task only moves the title
        // animation onto the main-thread callback onSuccess() a moment after onStart.
        ThreadUtils.SimpleTask<Object> task = new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                titleText.animateText(getString(type == TYPE_SET ? R.string.pwd_pay_set : R.string.pwd_pay_update));
                // Each step starts from the end of the previous one: the title finishes, then the
                // info text plays, then the code view fades in.
                titleText.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(HTextView view) {

                        infoText.animateText(getString(type == TYPE_SET ? R.string.pwd_setting_info : R.string.pwd_update_info));
                        infoText.setAnimationListener(new AnimationListener() {
                            @Override
                            public void onAnimationEnd(HTextView view) {

                                // A linear fade from transparent to opaque over 1000 ms;
                                // setFillAfter keeps the view opaque when it ends, and
                                // onAnimationStart makes codeView visible before it runs.
                                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
                                alphaAnimation.setDuration(1 * 1000);
                                alphaAnimation.setInterpolator(new LinearInterpolator());
                                alphaAnimation.setFillAfter(true);
                                alphaAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(android.view.animation.Animation animation) {
                                        codeView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(android.view.animation.Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(android.view.animation.Animation animation) {

                                    }
                                });
                                codeView.startAnimation(alphaAnimation);
                                // Both animation listeners are cleared after they fire, so later
                                // animateText calls from setStatus do not restart this chain.
                                infoText.setAnimationListener(null);
                            }
                        });
                        titleText.setAnimationListener(null);
                    }
                });
            }
        };
        ThreadUtils.executeBySingleWithDelay(task, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Confirm finishes the activity, and cancel does nothing beyond what the dialog does by
     * itself. The message differs between set and update mode.
     */
    public final void showExitDialog() {
        new MessageDialog.Builder(this.getActivity())
                .setMessage(getString(type == 0 ? R.string.pwd_waive_set_info : R.string.pwd_waive_update_info))
                .setConfirm(getString(R.string.common_yes))
                .setCancel(getString(R.string.common_no))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                })
                .show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of Enter is handled here; every other key event goes to super.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                //回车键
                if (status == Status.FIRST_INPUT) {
                    // An invalid entry shows a toast and keeps the same step; the event is
                    // consumed either way.
                    if (checkPasswordValid(firstPassword, true)) {
                        setStatus(Status.SECOND_INPUT);
                    }
                    return true;
                } else if (status == Status.SECOND_INPUT) {
                    // In update mode, Enter on a valid second entry moves on to the third step
                    // instead of committing.
                    if (type != TYPE_SET) {
                        if (checkPasswordValid(secondPassword, true)) {
                            setStatus(Status.THIRD_INPUT);
                        }
                        return true;
                    }
                    //校验成功
                    if (checkPasswordValid(secondPassword, true)) {
                        onClick(commitButton);
                    } else {
                        return true;
                    }

                } else if (status == Status.THIRD_INPUT) {
                    //校验成功
                    if (checkPasswordValid(thirdPassword, true)) {
                        onClick(commitButton);
                    } else {
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
