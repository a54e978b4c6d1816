/*
 * Resets an account password by phone: it loads a captcha image, requests an SMS code with the
 * captcha answer, turns the code button into a 60-second countdown with a circular progress ring,
 * then validates the form and posts the reset. The captcha load stores imageUniqueId, which
 * requestVerifyCode later sends with the typed captcha. codeState, countStopped and the single
 * countdownTimer are shared between click handling, the animation listeners and the timer thread.
 * initData must run after initView, because it measures mCodeButton and builds the animators from
 * those views.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.symevia.android.talkmed.R;
import cn.symevia.android.talkmed.aop.SingleClick;
import cn.symevia.android.talkmed.app.AppActivity;
import cn.symevia.android.talkmed.http.api.ForgetPwdApi;
import cn.symevia.android.talkmed.http.api.VerifyCodeApi;
import cn.symevia.android.talkmed.http.api.VerifyCodeImageApi;
import cn.symevia.android.talkmed.http.model.HttpData;
import cn.symevia.android.talkmed.manager.InputTextManager;
import cn.symevia.android.talkmed.other.KeyboardWatcher;
import cn.symevia.android.talkmed.test.ui.TLoginActivity;
import cn.symevia.android.talkmed.util.Base64Bitmap;
import cn.symevia.android.talkmed.util.StringUtil;
import cn.symevia.android.talkmed.widget.HoloCircularProgressBar;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeImageView;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.SubmitButton;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *    desc   : 重置密码
 */
public final class PasswordForgetActivity extends AppActivity
        implements TextView.OnEditorActionListener, KeyboardWatcher.SoftKeyboardStateListener {

    public EditText mPhoneView;
    public EditText mCodeView;
    public ShapeTextView mCodeButton;
    public EditText mPasswordView1;
    public EditText mPasswordView2;
    public SubmitButton mCommitView;

    public ViewGroup mBodyLayout;

    public TextView mTitle;

    public EditText mImgCodeView;
    public ShapeImageView mImgCodeIView;

    /**
     * Supplies the layout whose view ids initView looks up; each id cast below must exist in it
     * with that widget type.
     */
    @Override
    public int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    public void initView() {
        mPhoneView = (EditText) findViewById(R.id.et_login_phone);
        mCodeView = (EditText) findViewById(R.id.et_login_code);
        mPasswordView1 = (EditText) findViewById(R.id.et_login_password);
        mPasswordView2 = (EditText) findViewById(R.id.et_login_password_again);
        mCodeButton = (ShapeTextView) findViewById(R.id.tv_get_code);
        // The progress ring sits with the code button and is shown only while a countdown runs.
        mProgressBar = (HoloCircularProgressBar) findViewById(R.id.mProgress);

        mCommitView = (SubmitButton) findViewById(R.id.btn_password_forget_commit);
        mBodyLayout = (ViewGroup) findViewById(R.id.ll_login_body);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mImgCodeView = (EditText) findViewById(R.id.et_login_img_code);
        mImgCodeIView = (ShapeImageView) findViewById(R.id.iv_img_code);
        // All three views route to onClick, which tells them apart by identity.
        setOnClickListener(mCodeButton, mCommitView, mImgCodeIView);

        // 设置输入监听
        mPasswordView2.setOnEditorActionListener(this);
        // Ties the five input fields to the commit button as its main view; onEditorAction only
        // submits when mCommitView.isEnabled() is true.
        InputTextManager.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .addView(mPasswordView1)
                .addView(mImgCodeView)
                .addView(mPasswordView2)
                .setMain(mCommitView)
                .build();
    }

    @Override
    public void initData() {
        // The keyboard watcher is attached 500 ms after initData, so the slide and scale
        // animations below only react from then on.
        postDelayed(() -> KeyboardWatcher.with(PasswordForgetActivity.this).setListener(PasswordForgetActivity.this), 500);
        // buttonWidth is the resting width that restoreCodeButtonAnimation shrinks back to.
        // expandAnimator runs in dp from the measured width to the measured height; for example,
        // 240 px wide and 96 px tall at density 3 give 80 to 32 dp.
        buttonWidth = SizeUtils.getMeasuredWidth(mCodeButton);
        buttonExpandWidth = SizeUtils.getMeasuredHeight(mCodeButton);
        expandAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(buttonWidth), SizeUtils.px2dp(buttonExpandWidth));

        // Both animations are loaded once and reused. showCountdownButton and
        // restoreCodeButtonAnimation each replace their listeners, so whichever ran last decides
        // what happens when a fade ends.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        // Fetched on open so imageUniqueId exists before the first code request.
        loadVerifyCodeImage();


    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCodeButton) {
            // A phone number must be exactly 11 characters; nothing else about its content is
            // checked.
            if (mPhoneView.getText().toString().length() != 11){
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            if (StringUtils.isEmpty(mImgCodeView.getText().toString())){
                mImgCodeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_img_code_input_error);
                return;
            }

            // codeState stays 1 for the whole countdown and returns to 0 only at the end of the
            // final fade-in in restoreCodeButtonAnimation, so taps in between only toast.
            if (codeState == 1){
                //正在读秒
                toast(R.string.login_code_tips);
            }else {
                // The flag is set before the animation so that a second tap cannot start another
                // one. The countdown starts whether or not the code request succeeds.
                codeState = 1;
                showCountdownButton();
                requestVerifyCode();
            }

        } else if (view == mCommitView) {
            // Validation runs in order: phone length, SMS code length from the sms_code_length
            // resource, then matching passwords. The first failure shakes its field, toasts and
            // shows an error on the button for 3000 ms.
            if (mPhoneView.getText().toString().length() != 11){
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                mCommitView.showError(3000);
                return;
            }
            if (mCodeView.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                mCodeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                mCommitView.showError(3000);
                return;
            }

            // Both passwords are compared after trimming, so two empty fields pass this check.
            if (!StringUtils.equals(mPasswordView1.getText().toString().trim(), mPasswordView2.getText().toString().trim())) {
                mPasswordView1.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mPasswordView2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                mCommitView.showError(3000);
                return;
            }
            hideKeyboard(getCurrentFocus());
            // 提交开始执行动画
            mCommitView.showProgress();

            // The request goes out 2000 ms after the progress state starts, via scheduleSubmit.
            postDelayed(this::scheduleSubmit, 2000);
        }else if (view == mImgCodeIView){
            // Each tap on the captcha image fetches a new one and replaces imageUniqueId.
            loadVerifyCodeImage();
        }
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 软键盘执行动作
        switch (actionId) {
            // 软键盘回车
            case EditorInfo.IME_ACTION_DONE:
                // Only mPasswordView2 registers this listener, so pressing Done there acts as
                // tapping the commit button when it is enabled.
                if (mCommitView.isEnabled()) {
                    // 模拟点击提交按钮
                    onClick(mCommitView);
                    // Returning true consumes the action. A disabled button falls through to false
                    // and leaves default IME handling.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {

        /**
         * 属性动画主要改变的属性是对象的值
         * ofFloat 第一个参数是对象，第二个参数是属性，后面的是值，不定长
         */

        //改变L的位置到键盘上
        ViewGroup L = mBodyLayout;
        // Slides the form body up by the commit button's height, measured at the moment the
        // keyboard opens.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(L,"translationY",0,-mCommitView.getHeight());
        //设置动画时长
        translationY.setDuration(300);

        /**
         * 设置动画加速器
         * AccelerateDecelerateInterpolator 默认 先加速后减速(平方根加速)
         * AccelerateInterpolator 加速插值器(平方加速)
         * DecelerateInterpolator 减速插值器(平方减速)
         * LinearInterpolator 线性插值器
         * OvershootInterpolator 折返插值器
         * CycleInterpolator 周期插值器
         * AnticipateInterpolator 先反向在移动(....)
         * Accelerate(Decelerate)Interpolator
         * LookupTable 更加复杂的变化
         * PathInterpolator 进度表
         */
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());

        //启动动画
        translationY.start();


        TextView text = mTitle;
        // With the pivot at the bottom centre, the title shrinks to 0.8 toward its bottom edge.
        text.setPivotX(text.getWidth()/2.0f);
        text.setPivotY(text.getHeight());
        AnimatorSet set = new AnimatorSet();//动画集更加方便控制多个动画同时播放
        ObjectAnimator x1 = ObjectAnimator.ofFloat(mTitle,"scaleX",1f,0.8f);
        ObjectAnimator x2 = ObjectAnimator.ofFloat(mTitle,"scaleY",1f,0.8f);
        set.play(x1).with(x2);//与x1同时执行
        set.setDuration(300);
        set.start();

    }

    @Override
    public void onSoftKeyboardClosed() {
        //改变L的位置到原本位置
        ViewGroup L  = mBodyLayout;
        // Starting from the current translationY lets the body return smoothly even if the open
        // animation was still running.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(L,"translationY",L.getTranslationY(),0);
        translationY.setDuration(300);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        translationY.start();

        TextView text = mTitle;
        text.setPivotX(text.getWidth()/2.0f);
        text.setPivotY(text.getHeight());
        AnimatorSet set = new AnimatorSet();
        // Reverses the 0.8 scale applied in onSoftKeyboardOpened.
        ObjectAnimator x1 = ObjectAnimator.ofFloat(mTitle,"scaleX",0.8f,1f);
        ObjectAnimator x2 = ObjectAnimator.ofFloat(mTitle,"scaleY",0.8f,1f);
        set.play(x1).with(x2);
        set.setDuration(300);
        set.start();
    }


    /**
     * 提交判断
     */
    private void scheduleSubmit() {
        // Runs on the main thread through postDelayed after the 2000 ms progress display.
        PasswordForgetActivity.this.submitPasswordReset();

    }



    /**
     * 恢复动画
     */
    public ValueAnimator collapseAnimator;
    /**
     * buttonWidth and buttonExpandWidth are pixel values read in initData; the animators work in
     * dp and convert back with dp2px on each frame.
     */
    public int buttonWidth;
    public int buttonExpandWidth;
    public ValueAnimator expandAnimator;

    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;

    /**
     * 0 means a code can be requested and 1 means a countdown or its closing animation is in
     * progress.
     */
    public int codeState = 0; //0 正常
                               //1 读秒中

    private void playCodeButtonFadeOut() {
        // 执行缩小动画
        collapseAnimator.start();
        // 淡出动画
        mCodeButton.startAnimation(this.fadeOutAnimation);
    }
    /**
     * Called from the timer thread when the count reaches 0. It builds a new collapse animator
     * from the button's current width back to buttonWidth and re-wires both fades: fade-out hides
     * the ring, its end restores the prompt text and fades in, and the fade-in end frees
     * codeState.
     */
    public final void restoreCodeButtonAnimation() {
        this.collapseAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(SizeUtils.getMeasuredWidth(mCodeButton)), SizeUtils.px2dp(buttonWidth));
        this.collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is in dp and is converted back to px for the layout width;
                // requestLayout makes the new width take effect.
                int value = (Integer) collapseAnimator.getAnimatedValue();
                mCodeButton.getLayoutParams().width = SizeUtils.dp2px(value);
                mCodeButton.requestLayout();
            }
        });
        this.collapseAnimator.setDuration(500);
        this.collapseAnimator.setInterpolator(new LinearInterpolator());

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mCodeButton.setText(getString(R.string.login_hint_get_code));  // 重置显示内容
                mCodeButton.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                codeState = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The animations are started through runOnUiThread because this method is entered on the
        // Timer thread.
        runOnUiThread(this::playCodeButtonFadeOut);

    }

    /**
     * Hidden when the restore fade-out starts, and shown reset to 0 when the countdown fade-out
     * ends.
     */
    public HoloCircularProgressBar mProgressBar;

    /**
     * 显示countdown button
     */
    public final void showCountdownButton() {
        // 展开动画
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) expandAnimator.getAnimatedValue();
                mCodeButton.getLayoutParams().width = SizeUtils.dp2px(value);
                mCodeButton.requestLayout();
            }
        });
        // The chain is: expand the width, fade out, set the text to countdownTotal and show the
        // ring at 0, fade in, then startCountdown once the fade-in ends.
        expandAnimator.setDuration(500);
        expandAnimator.setInterpolator(new LinearInterpolator());
        // 开始展开动画
        expandAnimator.start();

        // 淡入动画
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startCountdown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 设置动画监听
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 缩小动画结束后开始显示countdownText的淡入动画
                mCodeButton.setText(countdownTotal);
                // Resetting progress here clears the full ring left by the previous countdown.
                mProgressBar.setProgress(0.0F);
                mProgressBar.setVisibility(View.VISIBLE);
                mCodeButton.startAnimation(fadeInAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 显示countdown button的淡出动画
        mCodeButton.startAnimation(this.fadeOutAnimation);
    }


    public final int animationDuration = 300;
    public final float shrinkScale = 0.8f; // 缩小比例，可根据需要调整
    public Timer countdownTimer;
    public CountTask countTask;
    /**
     * The countdown length is kept as text because CountTask counts down by parsing the button
     * label.
     */
    public String countdownTotal = "60";  //60 秒
    /**
     * Each tick adds 1/60 of the ring; for example, after 59 → 58 the progress is (60 - 58) / 60 ≈
     * 0.033.
     */
    public float progressStep = (float) 1 / Integer.valueOf(countdownTotal);
    /**
     * Pauses the shared timer between countdowns without cancelling it.
     */
    public boolean countStopped = false; // 倒计时的停止与启动

    /**
     * 启动倒计时
     */
    public final void startCountdown() {
        //重置倒计时
        if (countTask == null) {
            // The first call creates the Timer: first tick after 200 ms, then one each 1000 ms.
            // Later calls find the timer still alive and only clear countStopped, and ticks resume
            // because the label reads 60 again.
            countTask = new CountTask();
        }
        if (this.countdownTimer == null) {
            this.countdownTimer = new Timer();
            countdownTimer.schedule(countTask, 200, 1000);  //延时200毫秒 之后每1000毫秒执行一次
        }else {
            countStopped = false;
        }
    }

    public final void stopCountdown() {
        // The task and timer are both dropped, so a following startCountdown would build fresh
        // ones; this runs from onDestroy.
        if (this.countTask != null) {
            this.countTask = null;
        }
        if (this.countdownTimer != null) {
            this.countdownTimer.cancel();
            this.countdownTimer = null;
        }
    }

    /**
     * 倒计时任务
     */
    public class CountTask extends TimerTask {

        private CountTask() {
        }

        // 在计时器线程中执行
        @Override
        public void run() {
            // Ticks are skipped while the label is not a number, such as the "get code" prompt
            // during the restore animation.
            if (!StringUtil.isDigitChars(mCodeButton.getText().toString())) {
                return;
            }
            if (countStopped){
                return;
            }
            // AtomicInteger gives the UI-thread lambda a value it can decrement. A label of 60
            // becomes 59 on the UI thread, and the next tick reads 59.
            AtomicInteger count = new AtomicInteger(Integer.valueOf(mCodeButton.getText().toString()));
            if (count.get() > 0) {
                // 界面更新放到UI线程
                PasswordForgetActivity.this.runOnUiThread(() -> {
                    // The label and ring are changed only on the UI thread; the Timer thread only
                    // reads the label.
                    text(count);
                });
            } else if (count.get() == 0) {
                // 动画恢复
                restoreCodeButtonAnimation();
                // Set right after the restore is scheduled, so later ticks stop before they can
                // schedule it a second time while the label still reads 0.
                countStopped = true;
            }
        }

        // UI操作放到UI线程
        private void text(AtomicInteger count) {
            // decrementAndGet writes the new label, and the progress uses that same value: 1 → 0
            // fills the ring to 1.0.
            mCodeButton.setText(String.valueOf(count.decrementAndGet()));
            // 更新进度条
            mProgressBar.setProgress((Integer.valueOf(countdownTotal)-count.get())*progressStep);
        }
    }

    /**
     * Sends the phone, SMS code and both passwords, each trimmed, as a ForgetPwdApi post bound to
     * this activity.
     */
    public final void submitPasswordReset() {
        EasyHttp.post(this)
                .api(new ForgetPwdApi()
                .setAccount(mPhoneView.getText().toString().trim())
                .setSms_verified_token(mCodeView.getText().toString().trim())
                .setPassword(mPasswordView1.getText().toString().trim())
                .setPassword_confirm(mPasswordView2.getText().toString().trim())
                )
        .request(new HttpCallback<HttpData>(this){
        @Override
        public void onSucceed(HttpData result) {
            super.onSucceed(result);
            mCommitView.showSucceed();
            // Opens the login screen with the phone and first password as typed, with the flag
            // false, then finish closes this screen.
            TLoginActivity.start(getActivity(),mPhoneView.getText().toString(),mPasswordView1.getText().toString(),false);
            finish();
        }

        @Override
        public void onFail(Exception e) {
            super.onFail(e);
            mCommitView.showError();

            // The error state shows for 2000 ms, then the button is reset so the user can submit
            // again.
            postDelayed(this::resetSubmitButton, 2000);
        }

        private void resetSubmitButton() {
            mCommitView.reset();
        }
    });
    }


    /**
     * The code type is "forget_password". The captcha answer is sent together with the
     * imageUniqueId from the last image load, and that value is null if no image has loaded yet.
     */
    public final void requestVerifyCode(){
        EasyHttp.post(this)
                .api(new VerifyCodeApi().setType("forget_password").setMobile(mPhoneView.getText().toString())
                .setImageUniqueid(imageUniqueId)
                .setImageCode(mImgCodeView.getText().toString())
                )
                .request(new HttpCallback<HttpData>(this){

                    @Override
                    public void onSucceed(HttpData result) {
                        // Only a toast on success; the countdown was already started by onClick.
                        toast(R.string.common_code_send_hint);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Written only by a successful loadVerifyCodeImage and replaced by each new image.
     */
    public String imageUniqueId;

    public final void loadVerifyCodeImage() {
        EasyHttp.get(this)
                .api(new VerifyCodeImageApi())
        .request(new HttpCallback<HttpData<VerifyCodeImageApi.Bean>>(this){


                    @Override
                    public void onSucceed(HttpData<VerifyCodeImageApi.Bean> result) {
                        // The id and picture are updated only when the response holds an image.
                        // The Base64 text after the first comma is decoded, as in a prefix,payload
                        // string.
                        if (!TextUtils.isEmpty(result.getData().getImage())){
                            imageUniqueId = result.getData().getImage_uniqueid();
                            mImgCodeIView.setImageBitmap(Base64Bitmap.decodeBase64Bitmap(result.getData().getImage().split(",")[1]));
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the Timer thread, so ticks no longer touch the views of a
        // destroyed activity.
        stopCountdown();
    }
}
