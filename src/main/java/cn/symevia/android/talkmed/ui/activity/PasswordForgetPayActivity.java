/*
 * Drives a forgot-password screen: the user enters a phone number and an image captcha, asks for
 * an SMS code, types it, and submits to move on to the password-setting screen. Tapping the
 * get-code button shrinks it into a 60-second countdown with a circular progress ring, driven by a
 * Timer task that posts each tick to the UI thread. When the count reaches zero the button grows
 * back and sending is allowed again, with sendState and countFinished as the shared flags. The
 * soft-keyboard listener slides the form up and shrinks the title while the keyboard is open.
 */
package cn.symevia.android.talkmed.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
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

import okhttp3.Call;

public final class PasswordForgetPayActivity extends AppActivity
        implements TextView.OnEditorActionListener, KeyboardWatcher.SoftKeyboardStateListener {

    // 输入手机号
    public EditText phoneView;
    // 输入图形验证码
    public EditText imgCodeView;
    // 图形验证码
    public ShapeImageView imgImgView;
    // 输入验证码
    public EditText codeView;
    // 获取验证码
    public ShapeTextView getCodeView;
    /**
     * Circular ring drawn around the get-code button during the countdown, filled from 0 to 1 as
     * the seconds run down.
     */
    public HoloCircularProgressBar mProgress;
    // 提交按钮
    public SubmitButton submitView;
    // 底部布局
    public ViewGroup loginBody;
    public TextView title;

    public TextView countryNameView;
    public TextView countryCodeView;
    /**
     * Dialing code sent with the SMS request; it starts at 86 and is replaced by the country
     * picker's result.
     */
    public String countryCode = "86";

    //0:未发送 1：已发送
    public int sendState = 0;
    /**
     * Width in px the get-code button returns to when the countdown ends.
     */
    public int startWidth;
    /**
     * Taken from the button's measured height, so the countdown state narrows the button to that
     * size.
     */
    public int endWidth;
    /**
     * Narrows the button from startWidth to endWidth. Values are in dp, and the update listener
     * converts each one back to px.
     */
    public ValueAnimator expandAnimator;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    /**
     * Rebuilt on every expandGetCodeButton call, starting from the button's current width.
     */
    public ValueAnimator collapseAnimator;
    public final int animDuration = 300;
    public final float minScale = 0.8f;
    /**
     * Created once by startCountdown and kept until stopCountdown, so later countdowns reuse the
     * same timer thread and task.
     */
    public Timer countTimer;
    public CountTask countTask;
    //图片验证码ID
    public String imageCodeId;
    // 倒计时
    public String countdown = "60";
    /**
     * Set when a tick sees 0, so later ticks do nothing until startCountdown clears it for the
     * next round.
     */
    public boolean countFinished = false;
    //每秒进度增量
    public float delta = 1.0f / Integer.valueOf(countdown);


    @Override
    public int getLayoutId() {
        return R.layout.password_forget_pay_activity;
    }

    @Override
    public void initView() {
        countryNameView = findViewById(R.id.tv_address);
        phoneView = findViewById(R.id.et_login_phone);
        imgCodeView = findViewById(R.id.et_login_img_code);
        imgImgView = findViewById(R.id.iv_img_code);
        codeView = findViewById(R.id.et_login_code);
        getCodeView = findViewById(R.id.tv_get_code);
        mProgress = findViewById(R.id.mProgress);
        submitView = findViewById(R.id.btn_password_sms_commit);
        loginBody = findViewById(R.id.ll_login_body);
        title = findViewById(R.id.tv_title);
        countryCodeView = findViewById(R.id.tv_phone);

        setOnClickListener(getCodeView, submitView, imgImgView, countryNameView);

        InputTextManager.with(this)
                .addView(phoneView)
                .addView(codeView)
                .addView(imgCodeView)
                .setMain(submitView)
                .build();
    }

    @Override
    public void initData() {
        //注册键盘监听
        postDelayed(() -> registerKeyboardWatcher(), 500);

        // Both sizes are read once here, so the button's resting width is fixed from its measure
        // at this point.
        startWidth = SizeUtils.getMeasuredWidth(getCodeView);
        endWidth = SizeUtils.getMeasuredHeight(getCodeView);
        expandAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(startWidth), SizeUtils.px2dp(endWidth));
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        requestImageCode();
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        // The phone number must be exactly 11 characters and the captcha must not be empty before
        // any SMS request goes out.
        if (view == getCodeView) {
            if (phoneView.getText().toString().length() != 11) {
                phoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            if (StringUtils.isEmpty(imgCodeView.getText().toString())) {
                imgCodeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_img_code_input_error);
                return;
            }

            //获取验证码
            if (sendState == 1) {
                toast(R.string.login_code_tips);
            } else {
                // Set before the animation and requests so a second tap during the countdown only
                // shows the wait hint. It drops back to 0 only when the button's closing fade-in
                // ends.
                sendState = 1;
                collapseGetCodeButton();
                // The captcha is refreshed here, but imageCodeId changes only inside that
                // request's callback. The SMS request built next carries the id that was current
                // at this moment.
                requestImageCode();
                requestSmsCode();
            }
        } else if (view == submitView) {
            if (phoneView.getText().toString().length() != 11) {
                phoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                submitView.showError(3000);
                return;
            }
            // The code length must equal the sms_code_length resource, so for example a 6 rejects
            // 5 or 7 digits.
            if (codeView.getText().toString().length() != getResources().getInteger(R.integer.sms_code_length)) {
                codeView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_code_error_hint);
                submitView.showError(3000);
                return;
            }
            hideKeyboard(getCurrentFocus());
            submitView.showProgress();
            // No request is sent here. After a fixed 2000 ms the success animation runs, and 1000
            // ms after that the password-setting screen opens.
            postDelayed(() -> onSubmitResult(), 2000);

        } else if (view == imgImgView) {
            requestImageCode();

        } else if (view == countryNameView) {
            // The picker answers through the listener. A null Intent is ignored, and only
            // RESULT_OK updates the code and both labels, shown for example as "+86".
            CountryActivity.start(this, getString(R.string.login_default_country), countryCode, new TLoginActivity.OnCountryUpdateListener() {
                @Override
                public void onCountrySelected(Intent data, int resultCode) {
                    if (data == null) {
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        countryCode = data.getStringExtra("key_result_code");
                        countryNameView.setText(data.getStringExtra("key_result_name"));
                        countryCodeView.setText("+" + countryCode);
                    }
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        // The keyboard's Done key acts as a submit tap, but only while submitView is enabled.
        // submitView is the main view of the InputTextManager built in initView.
        if (i == EditorInfo.IME_ACTION_DONE && submitView.isEnabled()) {
            // 模拟点击登录按钮
            onClick(submitView);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer thread so no tick touches this screen's views after it is destroyed.
        stopCountdown();
    }

    /**
     * 注册键盘监听
     */
    private void registerKeyboardWatcher() {
        KeyboardWatcher.with(this).setListener(this);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(loginBody, "translationY",
                0f, -submitView.getHeight());
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // The pivot is the bottom centre, so the title shrinks toward its lower edge instead of
        // its middle.
        title.setPivotX(title.getWidth() / 2f);
        title.setPivotY(title.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(title, "scaleX", 1f, minScale); //x轴动画
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(title, "scaleY", 1f, minScale);//y轴动画
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);//两个动画同时开始
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(loginBody, "translationY",
                loginBody.getTranslationY(), 0f);
        animator.setDuration(animDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        title.setPivotX(title.getWidth() / 2f);
        title.setPivotY(title.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(title, "scaleX", minScale, 1f); //x轴动画
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(title, "scaleY", minScale, 1f);//y轴动画
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);//两个动画同时开始
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    //校验成功
    private void onSubmitResult() {
        showSubmitSuccess();
    }

    /**
     * 提交成功动画显示
     */
    public final void showSubmitSuccess() {
        submitView.showSucceed();
        postDelayed(() -> openPasswordSetting(), 1000);
    }

    /**
     * The 0 passed to the password-setting screen is its only argument here. finish() removes this
     * screen so Back does not return to it.
     */
    private void openPasswordSetting() {
        //跳转设置密码
        PasswordSettingActivity.start(getContext(), 0);
        finish();
    }

    /**
     * Can run on the Timer thread, so the animators are only started inside runOnUiThread. It
     * resets the listeners on the two shared fade animations, replacing the ones
     * collapseGetCodeButton set.
     */
    public final void expandGetCodeButton() {
        collapseAnimator = ValueAnimator.ofInt(SizeUtils.px2dp(SizeUtils.getMeasuredWidth(getCodeView)), SizeUtils.px2dp(startWidth));
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) collapseAnimator.getAnimatedValue();
                getCodeView.getLayoutParams().width = SizeUtils.dp2px(animatedValue);
                getCodeView.requestLayout();
            }
        });
        collapseAnimator.setDuration(animDuration + 200);
        collapseAnimator.setInterpolator(new LinearInterpolator());

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The ring is hidden as soon as the fade-out begins, before the text changes back.
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getCodeView.setText(getString(R.string.login_hint_get_code));
                getCodeView.startAnimation(fadeInAnimation);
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
                //可以继续发送验证码了
                sendState = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        runOnUiThread(() -> {
            collapseAnimator.start();
            getCodeView.startAnimation(fadeOutAnimation);
        });
    }

    /**
     * Hides the label, sets the text to countdown ("60"), shows the ring at 0 progress, then fades
     * back in. Only at the end of that fade-in does startCountdown begin the ticks.
     */
    public final void collapseGetCodeButton() {
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) expandAnimator.getAnimatedValue();
                getCodeView.getLayoutParams().width = SizeUtils.dp2px(animatedValue);
                getCodeView.requestLayout();
            }
        });
        expandAnimator.setDuration(animDuration + 200);
        expandAnimator.setInterpolator(new LinearInterpolator());
        expandAnimator.start();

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

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getCodeView.setText(countdown);
                mProgress.setProgress(0f);
                mProgress.setVisibility(View.VISIBLE);
                getCodeView.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        getCodeView.startAnimation(fadeOutAnimation);
    }

    /**
     * On the first call the timer starts ticking 200 ms later and then every 1000 ms. On later
     * calls the timer already exists, so only countFinished is cleared and the running task picks
     * up the new "60".
     */
    public final void startCountdown() {
        if (countTask == null) {
            countTask = new CountTask();
        }

        if (countTimer == null) {
            countTimer = new Timer();
            countTimer.schedule(countTask, 200, 1000);//每秒递减
        } else {
            countFinished = false;
        }
    }

    /**
     * Both fields are nulled so a later startCountdown would build a fresh Timer and task, because
     * a cancelled Timer cannot schedule again.
     */
    public final void stopCountdown() {
        if (countTask != null) {
            countTask = null;
        }

        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    /**
     * Keeps no count of its own: each tick reads the number on the button, decrements it, and
     * writes it back.
     */
    public class CountTask extends TimerTask {

        private CountTask() {
        }

        @Override
        public void run() {
            // While the button shows its non-numeric hint text the tick returns, so the timer can
            // keep running between countdowns without effect.
            if (!StringUtil.isDigitChars(getCodeView.getText().toString())) {
                return;
            }
            if (countFinished) {
                return;
            }
            final AtomicInteger time = new AtomicInteger(Integer.valueOf(getCodeView.getText().toString()));
            if (time.get() > 0) {
                runOnUiThread(() -> {
                    // Worked example: with countdown 60 and delta 1/60, a tick turning 60 into 59
                    // sets progress to (60-59)/60, about 0.017. The tick that writes 0 sets it to
                    // 1.0.
                    int aInteger = time.decrementAndGet();
                    getCodeView.setText(String.valueOf(aInteger));
                    mProgress.setProgress(delta * (Integer.valueOf(countdown) - aInteger));
                });
            } else if (time.get() == 0) {
                expandGetCodeButton();
                countFinished = true;
            }
        }
    }

    public final void requestSmsCode() {
        // Sends the phone number, dialing code and typed captcha together with the captcha id
        // under the forget_password type. Success only shows a toast.
        EasyHttp.post(this)
                .api(new VerifyCodeApi()
                        .setType("forget_password")
                        .setMobile(phoneView.getText().toString())
                        .setCountryCode(countryCode)
                        .setImageUniqueid(imageCodeId)
                        .setImageCode(imgCodeView.getText().toString())
                )
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData httpData) {
                        toast(R.string.common_code_send_hint);
                    }
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    public final void requestImageCode() {
        EasyHttp.get(this)
                .api(new VerifyCodeImageApi())
                .request(new HttpCallback<HttpData<VerifyCodeImageApi.Bean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData<VerifyCodeImageApi.Bean> httpData) {
                        // An empty image leaves the previous picture and imageCodeId in place.
                        if (TextUtils.isEmpty(httpData.getData().getImage())) {
                            return;
                        }

                        // Stored for the next SMS request, which must send it with the captcha
                        // text the user typed.
                        imageCodeId = httpData.getData().getImage_uniqueid();

                        // The image comes as a data-URI-style string, and the segment after the
                        // first comma is decoded as Base64 into the bitmap.
                        imgImgView.setImageBitmap(
                                Base64Bitmap.decodeBase64Bitmap(
                                        httpData.getData().getImage().split(",")[1])
                        );
                    }


                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }
}
